/*
 * Toggles a CPF on the order from the payment screen. When cpfNoteCheck reads unchecked, CpfDialog
 * collects a CPF and CpfDialogCallback stores it; otherwise the CPF is removed.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.presentation.payment.CpfDialog;

class CpfCheckClickListener implements View.OnClickListener {

    final PreviewPaymentActivity activity;

    CpfCheckClickListener(PreviewPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.cpfNoteCheck.isChecked()) {
            // The callback gets this listener so it can reach the activity's views. Nothing
            // changes until a CPF is entered.
            CpfDialog dialog = new CpfDialog(new CpfDialogCallback(this));
            dialog.show(activity.getFragmentManager(), "CpfDialog");
        } else {
            // Drops the order's CPF, hides and clears the shown one and unchecks the box.
            OrderCache.getInstance().getOrder().setCPF(null);
            activity.cpfNoteValue.setVisibility(View.GONE);
            activity.cpfNoteValue.setText("");
            activity.cpfNoteCheck.setChecked(false);
        }
    }

}
