/*
 * Signs a user in with e-mail and password or through Facebook, stores the resulting account on
 * the application object and then moves on to the next screen. The e-mail and Facebook login
 * requests are built here, and each request is given listener objects that hold this activity.
 * handleLoginResponse turns a response into a saved account. If the response has no account and
 * registerRequested is set, it instead builds an account from pendingName and pendingEmail and
 * opens RegisterActivity for a result, which onActivityResult then completes or rolls back. The
 * cameFromHome flag decides whether success, back and up go to the place list or home, or simply
 * finish.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.text.Navigator;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.account.Account;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.UUID;

public class LoginActivity extends BaseActivity {

    static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Read permissions the Facebook button asks for; setupFields converts this array to a list
     * before passing it on.
     */
    static final String[] READ_PERMISSIONS = new String[]{"public_profile", "email"};

    EditText emailField, passwordField;
    LoginButton facebookButton;
    Button enterButton;
    /** CallbackManager para Facebook */
    private CallbackManager callbackManager;

    /** Veio da Home */
    private boolean cameFromHome;
    /** Se requisitou registro */
    Boolean registerRequested = false;


    /**
     * Name and e-mail copied into the new account when a response without an account arrives while
     * registerRequested is true.
     */
    String pendingName, pendingEmail;

    /**
     * Holds the most recent e-mail login request built by requestLogin.
     */
    private WebRequest loginRequest = null;
    /** Login por e-mail em andamento */
    boolean loginInProgress;

    //region Listeners

    /** Variavel de configuração dos campos Login/Senha */
    private TextWatcher textWatcher = new LoginTextWatcher(this);

    /** Variavel de configuração do OnClickListener do botão Registrar */
    private View.OnClickListener registerClickListener = new RegisterClickListener(this);

    /** Esqueci a senha */
    private View.OnClickListener forgotPasswordClickListener = new ForgotPasswordOpenListener(this);

    /** Requisição de login via Facebook */
    private FacebookCallback facebookCallback = new FacebookLoginCallback(this);

    /** OnClickListener do botão 'Entrar' */
    private View.OnClickListener enterClickListener = new LoginSubmitClickListener(this);

    //endregion

    //region Activity (creation, state, etc)

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before setupFields, which looks up every view by id.
        setContentView(R.layout.activity_login);

        // Inicia callback manager do Facebook
        callbackManager = CallbackManager.Factory.create();

        // Vem da HomeActivity?
        cameFromHome = getIntent().getBooleanExtra("fromHome", false);

        // A saved state overrides the intent extra, so the value read from "fromHome" survives
        // recreation even if the intent changes.
        restoreState(savedInstanceState);
        setupToolbar();
        // callbackManager is created earlier because setupFields registers facebookCallback on it.
        setupFields();
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            cameFromHome = savedInstanceState.getBoolean("key_came_from_home", false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written under the same key restoreState reads, before the superclass saves its own
        // state.
        outState.putBoolean("key_came_from_home", cameFromHome);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();

        getSupportActionBar().setTitle(R.string.title_login);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the Facebook CallbackManager, so the SDK's login result
        // reaches facebookCallback whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);

        // Captura retorno do Facebook
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Retorno da tela de registro
        if (requestCode == 5) {
            // Registrou com sucesso?
            if (resultCode == RESULT_OK) {
                // Veio da Home?
                if (cameFromHome) {
                    // Sim, volta pra ela
                    Navigator.loadPlaceList(this, null);
                } else {
                    // Request code 5 matches startActivityForResult in handleLoginResponse. When
                    // the activity was not opened from home, it returns RESULT_OK with
                    // firstLogin=true, unlike navigateAfterLogin's bare intent, so the caller can
                    // tell a fresh registration from a plain login.
                    Intent intentExtra = new Intent();
                    intentExtra.putExtra("firstLogin", true);
                    setResult(RESULT_OK, intentExtra);
                    finish();
                }
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled registration undoes the Facebook session and clears the provisional
                // account set before RegisterActivity was opened.
                LoginManager.getInstance().logOut();
                getIfoodApp().setAccount(null);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingManager.trackPage(this, "Login");
    }

    //endregion

    //region Setups

    private void setupFields() {
        emailField = (EditText) findViewById(R.id.login_email_field);
        emailField.setTextColor(getResources().getColor(R.color.black));
        emailField.setTypeface(Typeface.SANS_SERIF);
        emailField.addTextChangedListener(textWatcher);

        passwordField = (EditText) findViewById(R.id.login_password_field);
        passwordField.setTextColor(getResources().getColor(R.color.black));
        passwordField.setTypeface(Typeface.SANS_SERIF);
        passwordField.addTextChangedListener(textWatcher);

        facebookButton = (LoginButton) findViewById(R.id.login_facebook_button);
        facebookButton.setLoginBehavior(LoginBehavior.SSO_WITH_FALLBACK);
        facebookButton.setReadPermissions(Arrays.asList(READ_PERMISSIONS));
        facebookButton.registerCallback(callbackManager, facebookCallback);
        facebookButton.setOnTouchListener(new FacebookButtonTouchListener(this));

        Button registerButton = (Button) findViewById(R.id.login_register_button);
        registerButton.setOnClickListener(registerClickListener);

        TextView forgotPasswordButton = (TextView) findViewById(R.id.login_forgot_password_button);
        forgotPasswordButton.setOnClickListener(forgotPasswordClickListener);

        enterButton = (Button) findViewById(R.id.login_enter_button);
        enterButton.setOnClickListener(enterClickListener);
    }

    //endregion

    //region Login

    final boolean validateFields() {
        // Both fields are checked even after the first fails, so both errors can show at once. An
        // empty e-mail sets an error built from error_fieldrequired with the field's hint
        // formatted in.
        boolean valid = true;
        if (emailField != null && emailField.getText() != null
                && !"".equals(emailField.getText().toString())) {
        } else {
            emailField.setError(String.format(
                    getString(R.string.error_fieldrequired), emailField.getHint()));
            valid = false;
        }

        if (passwordField != null && passwordField.getText() != null
                && !"".equals(passwordField.getText().toString())) {
        } else {
            passwordField.setError(String.format(
                    getString(R.string.error_fieldrequired), passwordField.getHint()));
            valid = false;
        }

        return valid;
    }

    void requestLogin(String emailText, String password) {
        // registerRequested is reset so that a failed e-mail login falls through to the error
        // dialog in handleLoginResponse and never into the registration branch.
        loginInProgress = true;
        registerRequested = false;
        // The device's ANDROID_ID goes in the fourth argument, the same slot requestFacebookLogin
        // fills with the Facebook uid.
        loginRequest = getApiClient().login(
                emailText,
                password,
                "LOGIN",
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        // Both listeners are attached before execute so neither misses the response.
        loginRequest.addListener(new LoginErrorCallback(this));
        loginRequest.addListener(new LoginSuccessHandler(this));
        loginRequest.execute();
    }

    void handleLoginResponse(JSONResponse response) {
        if (response != null) {
            // Success needs code "00" and a non-empty data map holding "account". Any other
            // response, including "00" without an account, takes the else branch.
            if (response.getCode().equals("00") && response.getData() != null
                    && !response.getData().isEmpty()
                    && response.getData().get("account") != null) {
                TrackingManager.trackEmailLoginSuccess();
                // Transforma a string em objeto Account
                Account account = ResponseParser.parseObject(
                        "account", Account.class, response.getData());
                // Salva essa conta para acesso aos pedidos e etc
                getIfoodApp().saveAccount(account);
                // Registra no app
                getIfoodApp().setAccount(account);
                // Realiza navegação para local adequado (lista de lugares ou activity anterior)
                navigateAfterLogin();
            } else {
                // This branch does not register the account itself. It sets a provisional account
                // on the application and hands off to RegisterActivity, whose result is handled in
                // onActivityResult.
                if (registerRequested) {
                    TrackingManager.trackFacebookLoginSuccess();

                    // Registra o cadastro que veio do facebook
                    Account facebookAccount = new Account();
                    facebookAccount.setName(pendingName);
                    facebookAccount.setEmail(pendingEmail);
                    try {
                        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                        // The hex digest of a random value: the account signs in through Facebook,
                        // so the password is never typed and no two accounts share it.
                        facebookAccount.setPassword(new BigInteger(1, messageDigest.digest(
                                UUID.randomUUID().toString().getBytes())).toString(16));
                    } catch (NoSuchAlgorithmException e) {
                        // If MD5 is unavailable, the account goes on to RegisterActivity without a
                        // password set.
                        e.printStackTrace();
                    }
                    getIfoodApp().setAccount(facebookAccount);

                    // Abre tela de registro
                    Intent intent = new Intent(this, RegisterActivity.class);
                    // Request code 5 is the value onActivityResult checks for the registration
                    // result.
                    startActivityForResult(intent, 5);
                } else {
                    // Mostra dialog imprimindo o erro
                    getIfoodApp().showErrorDialog(this);
                }
            }
        } else {
            // Mostra dialog imprimindo o erro
            getIfoodApp().showErrorDialog(this);
        }
    }

    /**
     * Runs only after a successful account response.
     */
    private void navigateAfterLogin() {
        // Create IfoodApplication reference to perform global actions
        IfoodApplication ifoodApplication = (IfoodApplication)getApplication();

        // Check if there is an ongoing order for current user when login is successful
        ifoodApplication.checkOngoingOrder(ifoodApplication.getAccount());

        // Navigate to correct screen after login success
        if (cameFromHome) {
            Navigator.loadPlaceList(this, null);
        } else {
            // RESULT_OK with an empty intent, without the firstLogin extra that the registration
            // path adds.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    void requestFacebookProfile(LoginResult loginResult) {
        // Asks the Graph API for the logged-in user's profile with the token from the SDK login
        // result. FacebookEmailCallback receives both the profile and the original loginResult.
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new FacebookEmailCallback(this, loginResult));
        Bundle parameters = new Bundle();
        // Limits the profile response to id, email and name.
        parameters.putString("fields", "id, email, name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Logs in to the backend with the Facebook identity. The password is null, the mode is
     * "LOGIN_FACEBOOK" and the uid takes the place of the device id used by requestLogin.
     */
    final void requestFacebookLogin(String emailText, String uid) {
        WebRequest webRequest = getApiClient().login(
                emailText,
                null,
                "LOGIN_FACEBOOK",
                uid
        );
        // Two listeners are attached, both holding this activity, and both are added before
        // execute.
        webRequest.addListener(new LoginCallback(this));
        webRequest.addListener(new LoginFacebookResponseCallback(this));

        // Dispara request
        webRequest.execute();
    }

    //endregion

    //region Override methods

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Coming from home, the up button starts HomeActivity before finishing. Otherwise
                // it just finishes. In both cases the call still falls through to the superclass.
                if (cameFromHome) {
                    // Veio da Home, volta para ela
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Mirrors the up button: opened from home, back goes to HomeActivity rather than to the
        // previous task entry.
        if (cameFromHome) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    //endregion
}
