/*
 * Lets the user edit one stored credit card and write it back to encrypted local storage.
 * onCreateDialog builds the form and starts fetchEncryptionKey. When the server answers, the
 * stored card list is decrypted into savedCards, the card matching cardNumber goes into
 * selectedCard, the fields are filled, and the progress bar gives way to the form. The save
 * button, wired in onStart, validates the fields, removes selectedCard from savedCards, builds a
 * new card and checks it against paymentType. It then fetches the key again and calls saveCard,
 * which re-encrypts the whole list. savedCards and selectedCard are shared between the two
 * requests and stay null until the first response arrives.
 */
package br.com.solvovia.ifood.presentation.payment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.order.CreditCardOrder;
import com.miretec.webservice.model.restaurant.PaymentOption;
import com.miretec.webservice.model.restaurant.PaymentType;

import br.com.solvovia.ifood.text.AesCipher;
import br.com.solvovia.ifood.mechanism.DocumentValidator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EditCardDialog extends BaseDialogFragment {

	/**
	 * Its payment options decide whether an edited card is accepted; see isAcceptedPayment.
	 */
	private PaymentType paymentType;
    CardSavedListener listener;
	EditText nameField;
	EditText numberField;
	EditText monthField;
	EditText yearField;
	EditText cvcField;
	EditText cpfField;
	ScrollView bodyScroll;
	ProgressBar progressBar;
	/**
	 * Set by validateFields from the typed number; null means the number matched no card type.
	 */
	private CreditCardOrder.Type cardType;
	
	/**
	 * Number of the card to prefill, compared with equals against each stored number; null matches
	 * none.
	 */
	String cardNumber;
	private List<PaymentType> paymentTypes;
	/**
	 * Stored card whose number equals cardNumber. It is set by the key response and removed from
	 * savedCards before saving.
	 */
	CreditCardOrder selectedCard;
	/**
	 * Decrypted stored cards. This is null before the key response, when nothing is stored, or
	 * when decryption fails.
	 */
	List<CreditCardOrder> savedCards;

	/**
	 * For the system's re-creation only, which BaseDialogFragment closes.
	 */
	public EditCardDialog() {
	}

	/**
	 * paymentTypes must not be null, because fetchEncryptionKey loops over it from onCreateDialog.
	 */
	public EditCardDialog(CardSavedListener listener, PaymentType paymentType, String selectedNumber, List<PaymentType> paymentTypes) {
		super();
		this.listener = listener;
		this.paymentType = paymentType;
		this.cardNumber = selectedNumber;
		this.paymentTypes = paymentTypes;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_Dialog);
		dialog.setContentView(R.layout.dialog_edit_card);

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText(R.string.edit_card_title);

		// The fields are looked up here, before the key request starts, because its response
		// writes into them.
		nameField = (EditText) dialog.findViewById(R.id.name);
		numberField = (EditText) dialog.findViewById(R.id.number);
		monthField = (EditText) dialog.findViewById(R.id.month);
		yearField = (EditText) dialog.findViewById(R.id.year);
		cvcField = (EditText) dialog.findViewById(R.id.cvc);
		cpfField = (EditText) dialog.findViewById(R.id.cpf);
		bodyScroll = (ScrollView) dialog.findViewById(R.id.dialog_body);
		progressBar = (ProgressBar) dialog.findViewById(R.id.progress);
        //Auto focus no próximo campo
		monthField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable e) {
				// Two characters complete the month, so typing "05" moves focus on to the year.
				if (e != null && e.length() >= 2) {
					yearField.requestFocus();
				}

			}
		});

		yearField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable e) {
				// Likewise, a two-digit year such as "27" moves focus on to the CVC.
				if (e != null && e.length() >= 2) {
					cvcField.requestFocus();
				}

			}
		});

		// Asynchronous: the form is filled only when the response arrives, after this method has
		// returned the dialog.
		fetchEncryptionKey();
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		if (dialog != null) {

			// Runs on every start of the fragment, setting the click listeners again on the same
			// buttons.
			Button save = (Button) dialog.findViewById(R.id.ok);
			save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (validateFields()) {

						if (selectedCard != null) {
							// The old entry is removed so that saveCard's duplicate-number check
							// does not reject the edited card, and the edited card takes its place
							// at the front. The removal happens even when the acceptance check
							// below then fails.
							savedCards.remove(selectedCard);
						}

						final CreditCardOrder card = new CreditCardOrder();
						card.setHolderName(nameField.getText().toString());
						card.setNumber(numberField.getText().toString());
						card.setHolderDocument(cpfField.getText().toString());
						// The month comes from what the user typed, or from the prefill, which has
						// no leading zero: "5" and "27" give "5/27".
						card.setExpireDate(monthField.getText().toString() + "/" + yearField.getText().toString());
						card.setCvv(cvcField.getText().toString());
						
						if (isAcceptedPayment(card)) {

							// A fresh key is fetched at save time, and its value, not the one used
							// for loading, encrypts the list.
							WebRequest request = apiService.requestParameter("ifood.android.cc.encrypt");
							request.addListener(new WebCallback() {

								@Override
								public void onProgress(String... args) {

								}

								@Override
								public void onStart() {

								}

								@Override
								public void onFinish(JSONResponse response) {

								}

								@Override
								public void onError(String title, String message) {

								}
							});
							request.addListener(new WebResponseCallback() {

								@Override
								public void onResponse(JSONResponse response) {

									// Only code "00" counts; with any other code the dialog stays
									// open and shows nothing.
									if (response != null && response.getCode().equals("00")) {
										String encKey = ResponseParser.parseObject("value", String.class, response.getData());
										saveCard(card, encKey);

										// The listener is told and the dialog closes whatever
										// saveCard did, including its duplicate and not-loaded
										// early exits.
										if (listener != null) {
											listener.onCardSaved(card);
										}

										dismiss();
									}
								}
							});
							request.execute();	
						}
						else{
							
							// Shown when none of paymentType's options has the card's code.
							Toast.makeText(EditCardDialog.this.getActivity(), R.string.preview_payment_error_invalid_card_selected, Toast.LENGTH_SHORT).show();
						}
					}
				}
			});

			Button cancel = (Button) dialog.findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
	
	/**
	 * Returns true on the first option whose code equals the card's code; false when paymentType
	 * or its options are null.
	 */
	private Boolean isAcceptedPayment(CreditCardOrder card) {
		
		Boolean result = false;
		
		if (paymentType != null && paymentType.getPaymentOptions() != null){
		
			for (PaymentOption option : paymentType.getPaymentOptions()){
				
				if (option.getCode().equals(card.getCodeIfood()))
					result = true;
				
				if (result)
					break;
			}
		}
		
		return result;
	}

    /**
     * Prepends the card and rewrites the whole encrypted list. A number already in savedCards
     * shows a toast and writes nothing, and so do cards that could not be loaded (savedCards
     * null), which are not overwritten. Failures are only logged.
     */
    final void saveCard(CreditCardOrder creditCard, String encKey) {

        Boolean canSave = true;
        // These are the same preferences that loadCards reads, keyed by the application's
        // preferences name.
        SharedPreferences preferences = application.getSharedPreferences(application.getPreferencesName(), Context.MODE_PRIVATE);

        if (savedCards == null) {
            Toast.makeText(application.getApplicationContext(), R.string.error_creditcard_saving, Toast.LENGTH_LONG).show();
            return;
        }

        // Numbers are compared with equals on the full string, so a number typed with different
        // spacing counts as new.
        for (CreditCardOrder card : savedCards) {
            if (card.getNumber().equals(creditCard.getNumber())) {
                Toast.makeText(application.getApplicationContext(), R.string.error_creditcard_alreadyexists, Toast.LENGTH_LONG).show();
                canSave = false;
                break;
            }
        }

        try {
            if (canSave) {
                // The CVV is blanked so the stored JSON never contains it, then restored so the
                // card passed to the listener still carries it.
                String cvv = creditCard.getCvv();
                creditCard.setCvv(null);

                // Index 0 puts the newest card first. Every other stored card is written back
                // unchanged under the new key.
                savedCards.add(0, creditCard);
                String jsonString = ResponseParser.toJson(savedCards);
                byte[] encryptedJson = AesCipher.encrypt(encKey, jsonString);
                String encryptedBase64 = Base64.encodeToString(encryptedJson, Base64.DEFAULT);

                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("SETTING_CREDITCARDS", encryptedBase64);
                // commit writes synchronously on the calling thread, so the list is stored before
                // the listener runs.
                editor.commit();

                creditCard.setCvv(cvv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	private void fetchEncryptionKey() {
		
		PaymentType restaurantPayType = null;
		// The key is fetched only when some payment type has code "1"; otherwise no request is
		// made and the form is never filled.
		for (PaymentType pay : paymentTypes){
			if (pay.getCode().equals("1")){
				restaurantPayType = pay;
				break;
			}
		}
		
		if (restaurantPayType != null){
			WebRequest request = apiService.requestParameter("ifood.android.cc.encrypt");
			request.addListener(new WebCallback() {

				@Override
				public void onProgress(String... args) {

				}

				@Override
				public void onStart() {

				}

				@Override
				public void onFinish(JSONResponse response) {

				}

				@Override
				public void onError(String title, String message) {

				}
			});
			request.addListener(new WebResponseCallback() {
				@Override
				public void onResponse(JSONResponse response) {
					if (response != null && response.getCode().equals("00")) {
						// The activity is checked so that a response arriving after it is gone
						// does not load or fill anything.
						if (EditCardDialog.this.getActivity() != null && !EditCardDialog.this.getActivity().isFinishing()) {
							String encKey = ResponseParser.parseObject("value", String.class, response.getData());
							savedCards = loadCards(encKey);
							LayoutInflater inflater = LayoutInflater.from(getActivity());
							
							if (savedCards != null && !savedCards.isEmpty()) {
								
								for (CreditCardOrder card : savedCards){
									if (card.getNumber().equals(cardNumber)){
										selectedCard = card;
										break;
									}
								}
								
								if (selectedCard != null){
									
									nameField.setText(selectedCard.getHolderName());
								    cpfField.setText(selectedCard.getHolderDocument());
								    numberField.setText(selectedCard.getNumber());
								    
								    try {
										
										Calendar expireCalendar = Calendar.getInstance();
										// "MM/yy" parses a stored "05/27" to May 2027. MONTH gives
										// 4, plus 1 makes 5, and 2027 % 100 makes 27, so the
										// fields show "5" and "27".
										SimpleDateFormat sdf = new SimpleDateFormat("MM/yy",Locale.getDefault());
										expireCalendar.setTime(sdf.parse(selectedCard.getExpireDate()));
										Integer month = expireCalendar.get(Calendar.MONTH) + 1; //byDefault Calendar.MONTH start at 0, not one, so we need to add it.
										Integer year = expireCalendar.get(Calendar.YEAR) % 100;
								    
								   	 	monthField.setText(month.toString());
								    	yearField.setText(year.toString());
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
								
							}
						}
					}
					
					// Runs for any response that reaches this callback, even a failing code, so
					// the form is revealed with empty fields.
					progressBar.setVisibility(View.GONE);
					bodyScroll.setVisibility(View.VISIBLE);
				}
			});
			
			request.execute();
		}
	}

    /**
     * Reverses saveCard: Base64 decoding, AES decryption with encKey, UTF-8 JSON array.
     */
    private List<CreditCardOrder> loadCards(String encKey) {

        SharedPreferences preferences = application.getApplicationContext().getSharedPreferences(application.getPreferencesName(), Context.MODE_PRIVATE);
        String base64 = preferences.getString("SETTING_CREDITCARDS", null);

        if (base64 != null) {
            try {
                byte[] encrypted = Base64.decode(base64, Base64.DEFAULT);
                byte[] decryptedArray = AesCipher.decrypt(encKey, encrypted);
                String decrypted = new String(decryptedArray, "UTF-8");
                CreditCardOrder[] cardArray = ResponseParser.fromJson(decrypted, CreditCardOrder[].class);
                // Wrapped in an ArrayList because Arrays.asList is fixed-size, and savedCards
                // later has cards removed and added.
                return new ArrayList<CreditCardOrder>(Arrays.asList(cardArray));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Also null when nothing is stored yet, which makes saveCard refuse to write.
        return null;
    }
	

	/**
	 * Every check runs even after one fails, so all field errors show at once. The field errors
	 * are cleared first, so errors fixed since the last attempt disappear.
	 */
	final boolean validateFields() {

		boolean result = true;

		nameField.setError(null);
		numberField.setError(null);
		monthField.setError(null);
		yearField.setError(null);
		cvcField.setError(null);

		if (nameField != null && (nameField.getText() == null || nameField.getText().toString() == null || "".equals(nameField.getText().toString()))) {
			nameField.setError(String.format(getString(R.string.error_fieldrequired), nameField.getHint()));
			result = false;
		}

		if (cpfField != null && (cpfField.getText() == null || cpfField.getText().toString() == null || "".equals(cpfField.getText().toString()))) {
			cpfField.setError(String.format(getString(R.string.error_fieldrequired), getString(R.string.cpf)));
			result = false;
		} else {
			// A valid CPF or a valid CNPJ is accepted in the same field.
			if (!(DocumentValidator.isValidCpf(cpfField.getText().toString()) || DocumentValidator.isValidCnpj(cpfField.getText().toString()))) {
				cpfField.setError(String.format(getString(R.string.cpf_invalid), getString(R.string.cpf)));
				result = false;
			}
		}

		if (numberField != null && (numberField.getText() == null || numberField.getText().toString() == null || "".equals(numberField.getText().toString()))) {
			numberField.setError(String.format(getString(R.string.error_fieldrequired), numberField.getHint()));
			result = false;
		} else {

			cardType = CreditCardOrder.getCreditCardTypeByNumber(numberField.getText().toString());

			if (cardType == null) {
				numberField.setError(getText(R.string.error_invalidnumber));
				result = false;
			}
		}


		if (monthField != null && (monthField.getText() == null || monthField.getText().toString() == null || "".equals(monthField.getText().toString()))) {
			monthField.setError(String.format(getString(R.string.error_fieldrequired), monthField.getHint()));
			result = false;
		} else {
			try {
				// "13" is out of range and "ab" throws while parsing; both get the invalid-number
				// error.
				Integer month = Integer.parseInt(monthField.getText().toString());

				if (month < 1 || month > 12) {
					monthField.setError(getText(R.string.error_invalidnumber));
					result = false;
				}

			} catch (Exception ex) {
				monthField.setError(getText(R.string.error_invalidnumber));
				result = false;
			}
		}

		// The year is only checked for being present; its value and range are not checked.
		if (yearField != null && (yearField.getText() == null || yearField.getText().toString() == null || "".equals(yearField.getText().toString()))) {
			yearField.setError(String.format(getString(R.string.error_fieldrequired), yearField.getHint()));
			result = false;
		}

		if (cvcField != null && (cvcField.getText() == null || cvcField.getText().toString() == null || "".equals(cvcField.getText().toString()))) {
			cvcField.setError(String.format(getString(R.string.error_fieldrequired), cvcField.getHint()));
			result = false;
		} else {
			// Lengths 3 to 5 pass, so "12" fails and "1234" passes.
			if ((cvcField.getText().length() < 3) || (cvcField.getText().length() > 5)) {
				cvcField.setError(String.format(getString(R.string.error_character_lenght), cvcField.getHint()));
				result = false;
			}
		}

		return result;
	}
}
