/*
 * Keeps the remaining-character counter of EvaluationCommentActivity current while the comment is
 * typed; only onTextChanged does any work.
 */
package br.com.solvovia.ifood.presentation;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.solvovia.ifood.cachorrodorosario.R;

class CommentTextWatcher implements TextWatcher {
    final EvaluationCommentActivity activity;

    CommentTextWatcher(EvaluationCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Remaining count is 300 minus the current length, so 120 typed characters show 180, and
        // text longer than 300 shows a negative number.
        activity.counterView.setText(activity.getString(R.string.order_evaluation_caracteres_count, String.valueOf(300 - s.length())));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // recurso nao usado
    }

    @Override
    public void afterTextChanged(Editable s) {
        // recurso nao usado
    }
}
