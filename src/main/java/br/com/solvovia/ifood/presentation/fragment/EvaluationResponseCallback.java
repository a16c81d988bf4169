/*
 * Handles the parsed response of an evaluation request for a RestaurantEvaluationFragment. Only a
 * "00" code takes the success path: the evaluations are grouped into the fragment's list, and on
 * the first page the criteria averages, the total count and the list header are also set up. Any
 * other outcome shows a toast whose text depends on whether the first page or a later one failed.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;
import android.widget.Toast;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.restaurant.Evaluation;
import com.miretec.webservice.model.restaurant.EvaluationItem;

import java.util.List;

class EvaluationResponseCallback extends WebResponseCallback {
    EvaluationResponseCallback(RestaurantEvaluationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final RestaurantEvaluationFragment fragment;

    @Override
    public void onResponse(JSONResponse response) {
        // Cleared before anything else, so the scroll listener may request another page even when
        // this one failed.
        fragment.loadingMore = false;
        if (response != null && "00".equals(response.getCode())) {

            List<Evaluation> evaluations = ResponseParser.parseList("evaluations", Evaluation.class, response.getData());
            fragment.groupEvaluations(evaluations);

            if (fragment.page == 1) {
                fragment.averages = ResponseParser.parseList("evaluationsAverages", EvaluationItem.class, response.getData());
                // This total drives paging in EvaluationScrollListener.
                fragment.totalEvaluations = ResponseParser.parseObject("quantity", Integer.class, response.getData()).intValue();
                fragment.buildHeader();


                // Only the first page chooses between the empty layout and the list; later pages
                // never hide the list.
                if (evaluations == null || evaluations.isEmpty()) {
                    fragment.emptyLayout.setVisibility(View.VISIBLE);
                    fragment.listView.setVisibility(View.GONE);
                } else {
                    fragment.emptyLayout.setVisibility(View.GONE);
                    fragment.listView.setVisibility(View.VISIBLE);

                }
            }
            fragment.evaluationAdapter.notifyDataSetChanged();
            // Set only on success; a failed load leaves it unchanged.
            fragment.loaded = true;



        } else {
            if (fragment.page == 1) {
                Toast.makeText(
                        fragment.getActivity(),
                        R.string.restaurant_evaluation_error_retrieve_evaluations,
                        Toast.LENGTH_LONG
                ).show();
                fragment.emptyLayout.setVisibility(View.VISIBLE);
                fragment.listView.setVisibility(View.GONE);
            } else {
                Toast.makeText(
                        fragment.getActivity(),
                        R.string.restaurant_evaluation_error_retrieve_more_evaluations,
                        Toast.LENGTH_LONG
                ).show();
            }
        }
    }
}
