/*
 * Maps a seek bar to a grade for one evaluation item and shows that grade in a label. While the
 * bar is dragged, each progress value sets the grade. When the drag ends, the bar snaps to the
 * nearest lower multiple of 10.
 */
package br.com.solvovia.ifood.presentation;

import android.widget.SeekBar;
import android.widget.TextView;

import com.miretec.webservice.model.restaurant.EvaluationItem;

class GradeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final EvaluationOrderActivity activity;
    final TextView valueView;
    final EvaluationItem item;

    GradeSeekBarListener(EvaluationOrderActivity activity, TextView valueView, EvaluationItem item) {
        this.activity = activity;
        this.valueView = valueView;
        this.item = item;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // snap the progress to a multiple of 10 without re-triggering this listener
        int i = Math.round(seekBar.getProgress() / 10);
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setProgress(i * 10);
        seekBar.setOnSeekBarChangeListener(this);
        valueView.setText(String.valueOf(i + 1));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 57 gives (67)/10 = 6, which matches the snapped value. So the grade stays
        // correct even though the snap updates nothing while the listener is detached.
        int grade = Math.round((progress + 10) / 10);
        valueView.setText(String.valueOf(grade));
        item.setGrade((double) grade);
    }
}
