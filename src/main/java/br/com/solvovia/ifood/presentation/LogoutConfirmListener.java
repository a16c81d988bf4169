package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.session.LoginSession;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.login.LoginManager;

/**
 * Confirmed logout: ends the session, shows the visitor drawer and goes back to the main screen.
 */
class LogoutConfirmListener extends MaterialDialog.ButtonCallback {
    final BaseActivity activity;

    LogoutConfirmListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        final LoginSession session = activity.getApiClient();
        session.setSessionToken(null);
        session.setLoginType(null);
        // The next getApiClient builds a session without the account.
        activity.setApiClient(null);
        activity.getIfoodApp().saveAccount(null);
        activity.getIfoodApp().setAccount(null);
        LoginManager.getInstance().logOut();
        activity.setupDrawerItems();
        activity.closeDrawer();
        DrawerItemClickListener.openHome(activity);
    }
}
