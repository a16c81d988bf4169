/*
 * Profile screen: on create it requests the account from the server, and AccountLoadHandler
 * handles the reply. Save runs validateFields, copies name and phone into the loaded account, and
 * sends updateAccount. ProfileSaveHandler passes the reply to onProfileSaved. On "00" the app's
 * account is replaced and the password fields are cleared; otherwise the server's message is
 * shown. save() writes into account, so it relies on the load having filled that field first.
 */
package br.com.solvovia.ifood.presentation;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.account.Account;
import com.miretec.webservice.model.account.Phone;
import com.miretec.webservice.request.WebRequest;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The logged-in account: loads it from the server, saves name and phone and, when a new one is
 * typed, the password.
 */
public class ProfileActivity extends BaseActivity {

    /** Conta carregada do servidor */
    Account account;
    EditText nameField, emailField, areaCodeField, phoneField;
    EditText currentPasswordField, newPasswordField, confirmPasswordField;
    Button saveButton;
    /** Valores carregados, para saber se o formulário mudou */
    String emailValue, areaCodeValue, phoneValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        nameField = (EditText) findViewById(R.id.profile_name_field);
        emailField = (EditText) findViewById(R.id.profile_email_field);
        areaCodeField = (EditText) findViewById(R.id.profile_area_code_field);
        phoneField = (EditText) findViewById(R.id.profile_phone_field);
        currentPasswordField = (EditText) findViewById(R.id.profile_current_password_field);
        newPasswordField = (EditText) findViewById(R.id.profile_new_password_field);
        confirmPasswordField = (EditText) findViewById(R.id.profile_confirm_password_field);
        saveButton = (Button) findViewById(R.id.profile_save_button);
        saveButton.setOnClickListener(new ProfileSaveClickListener(this));

        setupToolbar();

        WebRequest request = getApiClient().requestAccount();
        request.addListener(new ProfileRequestCallback(this, request));
        request.addListener(new AccountLoadHandler(this));
        request.execute();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        // The title is set after super.setupToolbar, which makes the support action bar this line
        // uses.
        getSupportActionBar().setTitle(R.string.profile_warning_title);
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingManager.trackPage(this, "Perfil");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home closes the screen, but the item is still passed to super, so the return value
            // comes from there.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /** One form watcher per field; each re-checks the whole form. */
    static TextWatcher createWatcher(ProfileActivity activity, EditText field) {
        return new ProfileFormWatcher(activity);
    }

    /**
     * Same checks as the registration form for name, area code and phone; a password change needs
     * the current password and the new one typed twice.
     */
    final boolean validateFields() {
        // Every check runs even after one fails, so all invalid fields show their errors at once.
        boolean valid = true;
        // trim makes a name of only spaces count as empty.
        if (nameField.getText().toString().trim().isEmpty()) {
            nameField.setError(String.format(getString(R.string.error_fieldrequired), nameField.getHint()));
            valid = false;
        }
        // Two digits from 1 to 9: "11" passes, while "10" (contains 0) and "1" (one digit) fail.
        if (!Pattern.matches("^[1-9]{2}$", areaCodeField.getText().toString())) {
            areaCodeField.setError(getString(R.string.register_error_invalid));
            valid = false;
        }
        // An optional leading 9, then four digits, an optional hyphen and four digits:
        // "98765-4321" and "87654321" pass, while "123456789" fails because only a 9 may come
        // before the first four digits.
        if (!Pattern.matches("^9?[0-9]{4}-?[0-9]{4}$", phoneField.getText().toString())) {
            phoneField.setError(String.format(getString(R.string.error_fieldnumberinvalid), phoneField.getHint()));
            valid = false;
        }
        String current = currentPasswordField.getText().toString();
        String password = newPasswordField.getText().toString();
        // Both empty means no password change and both filled means a change; when only one is
        // filled, the error goes on the empty one.
        if (current.isEmpty() != password.isEmpty()) {
            EditText missing = current.isEmpty() ? currentPasswordField : newPasswordField;
            missing.setError(String.format(getString(R.string.error_fieldrequired), missing.getHint()));
            valid = false;
        }
        // The confirmation must equal the new password; with both empty this passes.
        if (!password.equals(confirmPasswordField.getText().toString())) {
            confirmPasswordField.setError(getString(R.string.register_error_repeat_password_field));
            valid = false;
        }
        return valid;
    }

    /** Sends the data; ProfileSaveHandler then sends the password when one was typed. */
    final void save() {
        if (!validateFields()) {
            return;
        }
        account.setName(nameField.getText().toString());
        Phone phone = new Phone();
        // The area-code pattern already passed, so this parse always sees two digits.
        phone.setAreaCode(Integer.valueOf(areaCodeField.getText().toString()));
        // The hyphen is removed before parsing, so "98765-4321" is stored as 987654321.
        phone.setPhone(Long.valueOf(phoneField.getText().toString().replace("-", "")));
        // The account's phones are replaced by a new list holding only this phone, so any earlier
        // phones are dropped.
        account.setPhones(new ArrayList<Phone>());
        account.getPhones().add(phone);

        WebRequest request = getApiClient().updateAccount(account);
        request.addListener(new ProfileUpdateCallback(this, request));
        request.addListener(new ProfileSaveHandler(this));
        request.execute();
    }

    /** "00": the form becomes the stored state and the success dialog shows; else the server's message. */
    void onProfileSaved(JSONResponse response) {
        if (response == null) {
            return;
        }
        if (response.getCode().equals("00")) {
            // The edited account becomes the app-wide account only after the server accepted it.
            getIfoodApp().setAccount(account);
            // The stored values now match the form, so the saved state counts as unchanged from
            // here on.
            areaCodeValue = areaCodeField.getText().toString();
            phoneValue = phoneField.getText().toString();
            currentPasswordField.setText("");
            newPasswordField.setText("");
            confirmPasswordField.setText("");
            // Save stays off after a success and is turned on only from elsewhere.
            saveButton.setEnabled(false);
            // runOnUiThread runs the notifier at once when already on the UI thread and queues it
            // otherwise.
            runOnUiThread(new ProfileUpdatedNotifier(this));
        } else {
            showErrors(response.getMessage());
        }
    }
}
