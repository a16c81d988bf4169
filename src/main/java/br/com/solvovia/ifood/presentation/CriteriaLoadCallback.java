/*
 * Fills the evaluation screen with criteria from the server. It acts only on a non-null response
 * with code "00". The one "1-10" criterion drives the overall evaluation and starts at grade 10.
 * The others are inflated as rows into the criteria list.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.restaurant.EvaluationCriteria;

import java.util.List;

class CriteriaLoadCallback extends WebResponseCallback {

    final EvaluationOrderActivity activity;

    CriteriaLoadCallback(EvaluationOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONResponse response) {
        if (response != null && "00".equals(response.getCode())) {
            // The list is read from the "evaluationcriterias" key of the response data.
            List<EvaluationCriteria> criterias = ResponseParser.parseList("evaluationcriterias",
                    EvaluationCriteria.class, response.getData());
            LinearLayout layout = (LinearLayout) activity.findViewById(R.id.criteriaList);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (EvaluationCriteria criteria : criterias) {
                // the "1-10" criteria goes to the overall evaluation; the others get their own view
                if (criteria.getType().equals("1-10")) {
                    activity.overallEvaluation.setEvaluationCriteria(criteria);
                    activity.overallEvaluation.setGrade(10d);
                } else {
                    // The match ignores case because the description is lower-cased first. A
                    // description such as "Nota do Site" contains "site", so it gets no row.
                    if (criteria.getDescription().toLowerCase().indexOf("site") == -1)
                        activity.addCriteriaRow(layout, inflater, criteria);
                }
            }
        }
    }

}
