/*
 * Cancel button handler for the campaign dialog; it only dismisses the Dialog it was given and
 * leaves the cached order as it is.
 */
package br.com.solvovia.ifood.presentation.payment;

import android.app.Dialog;
import android.view.View;

class CampaignCancelListener implements View.OnClickListener{
	private final CampaignCodeDialog owner;
	private final Dialog dialog;
	
	CampaignCancelListener(CampaignCodeDialog owner, Dialog dialog){
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
