/*
 * Runs after the card is edited. It refreshes the shown card selection using the failed order's
 * option description, writes the new card into the cached order's first payment, stores the card
 * on the activity and resends the cached order.
 */
package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.presentation.payment.CardSavedListener;

import com.miretec.webservice.model.order.CreditCardOrder;
import com.miretec.webservice.model.order.Order;

import br.com.solvovia.ifood.cache.OrderCache;

class EditCardResultListener implements CardSavedListener {

	final EditCardClickListener parent;

	EditCardResultListener(EditCardClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onCardSaved(CreditCardOrder order) {
		// The shown selection is refreshed only when every link down to the description is
		// non-null; the save and resend below run either way.
		if (parent.parent.order.getPayment() != null
				&& parent.parent.order.getPayment().get(0) != null
				&& parent.parent.order.getPayment().get(0).getPaymentOption() != null
				&& parent.parent.order.getPayment().get(0).getPaymentOption()
						.getDescription() != null) {
			parent.parent.activity.showCardSelection(
					order, parent.parent.order.getPayment().get(0)
							.getPaymentOption().getDescription());
		}
		OrderCache.getInstance().getOrder().getPayment()
				.get(0).setCreditCardOrder(order);
		Order orderCache = OrderCache.getInstance().getOrder();
		parent.parent.activity.creditCardOrder = order;
		// The order sent is the one read back from the cache after the new card was set on its
		// first payment.
		parent.parent.activity.sendOrder(orderCache);
	}

}
