/*
 * Handles the campaign dialog's ok button after onStart installs it. A non-empty code is written
 * into the cached order and sent for validation. An empty one shows a toast, clears the order's
 * campaign fields and closes the dialog.
 */
package br.com.solvovia.ifood.presentation.payment;

import android.view.View;
import android.widget.Toast;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.order.Order;

class CampaignApplyListener implements View.OnClickListener {
	final CampaignCodeDialog owner;
	
	CampaignApplyListener(CampaignCodeDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		if(owner.hasCampaignCode()){
			Order order = OrderCache.getInstance().getOrder();
			order.setCampaignCode(owner.campaignField.getText().toString());
			
			WebRequest campaignRequest = owner.apiService.validateCampaign(order);
			// Two listeners share the one request: CampaignValidateCallback handles loading and
			// errors, and CampaignResponseCallback hands the reply back to the dialog.
			campaignRequest.addListener(new CampaignValidateCallback(this, campaignRequest));
			campaignRequest.addListener(new CampaignResponseCallback(this));
			campaignRequest.execute();
		}else{
			Toast.makeText(owner.getActivity(), R.string.campaign_invalid, Toast.LENGTH_SHORT).show();
			
			owner.clearCampaignOrder();
			
			owner.dismiss();
		}
	}
}
