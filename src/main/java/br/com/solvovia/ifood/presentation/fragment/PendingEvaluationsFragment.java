/*
 * Lists the user's orders from the last 180 days that still await evaluation, and opens the
 * evaluation screen for the order tapped. The request starts in onCreate, before the view exists.
 * PendingEvaluationsResultCallback fills the shared orders list or sets emptyShown, and
 * onCreateView replays either state if it runs afterwards. When the evaluation screen returns
 * RESULT_OK, the host EvaluationTabActivity is asked to refresh its evaluations.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.app.Activity;
import android.content.Intent;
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
import br.com.solvovia.ifood.presentation.EvaluationOrderActivity;
import br.com.solvovia.ifood.presentation.EvaluationTabActivity;
import br.com.solvovia.ifood.presentation.adapters.EvaluationAdapter;

import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.model.order.OrderFilter;
import com.miretec.webservice.model.order.StatusOrder;
import com.miretec.webservice.request.WebRequest;

import java.util.ArrayList;
import java.util.List;

public class PendingEvaluationsFragment extends BaseFragment {

    // region Variables //
    ListView ordersList;

    ProgressBar progressBar;

    EvaluationAdapter ordersAdapter;

    LinearLayout emptyView;

    TextView emptyText;

    /**
     * Shared in place with the adapter, the click listener and the result callback's lookup of the
     * order to open.
     */
    List<Order> orders;

    /**
     * Set by the result callback on an empty "00" response, so a view built afterwards starts in
     * the empty state.
     */
    Boolean emptyShown = false;

    // endregion //
    // region Inflate Methods //

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orders = new ArrayList<>();
        ordersAdapter = new EvaluationAdapter(getActivity(), orders);
        // The load starts here, before any view exists, and the getActivity() cast in
        // loadPendingOrders needs a BaseActivity host.
        loadPendingOrders();
    }

    public void loadPendingOrders() {
        OrderFilter filter = new OrderFilter();
        filter.setDaysQty(180);
        // Asks for unevaluated orders from the last 180 days, excluding status "CAN" and requiring
        // status "CON". Each status list holds one StatusOrder that carries only its code.
        filter.setEvaluated(false);
        List<StatusOrder> forbiddenStatus = new ArrayList<>();
        StatusOrder forbidden = new StatusOrder();
        forbidden.setCode("CAN");
        forbiddenStatus.add(forbidden);
        filter.setForbiddenStatus(forbiddenStatus);
        List<StatusOrder> requiredStatus = new ArrayList<>();
        StatusOrder required = new StatusOrder();
        required.setCode("CON");
        requiredStatus.add(required);
        filter.setRequiredStatus(requiredStatus);
        WebRequest request = ((BaseActivity) getActivity()).getApiClient().findOrders(filter);
        request.addListener(new PendingEvaluationsRequestCallback(this, request));
        request.addListener(new PendingEvaluationsResultCallback(this));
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
        if (emptyShown) {
            emptyView.setVisibility(View.VISIBLE);
            // This text differs from the one the result callback sets when the view already
            // exists. The message seen therefore depends on whether the result arrived before or
            // after the view was built.
            emptyText.setText("Você não possui pedidos não avaliados ;)");
        }
        // A result that arrived before this view was built shows the list at once.
        if (emptyShown || !orders.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            ordersList.setVisibility(View.VISIBLE);
        }
        ordersList.setAdapter(ordersAdapter);
        ordersList.setOnItemClickListener(new PendingEvaluationClickListener(this));
        return parentView;
    }
    // endregion //
    // region Activity Handling //

    final void openEvaluation(Order order) {
        Intent intent = new Intent(getActivity(), EvaluationOrderActivity.class);
        intent.putExtra("order", order);
        // Request code 7 must match the check in onActivityResult. Changing one without the other
        // stops the refresh.
        startActivityForResult(intent, 7);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other code or result is ignored. On success the host is cast to
        // EvaluationTabActivity, so it must be one.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            ((EvaluationTabActivity) getActivity()).refreshEvaluations();
        }
    }
    // endregion //

    // region Lifecycle Callbacks //

    @Override
    public void onStart() {
        super.onStart();
        // Each start tracks the page under the fixed name "HistoricoPedidos".
        TrackingManager.trackPage(getActivity(), "HistoricoPedidos");
    }

    // endregion //
}
