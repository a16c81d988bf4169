/*
 * When the submit view is tapped, builds an Evaluation from EvaluationOrderActivity's state and
 * sends it. The Evaluation holds the order number, the per-item grades plus the overall grade, an
 * optional comment and the public flag. submitEvaluation attaches two listeners to the request
 * before executing it: one shows loading and errors, the other acts on the response code.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.restaurant.Evaluation;
import com.miretec.webservice.model.restaurant.EvaluationItem;

import java.util.ArrayList;
import java.util.List;

class EvaluationSubmitClickListener implements View.OnClickListener {
    final EvaluationOrderActivity activity;

    EvaluationSubmitClickListener(EvaluationOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Evaluation evaluation = new Evaluation();
        evaluation.setOrderNumber(activity.order.getNumber());
        // The item graded by the seek bar goes into a copy of the list, so a second send after a
        // refusal holds it once.
        List<EvaluationItem> items = new ArrayList<>(activity.evaluationItems);
        items.add(activity.overallEvaluation);
        evaluation.setEvaluationItens(items);

        // A null or empty comment is left unset on the Evaluation instead of being sent as empty
        // text.
        if (activity.comment != null &&
            !activity.comment.equals("")) {
            evaluation.setComment(activity.comment);
        }

        // isPublic is the value that EvaluationCommentCheckListener copies from the public
        // checkbox.
        evaluation.setVisible(activity.isPublic);

        submitEvaluation(evaluation);
    }

    private void submitEvaluation(Evaluation evaluation){
        WebRequest request = activity.getApiClient().evaluateOrder(evaluation);
        request.addListener(new EvaluationSubmitCallback(this, request));
        request.addListener(new EvaluationSuccessCallback(this));
        request.execute();
    }
}
