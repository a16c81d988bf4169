/*
 * Cancel button handler for the payment selection dialog; it dismisses the given Dialog and
 * reports no selection to the listener.
 */
package br.com.solvovia.ifood.presentation.payment;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener{
	private final PaymentSelectionDialog owner;
	private final Dialog dialog;
	
	DismissDialogListener(PaymentSelectionDialog owner, Dialog dialog){
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
