/*
 * Toggles the coupon. When the voucher box is unchecked and no campaign applies, it opens the
 * campaign code dialog with a listener that applies the entered code. Otherwise it asks to remove
 * the current voucher.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.presentation.payment.CampaignCodeDialog;

class CouponClickListener implements View.OnClickListener {

	final PreviewPaymentActivity activity;

	CouponClickListener(PreviewPaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.voucherCheck.isChecked()
				&& !activity.hasCampaign()) {
			CampaignCodeDialog campaignDialog = new CampaignCodeDialog();
			campaignDialog.show(activity.getFragmentManager(), "CouponDialog");
			campaignDialog.setCampaignListener(new CouponResultListener(this));
		} else {
			activity.showVoucherRemoveDialog();
		}
	}

}
