/*
 * Handles the response to the encrypt parameter request. On code "00" it reads the returned value
 * and uses it to decrypt the cards list kept under SETTING_CREDITCARDS in the app's private
 * preferences. It copies the new holder document onto each stored card whose number matches
 * activity.creditCardOrder. It then encrypts and Base64-encodes the list and writes it back, and
 * finally closes the dialog and confirms payment.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.text.AesCipher;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.order.CreditCardOrder;
import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.List;

class SaveCreditCardCallback extends WebResponseCallback {

    final HolderDocumentConfirmListener parent;

    SaveCreditCardCallback(HolderDocumentConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(JSONResponse model) {
        if (model != null && model.getCode().equals("00")) {
            // This value is passed to AesCipher both to decrypt the old list and to encrypt the
            // new one.
            String id = ResponseParser.parseObject("value", String.class, model.getData());
            SharedPreferences prefs = parent.activity.getSharedPreferences(
                parent.activity.getIfoodApp().getPreferencesName(), Context.MODE_PRIVATE);

            boolean success = true;

            CreditCardOrder[] cfs = null;
            // With no saved value, cardsInfo stays empty and an empty list is what gets stored.
            String idVal = prefs.getString("SETTING_CREDITCARDS", null);
            List<CreditCardOrder> cardsInfo = new ArrayList<>();

            // Get old credit cards stuff
            if (idVal != null) {
                try {
                    byte[] oldInfo = Base64.decode(idVal, Base64.DEFAULT);

                    byte[] jsonOldInfo = AesCipher.decrypt(id, oldInfo);
                    cfs = ResponseParser.fromJson(new String(jsonOldInfo, "UTF-8"), CreditCardOrder[].class);

                    // Update it
                    for (CreditCardOrder cf : cfs) {
                        cardsInfo.add(cf);
                    }

                    for (CreditCardOrder cf : cardsInfo) {
                        if (cf.getNumber().equals(parent.activity.creditCardOrder.getNumber())) {
                            cf.setHolderDocument(parent.activity.creditCardOrder.getHolderDocument());
                        }
                    }
                } catch (Exception e) {
                    // Any read, decrypt or parse failure shows a toast and skips the write, so the
                    // stored value is left as it was.
                    success = false;
                    Toast.makeText(parent.activity, R.string.error_creditcard_saving, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            // Generate new ciphered value
            if (success) {
                try {
                    String json = ResponseParser.toJson(cardsInfo);

                    byte[] encryptedInfo = AesCipher.encrypt(id, json);

                    String convertedToString = Base64.encodeToString(encryptedInfo, Base64.DEFAULT);

                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putString("SETTING_CREDITCARDS", convertedToString);
                    edit.commit();
                } catch (Exception e) {
                    // A failure while encrypting or writing is only logged, and the flow
                    // continues.
                    e.printStackTrace();
                }
            }

            // Dismissing and confirming run after either outcome, so a failed save still goes on
            // to payment. Any other response code leaves the dialog open.
            parent.dialog.dismiss();
            parent.activity.confirmPayment();
        }
    }
}
