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
		parent.activity.couponText.setText(txt);
		parent.activity.couponText.setVisibility(View.VISIBLE);
		parent.activity.couponCheckBox.setChecked(true);
		parent.activity.recalculateTotal();
		parent.activity.updatePaymentSummary();
		parent.activity.refreshOrderView();
	}

}
