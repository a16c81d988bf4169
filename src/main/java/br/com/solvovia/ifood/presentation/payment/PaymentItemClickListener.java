/*
 * Click handler shared by all payment rows in PaymentTypeDialog. Each row's tag carries its
 * PaymentType. Clicks are ignored when there is no listener or the tag is not a PaymentType.
 */
package br.com.solvovia.ifood.presentation.payment;

import android.view.View;

import com.miretec.webservice.model.restaurant.PaymentType;

class PaymentItemClickListener implements android.view.View.OnClickListener {

    final PaymentTypeDialog owner;

    PaymentItemClickListener(PaymentTypeDialog owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        if (owner.listener != null){
            Object tag = v.getTag();

            if (tag instanceof PaymentType){

                PaymentType paymentType = (PaymentType)tag;

                if (owner.listener != null)
                {
                    // The dialog is dismissed before the listener is told of the choice.
                    owner.dismiss();
                    owner.listener.onPaymentTypeSelected(paymentType);
                }
            }
        }
    }
}
