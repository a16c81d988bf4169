/*
 * Click handler that only dismisses the CreditCardDialog it was built with; it calls no listener.
 */
package br.com.solvovia.ifood.presentation.payment;

import android.view.View;

class CreditCardCancelListener implements android.view.View.OnClickListener  {

    final CreditCardDialog dialog;

    CreditCardCancelListener(CreditCardDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
