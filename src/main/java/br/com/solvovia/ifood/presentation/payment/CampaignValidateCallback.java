/*
 * Lifecycle and error callback for the campaign validation request. It sends everything to the
 * host activity, which must be a BaseActivity. A loading message is shown on start and hidden on
 * finish. A single error opens an error dialog that is given the same request, so the request can
 * be repeated; a list of errors is shown as it comes.
 */
package br.com.solvovia.ifood.presentation.payment;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;

class CampaignValidateCallback extends WebCallback{
	private final CampaignApplyListener owner;
	private final WebRequest campaignRequest;
	
	CampaignValidateCallback(CampaignApplyListener owner, WebRequest campaignRequest){
		this.owner = owner;
		this.campaignRequest = campaignRequest;
	}
	
	@Override
	public void onErrors(String... values) {
		((BaseActivity)owner.owner.getActivity()).showErrors(values);
	}
	
	@Override
	public void onError(String title, String message) {
		((BaseActivity)owner.owner.getActivity()).showErrorDialog(title, message, campaignRequest);
	}

	@Override
	public void onStart() {
		((BaseActivity)owner.owner.getActivity()).showLoadingMessage("Validando o c\u00f3digo promocional...");
	}

	@Override
	public void onFinish(JSONResponse response) {
		((BaseActivity)owner.owner.getActivity()).hideLoading();
	}
}
