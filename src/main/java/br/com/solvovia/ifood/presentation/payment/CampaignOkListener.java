/*
 * Initial ok-button handler that only dismisses the dialog; CampaignCodeDialog replaces it with
 * CampaignApplyListener once the dialog starts.
 */
package br.com.solvovia.ifood.presentation.payment;

import android.app.Dialog;
import android.view.View;

class CampaignOkListener implements View.OnClickListener {
	private final CampaignCodeDialog owner;
	private final Dialog dialog;
	
	CampaignOkListener(CampaignCodeDialog owner, Dialog dialog){
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
