/*
 * Initial ok-button handler that only dismisses the dialog; CpfDialog replaces it with
 * CpfValidateListener in onStart.
 */
package br.com.solvovia.ifood.presentation.payment;

import android.app.Dialog;
import android.view.View;

class CpfOkListener implements View.OnClickListener {
	private final CpfDialog owner;
	private final Dialog dialog;
	
	CpfOkListener(CpfDialog owner, Dialog dialog){
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
