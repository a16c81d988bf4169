package br.com.solvovia.ifood.presentation.payment;

import android.app.DialogFragment;
import android.os.Bundle;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.presentation.BaseActivity;
import br.com.solvovia.ifood.session.LoginSession;

/**
 * Base for the payment dialogs; it takes the application and login session from the host activity.
 */
public class BaseDialogFragment extends DialogFragment {

    protected IfoodApplication application;
    protected LoginSession apiService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the host activity, so onCreate throws ClassCastException unless the host is a
        // BaseActivity.
        application = ((BaseActivity) getActivity()).getIfoodApp();
        apiService = ((BaseActivity) getActivity()).getApiClient();
        // Re-created by the system (its no-argument constructor), the dialog has lost its caller's
        // listener and data, so it closes instead of showing.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }
}
