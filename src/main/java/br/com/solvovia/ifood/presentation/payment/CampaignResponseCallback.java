/*
 * Forwards the validation reply to the dialog behind the apply listener, reached through that
 * listener's owner field; onCampaignResponse then decides what the reply means.
 */
package br.com.solvovia.ifood.presentation.payment;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class CampaignResponseCallback extends WebResponseCallback {
	private final CampaignApplyListener owner;
	
	CampaignResponseCallback(CampaignApplyListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onResponse(JSONResponse response) {
		owner.owner.onCampaignResponse(response);
	}
}
