package br.com.solvovia.ifood.presentation;

import android.view.View;

class PaymentCheckClickListener implements View.OnClickListener {

	final PreviewPaymentActivity activity;

	PaymentCheckClickListener(PreviewPaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean wasChecked = activity.paymentCheckBox.isChecked();
		activity.resetPaymentDisplay();

		if (!wasChecked) {
			activity.paymentCheckBox.setChecked(true);
			activity.selectedPaymentType = activity.defaultPaymentType;
		}
	}
}
