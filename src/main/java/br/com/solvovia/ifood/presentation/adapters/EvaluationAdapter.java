package br.com.solvovia.ifood.presentation.adapters;

import android.content.Context;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.order.Order;

import java.util.List;

/**
 * Rows of orders waiting for an evaluation: as OrderAdapter, with "Avaliar agora" in place of the
 * total.
 */
public class EvaluationAdapter extends OrderAdapter {

    public EvaluationAdapter(Context context, List<Order> orders) {
        super(context, orders);
    }

    @Override
    String getInfo(Order order) {
        return getContext().getString(R.string.evaluate_now);
    }
}
