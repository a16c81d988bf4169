/*
 * Handles the edit button of the payment retry dialog. It opens an EditCardDialog prefilled with
 * the failed order's card number, the card payment type and the payment types, then dismisses the
 * retry dialog.
 */
package br.com.solvovia.ifood.presentation;

import android.content.DialogInterface;

import br.com.solvovia.ifood.presentation.payment.EditCardDialog;

class EditCardClickListener implements DialogInterface.OnClickListener {

	final PaymentRetryCallback parent;

	EditCardClickListener(PaymentRetryCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditCardDialog editCardDialog = new EditCardDialog(
				new EditCardResultListener(this),
				parent.activity.cardPaymentType, parent.order.getPayment()
						.get(0).getCreditCardOrder().getNumber(),
				parent.activity.paymentTypes);
		editCardDialog.show(parent.activity.getFragmentManager(), "EditCard");
		dialog.dismiss();
	}

}
