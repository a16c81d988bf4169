/*
 * Clears the change amount by closing the dialog and setting the cached order's first payment
 * change to zero. ChangeClickListener then treats that zero as no change and passes null to its
 * dialog.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Dialog;
import android.view.View;

import br.com.solvovia.ifood.cache.OrderCache;


import java.math.BigDecimal;

class ResetChangeListener implements View.OnClickListener {

	final PreviewPaymentActivity activity;
	final Dialog dialog;
	
	ResetChangeListener(PreviewPaymentActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		OrderCache.getInstance().getOrder().getPayment().get(0).setChange(new BigDecimal(0));
	}

}
