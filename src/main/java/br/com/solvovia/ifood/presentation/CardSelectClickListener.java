/*
 * Opens the payment selection dialog when the bound view is clicked. It passes the activity's card
 * flag, voucher types and payment types, plus a CardSelectResultListener that writes the user's
 * choice back to the activity.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.presentation.payment.PaymentSelectionDialog;

class CardSelectClickListener implements View.OnClickListener {

	final PreviewPaymentActivity activity;

	CardSelectClickListener(PreviewPaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PaymentSelectionDialog cardSelectDialog = new PaymentSelectionDialog(
				new CardSelectResultListener(this),
				activity.hasCardOption, activity.voucherPaymentTypes,
				activity.paymentTypes);
		cardSelectDialog.show(activity.getFragmentManager(), "CardSelect");
	}
}
