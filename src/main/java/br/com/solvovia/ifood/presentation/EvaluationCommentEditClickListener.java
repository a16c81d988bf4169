package br.com.solvovia.ifood.presentation;

import android.view.View;

class EvaluationCommentEditClickListener implements View.OnClickListener {
    final EvaluationOrderActivity activity;

    EvaluationCommentEditClickListener(EvaluationOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tap on the edit button opens the comment editor again.
        activity.openCommentEditor();
    }
}
