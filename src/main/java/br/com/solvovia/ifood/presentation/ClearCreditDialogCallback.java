package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.MaterialDialog;
import com.miretec.webservice.model.order.Order;

import java.math.BigDecimal;

/**
 * Handles the dialog that asks whether to drop applied credit.
 */
class ClearCreditDialogCallback extends MaterialDialog.ButtonCallback {

    final PreviewPaymentActivity activity;

    ClearCreditDialogCallback(PreviewPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // Credit and discount are set to zero and the campaign code to null on the cached order.
        // Then the discount (with the credit) and total displays are refreshed.
        Order order = br.com.solvovia.ifood.cache.OrderCache.getInstance().getOrder();
        order.setCredit(new BigDecimal(0));
        order.setDiscount(new BigDecimal(0));
        order.setCampaignCode(null);
        activity.updateDiscount();
        activity.updateTotal();

        super.onPositive(dialog);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        // Re-checks the credit box so it still matches the credit that is kept.
        activity.voucherCheck.setChecked(true);
        super.onNegative(dialog);
    }

}
