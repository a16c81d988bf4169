package br.com.solvovia.ifood.presentation.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import br.com.solvovia.ifood.session.LoginSession;

/**
 * Base of the app's fragments: the web-service client and the host activity as context, both set
 * when the fragment is attached.
 */
public abstract class BaseFragment extends Fragment {
    protected LoginSession webService;
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        webService = new LoginSession(context);
    }
}
