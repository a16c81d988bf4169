/*
 * Closes the preview payment screen by finishing its activity when the bound view is clicked.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final PreviewPaymentActivity activity;
	
	CloseClickListener(PreviewPaymentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
