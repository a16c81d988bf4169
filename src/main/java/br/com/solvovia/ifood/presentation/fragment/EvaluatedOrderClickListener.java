/*
 * Opens EvaluatedOrderActivity for the tapped order and passes the Order in the "order" extra.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import br.com.solvovia.ifood.presentation.EvaluatedOrderActivity;

import com.miretec.webservice.model.order.Order;

class EvaluatedOrderClickListener implements AdapterView.OnItemClickListener {

    final EvaluatedOrdersFragment fragment;

    EvaluatedOrderClickListener(EvaluatedOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list has no header row, so the position indexes fragment.orders directly. That is
        // the same list the adapter displays.
        Order orderConfirmed = fragment.orders.get(position);
        Intent intent = new Intent(fragment.getActivity(), EvaluatedOrderActivity.class);
        intent.putExtra("order", orderConfirmed);
        fragment.startActivity(intent);
    }
}
