/*
 * Decrements the item quantity on the add-item screen by one. It reads the current count from the
 * quantity view, then writes the new count back to the activity's field, the view and the order,
 * and shows the new total. It refreshes the choices when the menu item needs them, and turns off
 * the minus button once the count reaches 1.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.text.StringFormatter;

import java.math.BigDecimal;

class AddItemQuantityDecrementListener implements View.OnClickListener {

    final AddItemActivity activity;

    AddItemQuantityDecrementListener(AddItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The displayed text is the source of the count, so text that is not a number makes
        // parseInt throw. A count of 1 or less leaves everything unchanged.
        if (Integer.parseInt(activity.quantityView.getText().toString()) > 1) {
            activity.quantity = Integer.parseInt(activity.quantityView.getText().toString()) - 1;
            activity.quantityView.setText(Integer.parseInt(activity.quantityView.getText().toString()) - 1 + "");
            activity.itemOrder.updateQuantity(new BigDecimal(activity.quantity));
            String value = StringFormatter.formatCurrency(activity.itemOrder.getTotalValue());
            activity.totalValueView.setText(value);
            if (activity.itemMenu.getNeedChoices()) {
                activity.refreshChoices();
            }
            // Traced: at 3 the count becomes 2 and the button stays on; at 2 it becomes 1 and the
            // button is turned off.
            if (activity.quantity > 1) {
                activity.decreaseButton.setEnabled(true);
            } else {
                activity.decreaseButton.setEnabled(false);
            }
        }
    }
}
