package br.com.solvovia.ifood.presentation.payment;

import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.order.CreditCardOrder;

class SaveCardResponseCallback extends WebResponseCallback{
	private final SaveCardConfirmListener owner;
	
	private final CreditCardOrder card;
	private final String cvv;
	
	SaveCardResponseCallback(SaveCardConfirmListener owner, CreditCardOrder card, String cvv){
		this.owner = owner;
		this.card = card;
		this.cvv = cvv;
	}
	
	@Override
	public void onResponse(JSONResponse response) {
		// Any code other than "00", or no response at all, leaves the card unsaved and the dialog
		// open.
		if(response != null && response.getCode().equals("00")){				
			String encKey = ResponseParser.parseObject("value", String.class, response.getData());
			
			// the server returned the key used to store the card encrypted
			owner.owner.saveCard(card, encKey);
			
			card.setCvv(cvv); // restoring CVV, which was cleared before storing the card
			
			// The card is returned and the dialog closed even when saveCard refused a duplicate or
			// failed.
			if(owner.owner.listener != null){
				// persisted successfully, return card
				owner.owner.listener.onCardSelected(card);
			}
			
			owner.owner.dismiss();
		}
	}
}
