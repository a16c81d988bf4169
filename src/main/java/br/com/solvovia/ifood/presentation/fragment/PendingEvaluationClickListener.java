/*
 * Turns a tap on a pending-evaluation row into openEvaluation for that order, which starts the
 * evaluation screen.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.miretec.webservice.model.order.Order;

class PendingEvaluationClickListener implements AdapterView.OnItemClickListener {

    final PendingEvaluationsFragment fragment;

    PendingEvaluationClickListener(PendingEvaluationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list has no header, so the position maps straight to an index of fragment.orders.
        Order order = fragment.orders.get(position);
        fragment.openEvaluation(order);
    }
}
