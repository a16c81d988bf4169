/*
 * Handles a password-reset link: the intent's data URI supplies "email" and "codigo", which are
 * sent at once in a resetPassword request with a null second argument. Each request gets a
 * ChangePasswordCallback holding that same request, plus an error listener for the reset or a
 * success listener for the update. changePassword sends an updateAccount request with the given
 * account, and showSuccessDialog offers a single OK button whose result goes to
 * PasswordSuccessDialogListener.
 */
package br.com.solvovia.ifood.presentation;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.miretec.webservice.model.account.Account;
import com.miretec.webservice.request.WebRequest;

public class ChangePasswordActivity extends BaseActivity {

    Button sendButton;
    EditText passwordField;
    EditText confirmField;

    Account account;

    /**
     * One watcher shared by the password and confirmation fields, so edits in either reach the
     * same instance.
     */
    private TextWatcher passwordWatcher = new PasswordTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        sendButton = (Button) findViewById(R.id.change_password_send);
        sendButton.setOnClickListener(new SendButtonClickListener(this));

        passwordField = (EditText) findViewById(R.id.change_password_field);
        passwordField.setTypeface(Typeface.SANS_SERIF);
        passwordField.addTextChangedListener(passwordWatcher);

        confirmField = (EditText) findViewById(R.id.change_password_confirm_field);
        confirmField.setTypeface(Typeface.SANS_SERIF);
        confirmField.addTextChangedListener(passwordWatcher);

        setupToolbar();

        //Get email and token
        Uri data = getIntent().getData();
        // getData must be non-null here; a missing query parameter yields null, which is passed on
        // to the request as is.
        final String token = data.getQueryParameter("codigo");
        final String email = data.getQueryParameter("email");
        requestPasswordReset(email, token);
    }

    private void requestPasswordReset(String email, String token) {
        WebRequest resetPasswordRequest = getApiClient().resetPassword(email, null, token);
        resetPasswordRequest.addListener(new ChangePasswordCallback(this, resetPasswordRequest));
        resetPasswordRequest.addListener(new PasswordChangeErrorListener(this));
        resetPasswordRequest.execute();
    }

    final void showSuccessDialog() {
        new MaterialDialog.Builder(this)
                .title(getString(R.string.warning))
                .titleColor(getResources().getColor(R.color.colorPrimary))
                .content(getString(R.string.change_password_send_success))
                .contentColor(getResources().getColor(R.color.dialog_content_text_color))
                .negativeText(R.string.ok)
                .negativeColor(getResources().getColor(R.color.button_dialog_negative))
                .callback(new PasswordSuccessDialogListener(this)).show();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        getSupportActionBar().setTitle(R.string.title_forgot_password);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes the screen and still falls through to super, whose return value is
                // passed back.
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tracked on each start, so coming back to the screen counts as another page view.
        TrackingManager.trackPage(this, "EsqueceuSenha");
    }

    void changePassword(Account account) {
        WebRequest changePasswordRequest = getApiClient().updateAccount(account);
        changePasswordRequest.addListener(new ChangePasswordCallback(this, changePasswordRequest));
        changePasswordRequest.addListener(new ChangePasswordSuccessCallback(this));
        changePasswordRequest.execute();
    }
}
