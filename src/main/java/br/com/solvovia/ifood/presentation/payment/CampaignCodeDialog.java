/*
 * Single-field dialog for a campaign code, pre-filled from the cached order. onStart swaps the ok
 * button's dismiss-only listener for CampaignApplyListener, which sends the code for validation.
 * The reply returns through onCampaignResponse. On code "00" it replaces the cached order and
 * notifies campaignListener; on any other code it clears the order's campaign fields.
 * campaignListener must be set through setCampaignListener before a "00" reply arrives.
 */
package br.com.solvovia.ifood.presentation.payment;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.order.Order;

public class CampaignCodeDialog extends BaseDialogFragment {
	TextView campaignField;
	CampaignCodeListener campaignListener;
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {	
		Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_Dialog);
		
		dialog.setContentView(R.layout.dialog_singlefield);
		
		((TextView)dialog.findViewById(R.id.title)).setText(R.string.preview_payment_voucher_code);
		
		campaignField = (TextView)dialog.findViewById(R.id.field);
		
		Order currentOrder = OrderCache.getInstance().getOrder();
		
		if(currentOrder != null && currentOrder.getCampaignCode() != null && !"".equals(currentOrder.getCampaignCode())){
			campaignField.setText(currentOrder.getCampaignCode());
		}
		
		Button ok = (Button)dialog.findViewById(R.id.ok);
		// This dismiss-only listener is replaced in onStart, so taps after the dialog starts go
		// through validation instead.
		ok.setOnClickListener(new CampaignOkListener(this, dialog));
		
		Button cancel = (Button)dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new CampaignCancelListener(this, dialog));
		
		return dialog;
	}

	@Override
	public void onStart() {
	    super.onStart();

	    Dialog dialog = getDialog();

	    // With no dialog there is no button to rewire.
	    if (dialog != null){
			Button positive = (Button)dialog.findViewById(R.id.ok);
			positive.setOnClickListener(new CampaignApplyListener(this));
	    }
	}
	
	/**
	 * True only when the field exists and holds at least one character; a code made only of spaces
	 * still counts.
	 */
	final boolean hasCampaignCode(){
		return campaignField != null && campaignField.getText() != null && campaignField.getText().toString() != null &&
				!"".equals(campaignField.getText().toString());
	}
	
	public void onCampaignResponse(JSONResponse response){
		if(response.getCode().equals("00")){
			// The reply's data is parsed as an Order under the "orderDeliveryFee" key, and that
			// Order replaces the cached one, so later reads of OrderCache see the server's
			// version.
			Order order = ResponseParser.parseObject("orderDeliveryFee", Order.class, response.getData());
			OrderCache.getInstance().setOrder(order);
			
			campaignListener.onCampaignCodeEntered(campaignField.getText().toString());
			
			// A message from the server takes priority over the local confirmation text.
			if(response.getMessage() != null){
				Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getActivity(), R.string.campaign_valid, Toast.LENGTH_SHORT).show();
			}
			
			dismiss();
		}else{
			if(response.getMessage() != null){
				Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
			}
			
			// The dialog stays open here, so the user can edit the code and try again.
			clearCampaignOrder();
		}
	}
	
	/**
	 * Resets code, message, credit and discount on the cached order; OrderCache must hold an order
	 * when this runs.
	 */
	final void clearCampaignOrder(){
		Order order = OrderCache.getInstance().getOrder();
		order.setCampaignMessage(null);
		order.setCampaignCode(null);
		
		order.setCredit(null);
		
		order.setDiscount(null);
	}
	
	public void setCampaignListener(CampaignCodeListener listener) {
		this.campaignListener = listener;
	}
}
