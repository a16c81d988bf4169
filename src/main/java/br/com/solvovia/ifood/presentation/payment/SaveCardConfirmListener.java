/*
 * Receives the result of the card entry dialog. A card that is to be kept is sent through a key
 * request, and that request's callbacks store the card and return it to the selection listener.
 * Otherwise the card goes straight to the listener and the dialog closes.
 */
package br.com.solvovia.ifood.presentation.payment;

import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.order.CreditCardOrder;

class SaveCardConfirmListener implements CreditCardDialogListener {
	final PaymentSelectionDialog owner;
	
	SaveCardConfirmListener(PaymentSelectionDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void onCardSaved(final CreditCardOrder card, boolean persistCard) {
		// When the user chose not to save, the card is returned without being stored.
		if(persistCard){
			final String cvv = card.getCvv();
			// The CVV is cleared before storing, so the saved JSON does not contain it;
			// SaveCardResponseCallback puts it back afterwards.
			card.setCvv(null);
			
			// persist card
			WebRequest encryptRequest = owner.apiService.requestParameter("ifood.android.cc.encrypt");
			encryptRequest.addListener(new CardEncryptCallback(this, encryptRequest));
			encryptRequest.addListener(new SaveCardResponseCallback(this, card, cvv));
			encryptRequest.execute();
		} else {
			if(owner.listener != null){
				owner.listener.onCardSelected(card);
			}
			owner.dismiss();
		}
	}

	@Override
	public void onCancel() {
		
	}
}
