/*
 * Closes the street-number dialog. It clears the activity's reference to that field and hides the
 * keyboard first.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CancelLocationClickListener implements View.OnClickListener {

    final HomeActivity activity;
    final Dialog dialog;

    CancelLocationClickListener(HomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // ZipCodeSearchClickListener reads streetNumberField from the same activity, so after a
        // cancel that reference is null.
        activity.streetNumberField = null;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        dialog.dismiss();
    }

}
