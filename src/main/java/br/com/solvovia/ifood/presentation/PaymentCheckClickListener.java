/*
 * Selects the cheque option. The button's checked state is read before resetCardSelection runs;
 * only a button that was unchecked is checked again and made the selected payment type. Tapping a
 * checked button leaves things as resetCardSelection left them.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class PaymentCheckClickListener implements View.OnClickListener {

	final PreviewPaymentActivity activity;

	PaymentCheckClickListener(PreviewPaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean wasChecked = activity.chequeButton.isChecked();
		activity.resetCardSelection();

		if (!wasChecked) {
			activity.chequeButton.setChecked(true);
			activity.selectedPaymentType = activity.chequePaymentType;
		}
	}
}
