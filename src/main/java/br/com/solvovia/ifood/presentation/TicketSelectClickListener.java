/*
 * Opens a payment type dialog listing the activity's ticket payment types. Its
 * TicketSelectResultListener applies the choice to the ticket icon, the button text and the
 * selected payment type.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.presentation.payment.PaymentTypeDialog;

class TicketSelectClickListener implements View.OnClickListener {

	final PreviewPaymentActivity activity;
	
	TicketSelectClickListener(PreviewPaymentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		PaymentTypeDialog ticketSelectDialog = new PaymentTypeDialog(new TicketSelectResultListener(this), activity.ticketPaymentTypes);
		ticketSelectDialog.show(activity.getFragmentManager(), "TicketSelect");
	}

}
