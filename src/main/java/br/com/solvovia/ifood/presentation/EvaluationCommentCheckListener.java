/*
 * Keeps EvaluationCommentActivity.isPublic in step with the public checkbox on every change.
 */
package br.com.solvovia.ifood.presentation;

import android.widget.CompoundButton;

class EvaluationCommentCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EvaluationCommentActivity activity;

    EvaluationCommentCheckListener(EvaluationCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads publicCheckBox instead of the isChecked argument; the two agree only while this
        // listener is set on that box.
        activity.isPublic = activity.publicCheckBox.isChecked();
    }
}
