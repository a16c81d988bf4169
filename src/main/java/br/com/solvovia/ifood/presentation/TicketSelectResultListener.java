/*
 * Applies a chosen ticket payment type after clearing the current selection. The first option's
 * icon is loaded into the ticket image, and its capitalized description plus any instruction goes
 * on the ticket button. The type then becomes the selected payment type.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.presentation.payment.PaymentTypeListener;
import br.com.solvovia.ifood.text.StringFormatter;

import com.miretec.webservice.model.restaurant.PaymentOption;
import com.miretec.webservice.model.restaurant.PaymentType;

class TicketSelectResultListener implements PaymentTypeListener {

	final TicketSelectClickListener parent;
	
	TicketSelectResultListener(TicketSelectClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onPaymentTypeSelected(PaymentType paymentType) {
		parent.activity.resetCardSelection();; 
		
		// Only the first option is used, so the type needs at least one option.
		PaymentOption option = paymentType.getPaymentOptions().get(0);
		// The URL is the content URL followed by "icones/", the option code and ".png".
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(StringFormatter.getContentUrl(parent.activity) + "icones/" + option.getCode() + ".png", parent.activity.ticketImage);
		parent.activity.ticketImage.setVisibility(View.VISIBLE);
		
		// A null instruction adds nothing; otherwise the instruction follows the description after
		// one space.
		String instruction = option.getInstruction() != null ? " " + option.getInstruction() : "";
		String description = StringFormatter.capitalizeWords(option.getDescription()) + instruction;
		parent.activity.ticketButton.setText(description);
		
		parent.activity.selectedPaymentType = paymentType;
	}

}
