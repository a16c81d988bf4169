/*
 * Handles taps on delivery payment rows. The row's PaymentType tag is passed to the dialog's
 * listener after the dialog is dismissed. Rows with another tag, or taps while the listener is
 * null, are ignored.
 */
package br.com.solvovia.ifood.presentation.payment;

import android.view.View;

import com.miretec.webservice.model.restaurant.PaymentType;

class PaymentTypeClickListener implements View.OnClickListener{
	private final PaymentSelectionDialog owner;
	
	PaymentTypeClickListener(PaymentSelectionDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View source) {
		if(owner.listener != null){
			Object tag = source.getTag();
			
			if(tag instanceof PaymentType){
				PaymentType paymentType = (PaymentType)tag;
				
				if(owner.listener != null){
					owner.dismiss();
					
					owner.listener.onPaymentTypeSelected(paymentType);
				}
			}
		}
	}
}
