/*
 * Callback that receives the campaign code after the server accepts it.
 */
package br.com.solvovia.ifood.presentation.payment;

public interface CampaignCodeListener {
	public void onCampaignCodeEntered(String campaignCode);
}
