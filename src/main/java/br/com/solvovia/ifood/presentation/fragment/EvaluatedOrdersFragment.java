/*
 * Shows the user's evaluated orders from the last 180 days. onCreate builds the shared orders list
 * and adapter and starts the request at once, so the response can arrive before or after
 * onCreateView builds the view. EvaluatedOrdersResultCallback either fills the list or sets
 * emptyShown, and onCreateView replays that state when it runs later. Tapping a row opens the
 * order through EvaluatedOrderClickListener.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.BaseActivity;
import br.com.solvovia.ifood.presentation.adapters.OrderAdapter;

import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.model.order.OrderFilter;
import com.miretec.webservice.request.WebRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EvaluatedOrdersFragment extends BaseFragment {

	// region Variables //
	ListView ordersList;

	ProgressBar progressBar;

	OrderAdapter ordersAdapter;

	LinearLayout emptyView;

	TextView emptyText;

	/**
	 * Filled in place by the result callback. The adapter holds this same instance.
	 */
	List<Order> orders;

	/**
	 * Set by the result callback when no evaluated orders came back, so that onCreateView can show
	 * the empty view when the result arrived first.
	 */
	Boolean emptyShown = false;

	// endregion //

	// region Inflate Methods //

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orders = new ArrayList<>();
		ordersAdapter = new OrderAdapter(getActivity(), orders);
		// The load starts before any view exists, which is why the result callback checks the view
		// fields for null.
		loadOrders();
	}

	public void loadOrders() {
		OrderFilter filter = new OrderFilter();
		// Asks for evaluated orders from the last 180 days. The callback still drops any returned
		// order that has no evaluation.
		filter.setDaysQty(180);
		filter.setEvaluated(true);
		WebRequest request = ((BaseActivity) getActivity()).getApiClient().findOrders(filter);
		request.addListener(new EvaluatedOrdersRequestCallback(this, request));
		request.addListener(new EvaluatedOrdersResultCallback(this));
		request.execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View parentView = inflater.inflate(R.layout.fragment_evaluations_list, container, false);
		progressBar = (ProgressBar) parentView.findViewById(R.id.progressBar);
		ordersList = (ListView) parentView.findViewById(R.id.to_evaluate_list);
		emptyView = (LinearLayout) parentView.findViewById(R.id.no_evaluations);
		emptyText = (TextView) parentView.findViewById(R.id.no_eval_text);
		// emptyShown is only set to true by the result callback, so a view built before any result
		// keeps the empty view in its layout state.
		if (emptyShown) {
			emptyView.setVisibility(View.VISIBLE);
		}
		// A result that arrived before this view was built shows the list at once.
		if (emptyShown || !orders.isEmpty()) {
			progressBar.setVisibility(View.GONE);
			ordersList.setVisibility(View.VISIBLE);
		}
		ordersList.setAdapter(ordersAdapter);
		ordersList.setOnItemClickListener(new EvaluatedOrderClickListener(this));
		return parentView;
	}
	// endregion //

	// region Lifecycle Callbacks //
	@Override
	public void onStart() {
		super.onStart();
		TrackingManager.trackPage(getActivity(), "HistoricoPedidos");
	}

	// endregion //

	// region Result Handler Method //
	final void removeUnevaluated(List<Order> orders) {
		// Removal goes through the iterator because removing inside a for-each loop would throw
		// ConcurrentModificationException. The list passed in is changed in place.
		Iterator<Order> iterator = orders.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().getEvaluation() == null) {
				iterator.remove();
			}
		}
	}
	// endregion //

}
