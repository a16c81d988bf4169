/*
 * Lets any view it is set on open EvaluationOrderActivity's comment editor, the same action
 * EvaluationCommentEditClickListener performs.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class EvaluationOrderClickListener implements View.OnClickListener {
    final EvaluationOrderActivity activity;

    EvaluationOrderClickListener(EvaluationOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click calls openCommentEditor on the activity.
        activity.openCommentEditor();
    }
}
