/*
 * Applies the choice made in the payment selection dialog to the preview payment screen, and
 * clears the previous selection first on both paths. A typed card is checked against each card
 * option's regex. The first match sets the card icon, the shown selection, the selected payment
 * type and the stored card order, where the selected type is a copy of the card type holding that
 * option. With no match, an error toast is shown instead. Choosing a whole payment type shows its
 * first option's icon and text on the card button.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;
import android.widget.Toast;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.presentation.payment.PaymentSelectionListener;
import br.com.solvovia.ifood.text.StringFormatter;

import com.miretec.webservice.model.order.CreditCardOrder;
import com.miretec.webservice.model.restaurant.PaymentOption;
import com.miretec.webservice.model.restaurant.PaymentType;

import java.util.List;

class CardSelectResultListener implements PaymentSelectionListener {

	final CardSelectClickListener parent;

	CardSelectResultListener(CardSelectClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onCardSelected(CreditCardOrder order) {
		// Because the selection is cleared before validation, a rejected card leaves no earlier
		// selection in place.
		parent.activity.resetCardSelection();

		String description = null;
		// Starts as an empty option so copyPaymentType never gets null; it is replaced only on a
		// match.
		PaymentOption selected = new PaymentOption();
		Boolean valid = false;

		// Stays null when the activity has no card payment type, so the loop is skipped and valid
		// stays false.
		List<PaymentOption> options = null;
		if (parent.activity.cardPaymentType != null) {
			options = parent.activity.cardPaymentType.getPaymentOptions();
		}

		if (options != null) {
			// Options are tried in list order and the first regex match wins. For example, if
			// options A and B both match, A becomes the selected option.
			for (PaymentOption o : options) {
				// a card without number, or an option without regex, never matches
				valid = order.getNumber() != null && o.getCreditCardRegex() != null
						&& order.getNumber().matches(o.getCreditCardRegex());
				if (valid) {
					description = o.getDescription();
					selected = o;
				}

				if (valid) {
					break;
				}
			}
		}

		if (valid) {
			parent.activity.cardImage.setImageResource(R.drawable.ic_payment_card_card);
			parent.activity.cardImage.setVisibility(View.VISIBLE);

			// A matching option with no description still selects the card but skips
			// showCardSelection.
			if (description != null) {
				parent.activity.showCardSelection(order,
						description);
			}

			parent.activity.selectedPaymentType = parent.activity
					.copyPaymentType(
							parent.activity.cardPaymentType, selected);
			parent.activity.creditCardOrder = order;
		} else {
			Toast.makeText(parent.activity,
					R.string.preview_payment_error_invalid_card_selected,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPaymentTypeSelected(PaymentType paymentType) {
		parent.activity.resetCardSelection();

		// Expects at least one option; the first one supplies both the icon and the button text.
		PaymentOption option = paymentType.getPaymentOptions().get(0);
		// The icon URL is the content URL followed by "icones/", the option code and ".png".
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.displayImage(StringFormatter.getContentUrl(parent.activity) + "icones/"
						+ option.getCode() + ".png",
						parent.activity.cardImage);
		parent.activity.cardImage.setVisibility(View.VISIBLE);

		// A null instruction adds nothing; otherwise the instruction is appended after one space.
		String instruction = option.getInstruction() != null ? " "
				+ option.getInstruction() : "";
		String description = StringFormatter.capitalizeWords(option
				.getDescription()) + instruction;
		parent.activity.cardButton.setText(description);

		// The type is stored as given, unlike the card path, which stores a copy holding the
		// matched option.
		parent.activity.selectedPaymentType = paymentType;
	}
}
