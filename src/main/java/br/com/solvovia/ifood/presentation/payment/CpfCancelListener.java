/*
 * Cancel button handler for the document dialog; it dismisses the Dialog it received without
 * calling the CpfListener.
 */
package br.com.solvovia.ifood.presentation.payment;

import android.app.Dialog;
import android.view.View;

class CpfCancelListener implements View.OnClickListener{
	private final CpfDialog owner;
	private final Dialog dialog;
	
	CpfCancelListener(CpfDialog owner, Dialog dialog){
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
