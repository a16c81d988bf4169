/*
 * Reports the outcome of a suggestion submission with a long toast. Code "00" shows success and
 * also clears the name and phone fields. Any other code or a null response shows an error toast.
 */
package br.com.solvovia.ifood.presentation;

import android.widget.Toast;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebResponseCallback;

class SuggestRestaurantToastCallback extends WebResponseCallback {

    final SuggestRestaurantSubmitListener parent;

    SuggestRestaurantToastCallback(SuggestRestaurantSubmitListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(JSONResponse response) {
        if (response != null && "00".equals(response.getCode())) {
            Toast.makeText(parent.activity, R.string.suggest_restaurant_suggest_success, Toast.LENGTH_LONG).show();
            parent.activity.nameField.setText("");
            // The email field is left as entered.
            parent.activity.phoneField.setText("");

        } else {
            Toast.makeText(parent.activity, R.string.suggest_restaurant_error, Toast.LENGTH_LONG).show();
        }
    }
}
