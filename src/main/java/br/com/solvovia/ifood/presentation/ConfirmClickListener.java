/*
 * Confirms the payment on click, but only after validatePayment returns true; a false result sends
 * nothing and leaves the screen as it is.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final PreviewPaymentActivity activity;
	
	ConfirmClickListener(PreviewPaymentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.validatePayment()) {
			activity.confirmPayment();
		}
	}

}
