/*
 * Fills the online payment list with saved cards once the server returns the key that decrypts
 * them. The key goes to loadSavedCards. Each card whose number maps to a known card type gets a
 * row that is tagged with the card and wired to the dialog's shared card click listener.
 */
package br.com.solvovia.ifood.presentation.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.order.CreditCardOrder;

class LoadCardsResponseCallback extends WebResponseCallback {
	private final PaymentSelectionDialog owner;
	
	LoadCardsResponseCallback(PaymentSelectionDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void onResponse(JSONResponse response) {
		// The response can arrive after the dialog's activity has gone; then nothing is inflated.
		// The spinner is hidden whatever the reply.
		if(response != null && response.getCode().equals("00") && 
				owner.getActivity() != null && !owner.getActivity().isFinishing()){
			
			// The key arrives as the "value" string in the reply's data and is not kept.
			// savedCards is replaced by whatever loadSavedCards returns, including null.
			String encKey = ResponseParser.parseObject("value", String.class, response.getData());
			
			owner.savedCards = owner.loadSavedCards(encKey);
			
			LayoutInflater inflater = LayoutInflater.from(owner.getActivity());
			
			if(owner.savedCards != null && !owner.savedCards.isEmpty()){
				for(CreditCardOrder card : owner.savedCards){
					// A card whose type cannot be found from its number gets no row.
					CreditCardOrder.Type cardType = CreditCardOrder.getCreditCardTypeByNumber(card.getNumber());
					
					if(cardType != null){					
						View listElement = inflater.inflate(R.layout.view_payment_item_row, null);
						
						RadioButton cardName = (RadioButton)listElement.findViewById(R.id.payment_name_check);
						
						// For a 16-digit number the substring starts at index 12, which leaves
						// only the final four digits for the label.
						String lastFourDigits = card.getNumber().substring(card.getNumber().length() - 4);
						
						cardName.setText(owner.getString(R.string.preview_payment_dialog_with_final, cardType.name(), lastFourDigits));
						
						listElement.setTag(card);
						listElement.setOnClickListener(owner.cardClickListener);
						
						owner.onlinePaymentList.addView(listElement);
					}
				}
			}
		}
		
		owner.onlinePaymentLoading.setVisibility(View.GONE); // hide loading because we finished processing!
	}
}
