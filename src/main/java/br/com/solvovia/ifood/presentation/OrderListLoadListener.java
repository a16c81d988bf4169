/*
 * Fills the previous orders screen from the order list reply.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.order.Order;

import java.util.List;

class OrderListLoadListener extends WebResponseCallback {

	final PreviousOrdersActivity activity;
	
	OrderListLoadListener(PreviousOrdersActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONResponse response) {
		// The loading view is hidden before the code check, so a null or failed response ends with
		// neither the list nor the empty view shown.
		activity.loadingView.setVisibility(View.GONE);
		
		if (response != null && "00".equals(response.getCode())) {
			List<Order> orders = ResponseParser.parseList("orderList", Order.class, response.getData());
			// A non-empty list is appended to the activity's orders and the adapter is notified;
			// an empty list shows the empty view instead.
			if (orders.size() > 0) {
				activity.orders.addAll(orders);
				
				activity.ordersAdapter.notifyDataSetChanged();
				activity.ordersView.setVisibility(View.VISIBLE);
			} else {
				activity.emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

}
