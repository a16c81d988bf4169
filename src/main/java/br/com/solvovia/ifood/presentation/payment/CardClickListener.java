/*
 * Handles taps on the saved-card rows built by LoadCardsResponseCallback. Each row's tag is its
 * card, which is passed to the dialog's listener after the dialog is dismissed.
 */
package br.com.solvovia.ifood.presentation.payment;

import android.view.View;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.miretec.webservice.model.order.CreditCardOrder;

class CardClickListener implements View.OnClickListener{
	private final PaymentSelectionDialog owner;
	
	CardClickListener(PaymentSelectionDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View source) {
		if(owner.listener != null){		
			// post event
			TrackingManager.trackSavedCardPayment();
			
			// Views without a CreditCardOrder tag are ignored, although the tracking event has
			// already been sent.
			Object tag = source.getTag();
			
			if(tag instanceof CreditCardOrder){
				CreditCardOrder card = (CreditCardOrder)tag;
				
				if(owner.listener != null){
					owner.dismiss();
					
					owner.listener.onCardSelected(card);
				}
			}
		}
	}
}
