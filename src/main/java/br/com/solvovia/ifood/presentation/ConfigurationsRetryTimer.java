package br.com.solvovia.ifood.presentation;

import android.os.CountDownTimer;

/**
 * Only the end of the countdown matters. Ticks are ignored, and onFinish calls
 * showPushTagsError.
 */
class ConfigurationsRetryTimer extends CountDownTimer {
    final ConfigurationsActivity activity;

    ConfigurationsRetryTimer(ConfigurationsActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        activity.showPushTagsError();
    }
}
