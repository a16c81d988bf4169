/*
 * Acts on the response of the evaluation submit. Code "00" thanks the user, sets RESULT_OK and
 * closes EvaluationOrderActivity. A null response, or any other code, shows the evaluation error
 * dialog.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.widget.Toast;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class EvaluationSuccessCallback extends WebResponseCallback {
    final EvaluationSubmitClickListener owner;

    EvaluationSuccessCallback(EvaluationSubmitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONResponse response) {
        // Writing "00".equals keeps a null code from throwing; it is treated like any other
        // failing code.
        if (response != null &&
            "00".equals(response.getCode())) {
            Toast.makeText(owner.activity, R.string.pending_evaluation_thanks, Toast.LENGTH_SHORT).show();
            owner.activity.setResult(Activity.RESULT_OK);
            owner.activity.finish();
        } else {
            // No request is attached to this dialog, unlike the one EvaluationSubmitCallback
            // shows.
            owner.activity.showErrorDialog(owner.activity.getString(R.string.pending_evaluation_error_title),
                                               owner.activity.getString(R.string.pending_evaluation_error),
                                               null);
        }
    }
}
