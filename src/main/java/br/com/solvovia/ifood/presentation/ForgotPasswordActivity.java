/*
 * Lets the user ask for a password reset by e-mail. The reset button's listener and a text watcher
 * on the e-mail field both receive this activity. requestPasswordReset sends the forgotPassword
 * request with two listeners, and showSuccess shows a single-button dialog whose callback also
 * gets the activity.
 */
package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.MaterialDialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.miretec.webservice.request.WebRequest;

public class ForgotPasswordActivity extends BaseActivity {

    Button redefineButton;
    EditText emailField;
    /**
     * Built at field initialisation with this activity, before onCreate attaches it to the e-mail
     * field.
     */
    private TextWatcher emailWatcher = new EmailTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);

        redefineButton = (Button) findViewById(R.id.redefine);
        redefineButton.setOnClickListener(new ForgotPasswordClickListener(this));

        emailField = (EditText) findViewById(R.id.email_field);
        emailField.setTextColor(getResources().getColor(R.color.black));
        // The watcher is added after the text colour is set, so it sees only user edits.
        emailField.addTextChangedListener(emailWatcher);

        // The override below sets the screen title after the base toolbar setup.
        setupToolbar();
    }

    /**
     * Both listeners are attached before execute; only the first also receives the request.
     */
    final void requestPasswordReset(String email) {
        WebRequest request = getApiClient().forgotPassword(email);
        request.addListener(new ForgotPasswordCallback(this, request));
        request.addListener(new ForgotPasswordResponseCallback(this));
        request.execute();
    }

    /**
     * The only button is the negative one labelled ok; what happens on dismissal is left to the
     * dialog callback.
     */
    final void showSuccess() {
        new MaterialDialog.Builder(this)
                .title(getString(R.string.warning))
                .titleColor(getResources().getColor(R.color.colorPrimary))
                .content(getString(R.string.forgot_success))
                .contentColor(getResources().getColor(R.color.dialog_content_text_color))
                .negativeText(R.string.ok)
                .negativeColor(getResources().getColor(R.color.button_dialog_negative))
                .callback(new ForgotPasswordDialogCallback(this))
                .show();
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
                this.finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reported on every start, so returning to this screen is tracked again.
        TrackingManager.trackPage(this, "EsqueceuSenha");
    }
}
