/*
 * Applies an entered campaign code to the preview payment screen. It shows the code in the voucher
 * field and checks the voucher box, then refreshes the total, the discount and the item list in
 * that order.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.presentation.payment.CampaignCodeListener;

class CouponResultListener implements CampaignCodeListener {

	final CouponClickListener parent;

	CouponResultListener(CouponClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onCampaignCodeEntered(String txt) {
		parent.activity.voucherValue.setText(txt);
		parent.activity.voucherValue.setVisibility(View.VISIBLE);
		parent.activity.voucherCheck.setChecked(true);
		parent.activity.updateTotal();
		parent.activity.updateDiscount();
		parent.activity.populateOrderItems();
	}

}
