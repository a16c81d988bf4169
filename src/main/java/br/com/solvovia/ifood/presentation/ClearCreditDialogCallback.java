package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;
import com.miretec.webservice.model.order.Order;

import java.math.BigDecimal;

/**
 * Handles the dialog that asks whether to drop applied credit.
 */
class ClearCreditDialogCallback extends n {

    final PreviewPaymentActivity activity;

    ClearCreditDialogCallback(PreviewPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(h dialog) {
        // Credit and discount are set to zero and the campaign code to null on the cached order.
        // Then the discount (with the credit) and total displays are refreshed.
        Order order = br.com.solvovia.ifood.cache.OrderCache.getInstance().getOrder();
        order.setCredit(new BigDecimal(0));
        order.setDiscount(new BigDecimal(0));
        order.setCampaignCode(null);
        activity.updateDiscount();
        activity.updateTotal();

        super.a(dialog);
    }

    @Override
    public void b(h dialog) {
        // Re-checks the credit box so it still matches the credit that is kept.
        activity.voucherCheck.setChecked(true);
        super.b(dialog);
    }

}
