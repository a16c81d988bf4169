/*
 * Opens the change dialog for the cached order. The dialog is prefilled with the first payment's
 * change amount as text when that amount is set and above zero; otherwise it gets null.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.cache.OrderCache;

import com.miretec.webservice.model.order.Order;

class ChangeClickListener implements View.OnClickListener {

	final PreviewPaymentActivity activity;
	
	ChangeClickListener(PreviewPaymentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String original = null;
		
		Order order = OrderCache.getInstance().getOrder();
		// The checks run left to right, so each getter is called only after the previous value is
		// non-null. A zero or negative change counts as none.
		if (order.getPayment() != null && order.getPayment().get(0) != null && order.getPayment().get(0).getChange() != null && order.getPayment().get(0).getChange().doubleValue() > 0) {
			original = order.getPayment().get(0).getChange().toString();
		}
		
		activity.showChangeDialog(original);
	}

}
