/*
 * Finishes a Facebook login once the Graph request for the user's profile returns. A non-empty
 * e-mail is stored on the LoginActivity, with the name, and sent with the Facebook access token to
 * requestFacebookLogin. An empty one shows an error and logs out of Facebook.
 */
package br.com.solvovia.ifood.presentation;

import android.util.Log;
import android.widget.Toast;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.facebook.GraphRequest.GraphJSONObjectCallback;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

class FacebookEmailCallback
   implements GraphJSONObjectCallback
{

   final LoginActivity activity;
   final LoginResult loginResult;

   FacebookEmailCallback( LoginActivity loginactivity, LoginResult loginresult)
   {
      activity = loginactivity;
      loginResult = loginresult;
   }

   @Override
   public void onCompleted( JSONObject jsonobject, GraphResponse graphresponse)
   {
      if( jsonobject != null )
      {
         try
         {
            // getString throws when a key is absent, which lands in the catch below. A missing
            // "name" throws after pendingEmail is already set, so requestFacebookLogin is not
            // called.
            String email = jsonobject.getString("email");
            if( email != null && !email.isEmpty())
            {
               activity.pendingEmail = email;
               if( jsonobject.getString("name") != null )
                  activity.pendingName = jsonobject.getString("name");
               activity.requestFacebookLogin(email, loginResult.getAccessToken().getToken());
            } else
            {
               // Without an email the app login cannot go on, so the Facebook session is logged
               // out.
               Toast.makeText(activity, R.string.login_error_facebook_email_empty, Toast.LENGTH_LONG).show();
               LoginManager.getInstance().logOut();
            }
         }
         catch( Exception exception )
         {
            // Parse failures and a null object are only logged, and the Facebook session is left
            // as it is.
            Log.e(LoginActivity.TAG, "Error occurred when parse facebook information");
         }
      } else
      {
         Log.e(LoginActivity.TAG, "Received invalid json from facebook API");
      }
   }
}
