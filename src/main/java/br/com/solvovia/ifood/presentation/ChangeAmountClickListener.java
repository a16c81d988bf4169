/*
 * Confirms the cash-change dialog on the payment screen. A checked box means no change; otherwise
 * the typed amount must pass isValidChange. Both accepted paths select money as the payment, show
 * the choice and close the dialog. A rejected value clears the change, shows a toast and leaves
 * the dialog open with no payment type.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.order.Order;

import java.math.BigDecimal;
import java.text.DecimalFormat;

class ChangeAmountClickListener implements View.OnClickListener {

    final PreviewPaymentActivity activity;
    final EditText text;
    final CheckBox checkBox;
    final Dialog dialog;

    ChangeAmountClickListener(PreviewPaymentActivity activity, EditText text, CheckBox checkBox, Dialog dialog) {
        this.activity = activity;
        this.text = text;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Order order = OrderCache.getInstance().getOrder();

        String value = text.getText().toString();

        // The no-change path never writes the payment's change field, so whatever it held stays.
        if (checkBox.isChecked()) {
            // No change
            activity.resetCardSelection();
            activity.moneyChangeValue.setText(activity.getString(R.string.preview_payment_no_change));
            activity.moneyChangeValue.setVisibility(View.VISIBLE);
            activity.moneyButton.setChecked(true);

            activity.selectedPaymentType = activity.moneyPaymentType;
            dialog.dismiss();
        } else if (activity.isValidChange(value)) {

            activity.resetCardSelection();

            Double targetAmount = activity.parseDoubleOrZero(value);

            // Pattern "0" drops decimals with half-even rounding: an amount of 50.7 would show as
            // 51, while 50.7 is what gets stored below.
            DecimalFormat formatter = new DecimalFormat("0");
            activity.moneyChangeValue.setText(activity.getString(R.string.preview_payment_change_to, formatter.format(targetAmount)));
            activity.moneyChangeValue.setVisibility(View.VISIBLE);
            activity.moneyButton.setChecked(true);

            // Only the first payment entry is written, so the list must hold at least one.
            order.getPayment().get(0).setChange(BigDecimal.valueOf(targetAmount));
            activity.selectedPaymentType = activity.moneyPaymentType;
            dialog.dismiss();
        } else {
            activity.moneyChangeValue.setText("0");
            activity.moneyChangeValue.setVisibility(View.GONE);
            order.getPayment().get(0).setChange(new BigDecimal(0));

            Toast.makeText(activity.getBaseContext(), R.string.preview_payment_error_invalid_change, Toast.LENGTH_SHORT).show();

            // Resetting to null undoes any earlier money selection.
            activity.selectedPaymentType = null;
        }
    }
}
