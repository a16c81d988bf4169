/*
 * Turns each move of the overall-grade seek bar into a grade for the evaluation screen. It shows
 * the grade in the activity's text view, stores it on the activity's overall evaluation and
 * recolours the bar. Only progress changes matter here; starting and stopping a touch do nothing.
 */
package br.com.solvovia.ifood.presentation;

import android.graphics.Color;
import android.widget.SeekBar;

class OverallGradeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final EvaluationOrderActivity activity;

    OverallGradeSeekBarListener(EvaluationOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * fromUser is not checked, so a setProgress call from code updates the text, the stored grade
     * and the colour just as a drag does.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Seek bar progress 0–9 maps to grades 1–10. For example, progress 4 becomes grade 5,
        // which is shown as "5" and stored as 5.0.
        progress = progress + 1;

        activity.notaIfoodView.setText(String.valueOf(progress));
        // The grade is written straight away on every move, so the evaluation always holds the
        // last position shown, even without any stop-tracking event.
        activity.overallEvaluation.setGrade((double) progress);

        // Each grade gets its own colour, from red at low grades through yellow to green at 10. A
        // grade outside 1–10 leaves the colour unchanged.
        switch (progress) {
            case 1:
                activity.setSeekBarColor(seekBar, Color.parseColor("#ba2220"));
                break;
            case 2:
                activity.setSeekBarColor(seekBar, Color.parseColor("#cc2629"));
                break;
            case 3:
                activity.setSeekBarColor(seekBar, Color.parseColor("#dc3636"));
                break;
            case 4:
                activity.setSeekBarColor(seekBar, Color.parseColor("#e7983e"));
                break;
            case 5:
                activity.setSeekBarColor(seekBar, Color.parseColor("#efc131"));
                break;
            case 6:
                activity.setSeekBarColor(seekBar, Color.parseColor("#efe831"));
                break;
            case 7:
                activity.setSeekBarColor(seekBar, Color.parseColor("#dbef31"));
                break;
            case 8:
                activity.setSeekBarColor(seekBar, Color.parseColor("#c5ef31"));
                break;
            case 9:
                activity.setSeekBarColor(seekBar, Color.parseColor("#30d130"));
                break;
            case 10:
                activity.setSeekBarColor(seekBar, Color.parseColor("#0f990f"));
                break;
        }
    }
}
