/*
 * Raises the item quantity on AddItemActivity by one per tap. It then refreshes what depends on
 * the quantity: the quantity text, the order's quantity and total price, the choices when the menu
 * item needs them, and whether decreasing is allowed.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.text.StringFormatter;

import java.math.BigDecimal;

class IncrementQuantityListener implements View.OnClickListener {
    final AddItemActivity activity;

    IncrementQuantityListener(AddItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The count is read back from the text view on every tap, so a view showing "2" becomes 3.
        activity.quantity = Integer.parseInt(activity.quantityView.getText().toString());
        activity.quantity += 1;
        activity.quantityView.setText(String.valueOf(activity.quantity));
        activity.itemOrder.updateQuantity(new BigDecimal(activity.quantity));

        String value = StringFormatter.formatCurrency(activity.itemOrder.getTotalValue());

        activity.totalValueView.setText(value);

        if (activity.itemMenu.getNeedChoices()) {
            activity.refreshChoices();
        }

        // Decrease is enabled only above 1; going from 1 to 2 turns it on.
        if (activity.quantity > 1) {
            activity.decreaseButton.setEnabled(true);
        } else {
            activity.decreaseButton.setEnabled(false);
        }
    }
}
