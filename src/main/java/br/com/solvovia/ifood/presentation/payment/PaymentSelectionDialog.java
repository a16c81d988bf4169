/*
 * Dialog where the user picks how to pay: a saved card or a new card online, or one of the
 * delivery payment types. Building the view can start an asynchronous key request.
 * LoadCardsResponseCallback handles the reply, decrypts the card list stored in SharedPreferences
 * and adds rows to onlinePaymentList. A new card goes through CreditCardDialog and
 * SaveCardConfirmListener, and when it is to be kept, through a second key request before saveCard
 * writes the list back. The package-private fields are shared with these helper classes, and a
 * choice ends with a call on listener and a dismissal.
 */
package br.com.solvovia.ifood.presentation.payment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Toast;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.text.AesCipher;
import br.com.solvovia.ifood.text.StringFormatter;

import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.order.CreditCardOrder;
import com.miretec.webservice.model.restaurant.PaymentOption;
import com.miretec.webservice.model.restaurant.PaymentType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PaymentSelectionDialog extends BaseDialogFragment {
	/**
	 * When false, the online section and its spinner are hidden and no saved cards are requested.
	 */
	private boolean loadOnlinePayments = false;
	
	private LinearLayout onlinePaymentContainer;
	LinearLayout onlinePaymentList;
	
	private LinearLayout deliveryPaymentContainer;
	private LinearLayout deliveryPaymentList;
	
	private List<PaymentType> deliveryPaymentTypes;
	private List<PaymentType> onlinePaymentTypes;
	
	/**
	 * Receives the chosen card or payment type; the helpers that call it check it for null first.
	 */
	PaymentSelectionListener listener;
	
	/**
	 * Cards last decrypted or saved, shared with LoadCardsResponseCallback; null when nothing was
	 * stored or decryption failed.
	 */
	List<CreditCardOrder> savedCards;
	ProgressBar onlinePaymentLoading;
	
	private View.OnClickListener addCardListener = new AddCardClickListener(this);
	/**
	 * One instance serves every saved-card row; the card is read from each row's tag.
	 */
	View.OnClickListener cardClickListener = new CardClickListener(this);
	private View.OnClickListener paymentTypeClickListener = new PaymentTypeClickListener(this);
	
	/**
	 * For the system's re-creation only, which BaseDialogFragment closes.
	 */
	public PaymentSelectionDialog() {
	}

	/**
	 * Both payment type lists are read in onCreateDialog. onlinePaymentTypes must not be null when
	 * loadOnlinePayments is true, because fetchSavedCards loops over it.
	 */
	public PaymentSelectionDialog(PaymentSelectionListener listener, boolean loadOnlinePayments, List<PaymentType> deliveryPaymentTypes, List<PaymentType> onlinePaymentTypes){
		this.listener = listener;
		this.loadOnlinePayments = loadOnlinePayments;
		this.deliveryPaymentTypes = deliveryPaymentTypes;
		this.onlinePaymentTypes = onlinePaymentTypes;
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_Dialog);
		
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		
		View dialogView = inflater.inflate(R.layout.dialog_card_selection, null);

		onlinePaymentContainer = (LinearLayout)dialogView.findViewById(R.id.dialog_card_online_payment_container);
		onlinePaymentList = (LinearLayout)dialogView.findViewById(R.id.dialog_card_online_payment_list);
		
		deliveryPaymentContainer = (LinearLayout)dialogView.findViewById(R.id.dialog_card_delivery_payment_container);
		deliveryPaymentList = (LinearLayout)dialogView.findViewById(R.id.dialog_card_delivery_payment_list);
		
		onlinePaymentLoading = (ProgressBar)dialogView.findViewById(R.id.dialog_card_online_payment_list_loading);
		
		// The spinner is visible at the start only when cards will be fetched. It is hidden later
		// by the response callback, or by fetchSavedCards when no matching type exists.
		onlinePaymentContainer.setVisibility(loadOnlinePayments ? View.VISIBLE : View.GONE);
		onlinePaymentLoading.setVisibility(loadOnlinePayments ? View.VISIBLE : View.GONE);
		
		// add card list
		if(loadOnlinePayments){
			// add cards
			fetchSavedCards();
		}
		
		// give an item to add new card to list
		View newCardRow = inflater.inflate(R.layout.view_payment_item_row, null);
		
		RadioButton cardName = (RadioButton)newCardRow.findViewById(R.id.payment_name_check);
		cardName.setText(R.string.preview_payment_dialog_credit_card);
		
		newCardRow.setOnClickListener(addCardListener);
		
		// The add-card row is added whether or not online payments are shown; when they are not,
		// its container is hidden.
		onlinePaymentList.addView(newCardRow); // giving an item to start adding cards
		
		// delivery payment types
		if(deliveryPaymentTypes != null && !deliveryPaymentTypes.isEmpty()){
			deliveryPaymentContainer.setVisibility(View.VISIBLE);
			
			for(PaymentType paymentType : deliveryPaymentTypes){
				// Types whose option list is null get no row.
				if(paymentType.getPaymentOptions() != null){		
					// only the first payment option is shown
				 	PaymentOption paymentOption  = paymentType.getPaymentOptions().get(0);
				 	
					View listElement = inflater.inflate(R.layout.view_payment_item_row, null);
					
					RadioButton paymentText = (RadioButton)listElement.findViewById(R.id.payment_name_check);
					ImageView paymentImage = (ImageView)listElement.findViewById(R.id.payment_image);
					
					// A non-null instruction is appended after a space; otherwise the capitalized
					// description stands alone.
					String instruction = paymentOption.getInstruction() != null ? " " + paymentOption.getInstruction() : "";
	
					paymentText.setText(StringFormatter.capitalizeWords(paymentOption.getDescription()) + instruction);
					// The icon is loaded from the content URL's icones folder, in a file named
					// after the option code with .png added.
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage( StringFormatter.getContentUrl(getActivity()) + "icones/" + paymentOption.getCode() + ".png", paymentImage);
						
					// The tag carries the whole PaymentType, which PaymentTypeClickListener reads
					// back and passes on.
					listElement.setTag(paymentType);
					listElement.setOnClickListener(paymentTypeClickListener);
				
					deliveryPaymentList.addView(listElement);
				}
			}
		}else{
			deliveryPaymentContainer.setVisibility(View.GONE);
		}
		
		// The content is set before the cancel button is looked up, because dialog.findViewById
		// searches the content view.
		dialog.setContentView(dialogView);
		
		// initializing listeners
		Button cancel = (Button)dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new DismissDialogListener(this, dialog));
		
		return dialog;
	}
	
	/**
	 * The card entry dialog reports back to SaveCardConfirmListener, which decides whether the
	 * card is stored.
	 */
	final void showAddCardDialog(){
		CreditCardDialog creditCardDialog = new CreditCardDialog();
		creditCardDialog.setCallback(new SaveCardConfirmListener(this));
		
		creditCardDialog.show(getFragmentManager(), "creditCard");
	}
	
	/**
	 * Puts card first in the encrypted list under SETTING_CREDITCARDS, keyed by encKey. A card
	 * whose number is already stored is refused with a toast, and nothing is written.
	 */
	final void saveCard(CreditCardOrder card, String encKey){
		// Cards are kept under one preference key, as the Base64 text of the AesCipher-encrypted
		// JSON array; application is inherited from BaseDialogFragment.
		Context applicationContext = application.getApplicationContext();
		SharedPreferences prefs = applicationContext.getSharedPreferences(application.getPreferencesName(), Context.MODE_PRIVATE);
		String cardPreference = prefs.getString("SETTING_CREDITCARDS", null);
		
		// savedCards is rebuilt from storage here, so the dialog's copy matches the list that is
		// about to be written.
		savedCards = new ArrayList<CreditCardOrder>();
		
		boolean canSave = true;
		
		if(cardPreference != null){
			byte[] decrypted;
			
			try{
				// A wrong key or a corrupted value ends in the catch below and blocks saving, so a
				// list that cannot be read is not overwritten.
				decrypted = AesCipher.decrypt(encKey, Base64.decode(cardPreference, Base64.DEFAULT));
				CreditCardOrder[] cards = ResponseParser.fromJson(new String(decrypted, "UTF-8"), CreditCardOrder[].class);
				
				for(CreditCardOrder c : cards){
					savedCards.add(c);
				}
				
				// Duplicates are matched on the full number only; the first match shows the toast
				// and stops the scan.
				for(CreditCardOrder c : savedCards){
					if(c.getNumber().equals(card.getNumber())){
						Toast.makeText(applicationContext, R.string.error_creditcard_alreadyexists, Toast.LENGTH_LONG).show();
						
						canSave = false;
						break;
					}
				}
			}catch(Exception e){
				// error decrypting cards, can't save a new one
				Toast.makeText(applicationContext, R.string.error_creditcard_saving, Toast.LENGTH_LONG).show();
				e.printStackTrace();
				
				canSave = false;
			}
		}
		
		if(canSave){
			try{
				// post event
				TrackingManager.trackNewCardPayment();
				
				// save new card
				savedCards.add(0, card);
				
				// The new card has just been put at index 0, so the list runs newest first: stored
				// [A, B] plus C becomes [C, A, B]. The whole list is re-encrypted with the same
				// key each time, and commit writes synchronously.
				byte[] cryptedCards = AesCipher.encrypt(encKey, ResponseParser.toJson(savedCards)); 
				
				String resultPreference = Base64.encodeToString(cryptedCards, Base64.DEFAULT);
				
				SharedPreferences.Editor prefsEditor = prefs.edit();
				
				prefsEditor.putString("SETTING_CREDITCARDS", resultPreference);
				prefsEditor.commit();
			}catch(Exception e){
				// Errors while encrypting or writing are only logged; savedCards already holds the
				// card even though storage was not updated.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Card storage is read only when an online payment type with code "1" exists; the search stops
	 * at the first such type.
	 */
	private void fetchSavedCards(){
		PaymentType paymentType = null;
		
		for(PaymentType type : onlinePaymentTypes){
			if(type.getCode().equals("1")){
				paymentType = type;
				break;
			}
		}
		
		if(paymentType != null){
			// The parameter request returns the key, and LoadCardsResponseCallback then decrypts
			// and lists the cards.
			WebRequest encryptRequest = apiService.requestParameter("ifood.android.cc.encrypt");
			encryptRequest.addListener(new LoadCardsEncryptCallback(this));
			encryptRequest.addListener(new LoadCardsResponseCallback(this));
			encryptRequest.execute();
		} else {
			// No card type: there are no cards to list.
			onlinePaymentLoading.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns the stored cards in a list that can grow, or null when no preference exists or when
	 * decoding, decryption or parsing fails.
	 */
	final List<CreditCardOrder> loadSavedCards(String encKey){
		SharedPreferences prefs = application.getApplicationContext().getSharedPreferences(application.getPreferencesName(), Context.MODE_PRIVATE);
		String cardPreference = prefs.getString("SETTING_CREDITCARDS", null);
		
		if(cardPreference != null){
			byte[] decrypted;
			
			try{
				decrypted = AesCipher.decrypt(encKey, Base64.decode(cardPreference, Base64.DEFAULT));
				CreditCardOrder[] cards = ResponseParser.fromJson(new String(decrypted, "UTF-8"), CreditCardOrder[].class);
				
				return new ArrayList<CreditCardOrder>(Arrays.asList(cards));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return null;
	}
}
