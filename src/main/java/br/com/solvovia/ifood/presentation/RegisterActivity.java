/*
 * Collects name, email, phone area code and number, a password with confirmation, and two
 * checkboxes, and prefills what the application's current account already holds. validateFields
 * marks every bad field with an error and returns false if any check failed. registerAccount reads
 * the same fields to build an Account, picks the login type and token, and sends an
 * account-creation request. onRegisterResponse handles a reply: on success it stores the new
 * account and sends the news subscription through subscribeNews. Click, focus and text listeners
 * are separate classes constructed with this activity.
 */
package br.com.solvovia.ifood.presentation;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.session.LoginType;

import com.facebook.AccessToken;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.account.Account;
import com.miretec.webservice.model.account.Phone;
import com.miretec.webservice.model.notification.Endpoint;
import com.miretec.webservice.model.notification.Subscribe;
import com.miretec.webservice.model.notification.SubscribeEndpoint;
import com.miretec.webservice.model.notification.Topic;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity  {

	/**
	 * The form fields are package-private, so the listener classes in this package that receive
	 * this activity can read them.
	 */
	EditText nameField, emailField, phoneField, phoneCodeField;
	TextView phoneWarningText;
	MaterialEditText passwordField;
	MaterialEditText passwordConfirmationField;
	CheckBox newsCheckBox;
	TextView newsText;
	CheckBox termsCheckBox;
    TextView termsText;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		nameField = (EditText) this.findViewById(R.id.register_name_field);
		nameField.setTypeface(Typeface.SANS_SERIF);
		emailField = (EditText) this.findViewById(R.id.register_email_field);
		emailField.setTypeface(Typeface.SANS_SERIF);
		phoneField = (EditText) this.findViewById(R.id.register_phone_field);
		phoneField.setTypeface(Typeface.SANS_SERIF);
		phoneWarningText = (TextView) this.findViewById(R.id.register_warning_phone_text);
		phoneWarningText.setTypeface(Typeface.SANS_SERIF);
		phoneCodeField = (EditText) this.findViewById(R.id.register_phome_code_field);
		phoneCodeField.setTypeface(Typeface.SANS_SERIF);
		passwordField = (MaterialEditText) this.findViewById(R.id.register_password_field);
		passwordField.setTypeface(Typeface.SANS_SERIF);
		passwordField.addTextChangedListener(createTextWatcher(passwordField));
		passwordConfirmationField = (MaterialEditText) this
				.findViewById(R.id.register_password_confirmation_field);
		passwordConfirmationField.setTypeface(Typeface.SANS_SERIF);
		passwordConfirmationField.addTextChangedListener(createTextWatcher(passwordConfirmationField));

		newsCheckBox = (CheckBox) this.findViewById(R.id.news_checkbox);
		newsText = (TextView) this.findViewById(R.id.news_text);
		newsText.setOnClickListener(new RegisterCheckboxToggleListener(this));

		termsCheckBox = (CheckBox) this.findViewById(R.id.terms_checkbox);
        termsText = (TextView) this.findViewById(R.id.terms_text);
        // The terms text is underlined so it looks like a link; its click listener is attached
        // further down.
        termsText.setPaintFlags(termsText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		// One focus listener instance is shared by both phone fields.
		final OnFocusChangeListener formattingFocusListener = new RegisterFocusListener(this);
		phoneField.setOnFocusChangeListener(formattingFocusListener);
		phoneCodeField.setOnFocusChangeListener(formattingFocusListener);

		final Button button = (Button) this.findViewById(R.id.register_button);

		// Prefilling only happens for non-empty values. A prefilled email also disables the field,
		// so the user cannot edit it.
		if (getIfoodApp().getAccount() != null && getIfoodApp().getAccount().getName() != null
				&& !"".equals(getIfoodApp().getAccount().getName())) {
			nameField.setText(getIfoodApp().getAccount().getName());
		}
		if (getIfoodApp().getAccount() != null && getIfoodApp().getAccount().getEmail() != null
				&& !"".equals(getIfoodApp().getAccount().getEmail())) {
			emailField.setText(getIfoodApp().getAccount().getEmail());
			emailField.setEnabled(false);
		}
		// A stored password goes into both password fields, which are then hidden, so the equality
		// check in validateFields passes without user input. The length check still applies to
		// that value.
		if (getIfoodApp().getAccount() != null && getIfoodApp().getAccount().getPassword() != null
				&& !"".equals(getIfoodApp().getAccount().getPassword())) {
			passwordField.setText(getIfoodApp().getAccount().getPassword());
			passwordField.setVisibility(View.GONE);
			passwordConfirmationField.setText(getIfoodApp().getAccount().getPassword());
			passwordConfirmationField.setVisibility(View.GONE);
		}

        termsText.setOnClickListener(new RegisterTermsClickListener(this));
		button.setOnClickListener(new RegisterSubmitListener(this));

		this.setupToolbar();
	}


	/**
	 * Builds one Subscribe body for the topic named NEWS, with one endpoint of type email and one
	 * subscribe endpoint carrying the account's email. Both unsubscribed flags are the inverse of
	 * subscribe. An unticked box therefore still sends a request, marked as an unsubscribe.
	 */
	private void subscribeNews(final Account account, final boolean subscribe) {
		
		final ArrayList<Endpoint> endpoints = new ArrayList<Endpoint>();
		final ArrayList<SubscribeEndpoint> subscribeEndpoints = new ArrayList<SubscribeEndpoint>();
		
		final Endpoint endpoint = new Endpoint();
		endpoint.setType("email");
		endpoints.add(endpoint);
		
		final SubscribeEndpoint subscribeEndpoint = new SubscribeEndpoint();
		subscribeEndpoint.setUnsubscribed(!subscribe);
		subscribeEndpoint.setValue(account.getEmail());
		subscribeEndpoints.add(subscribeEndpoint);
		
		final Topic topic = new Topic();
		topic.setEndpoints(endpoints);
		topic.setName("NEWS");
		
		final Subscribe subscribeBody = new Subscribe();
		// The creation time is the device clock at the moment of sending.
		subscribeBody.setCreated(new Date());
		subscribeBody.setCustomer(account);
		subscribeBody.setTopic(topic);
		subscribeBody.setUnsubscribed(!subscribe);
		subscribeBody.setSubscribeEndpoint(subscribeEndpoints);
		
		final WebRequest request = getApiClient().subscribe(subscribeBody);
		request.addListener(new RegisterRequestCallback(this, request));
		request.execute();
	}

	@Override
	protected void setupToolbar() {
		super.setupToolbar();
		getSupportActionBar().setTitle(R.string.title_register);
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
		TrackingManager.trackPage(this, "Cadastro");
	}
	
	/**
	 * Checks every field instead of stopping at the first failure, so all errors show at once.
	 * Returns true only if no check failed. Messages come from string resources, formatted with
	 * the field's hint where the resource takes one.
	 */
	final boolean validateFields() {
		boolean validate = true;
		if (nameField.getText().toString().equals("")) {
			nameField.setError(String.format(getString(R.string.error_fieldrequired), nameField.getHint()));
			validate = false;
		}
		
		emailField.setText(emailField.getText().toString().trim());
		if (emailField.getText().toString().equals("")) {
			emailField.setError(String.format(getString(R.string.error_fieldrequired), emailField.getHint()));
			validate = false;
		} else {
			final String email = emailField.getText().toString();
			if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
				emailField.setError(String.format(getString(R.string.error_invalidemail), emailField.getHint()));
				validate = false;
			}
		}

		String ddd = phoneCodeField.getText().toString();
		if(ddd.equals("")) {
			phoneCodeField.setError(getString(R.string.register_error_fill));
			validate = false;
		} else {
			try {
				// An area code needs exactly two digits, each from 1 to 9. "11" passes, while
				// "10", "1" and "011" fail.
				if (!Pattern.matches("^[1-9]{2}$", phoneCodeField.getText().toString())) {
					phoneCodeField.setError(getString(R.string.register_error_invalid));
					validate = false;
				}
			} catch (Exception e) {
				phoneCodeField.setError(getString(R.string.register_error_invalid));
				validate = false;
			}
		}

		if (phoneField.getText().toString().equals("")) {
			phoneField.setError(String.format(getString(R.string.error_fieldrequired), phoneField.getHint()));
			validate = false;
		} else {
			try {
				// A number is an optional leading 9, four digits, an optional hyphen, then four
				// digits. "91234-5678", "912345678" and "1234-5678" pass; "123-45678" fails.
				if (!Pattern.matches("^9?[0-9]{4}-?[0-9]{4}$", phoneField.getText().toString())) {
					phoneField.setError(String.format(getString(R.string.error_fieldnumberinvalid), phoneField.getHint()));
					validate = false;
				}
			} catch (Exception e) {
				phoneField.setError(String.format(getString(R.string.error_fieldnumberinvalid), phoneField.getHint()));
				validate = false;
			}
		}
		
		if (passwordField.getText().toString().equals("")) {
			passwordField.setError(String.format(getString(R.string.error_fieldrequired), passwordField.getHint()));
			validate = false;
		}

		// The minimum length is 6 characters: "abc12" (5) fails and "abc123" passes.
		if (passwordField.getText().toString().length() < 6) {
			passwordField.setError(getString(R.string.register_error_password_field));
			validate = false;
		}
		// A mismatch puts its error on the confirmation field, not the password field.
		if (!passwordField.getText().toString().equals(passwordConfirmationField.getText().toString())) {
			passwordConfirmationField.setError(getString(R.string.register_error_repeat_password_field));
			validate = false;
		}

        // An unticked terms box blocks registration with a short toast instead of a field error.
        if (termsCheckBox.isChecked() == false) {
            Toast.makeText(this,  "É necessário aceitar os termos e condições", Toast.LENGTH_SHORT).show();
            validate = false;
        }


		return validate;
	}
	
    /**
     * Expects fields that pass validateFields. An empty or non-numeric area code or phone makes
     * Integer.valueOf or Long.valueOf throw NumberFormatException. The hyphen is stripped before
     * parsing, so "91234-5678" is stored as 912345678.
     */
    public void registerAccount() {
		final Account account = new Account();
		account.setPhones(new ArrayList<Phone>());
		final Phone phone = new Phone();
		phone.setAreaCode(Integer.valueOf(phoneCodeField.getText().toString()));
		phone.setPhone(Long.valueOf(phoneField.getText().toString().replace("-", "")));
		account.getPhones().add(phone);
		account.setName(nameField.getText().toString());
		account.setEmail(emailField.getText().toString());
		account.setPassword(passwordField.getText().toString());
		
		// Defaults to a plain login identified by the device's ANDROID_ID. A current Facebook
		// access token switches the type to LOGIN_FACEBOOK and sends that token instead.
		String login = LoginType.LOGIN.name();
		String token = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (AccessToken.getCurrentAccessToken() != null) {
			login = LoginType.LOGIN_FACEBOOK.name();
			token = AccessToken.getCurrentAccessToken().getToken();
		}
		
		final WebRequest request = getApiClient().createAccount(account, login, token);
		request.addListener(new RegisterTrackingCallback(this, request));
		request.addListener(new RegisterResponseCallback(this));
		request.execute();
    }
    
	/**
	 * Only a non-null response with code "00" counts as success. Anything else, including null, is
	 * tracked as a failure and shown as a toast, and the form stays open. On success the saved
	 * account holds only name and email, and the news choice is sent before the activity closes
	 * with RESULT_OK.
	 */
	public void onRegisterResponse(final JSONResponse response) {
		if (response != null && response.getCode().equals("00")) {
			
			final Account account = new Account();
			account.setName(nameField.getText().toString());
			account.setEmail(emailField.getText().toString());
			getIfoodApp().saveAccount(account);
			getIfoodApp().setAccount(account);
			getApiClient().setLoginType(LoginType.LOGIN.name());
			
			subscribeNews(account, newsCheckBox.isChecked());
			
			TrackingManager.trackSignupSuccess();
			this.setResult(RESULT_OK);
			this.finish();
		} else {
			TrackingManager.trackSignupFailure();
			Toast.makeText(this, R.string.register_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each password field gets its own PasswordWatcher, which holds this activity and that field.
	 */
	private TextWatcher createTextWatcher(MaterialEditText editText) {
		return new PasswordWatcher(this, editText);
	}
}
