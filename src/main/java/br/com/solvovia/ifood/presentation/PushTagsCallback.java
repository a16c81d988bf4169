/*
 * Receives the stored push tags for ConfigurationsActivity and turns the restaurant, status,
 * general and offers rows from a loading state into working switches. The map-taking a first
 * cancels the timer. Then, for each row, it checks the switch when the tag equals 1, shows the
 * switch, hides its progress view, attaches the listener that sends the tag, and makes a tap on
 * the row toggle the switch. The exception-taking a shows the push-tags error. Every listener
 * created here holds this object and reaches the activity through it.
 */
package br.com.solvovia.ifood.presentation;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Map;

class PushTagsCallback implements com.arellomobile.android.push.j {
    final ConfigurationsActivity activity;
    final CountDownTimer timer;

    PushTagsCallback(ConfigurationsActivity activity, CountDownTimer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void a(Map<String, Object> tags) {
        // The timer is cancelled as soon as this runs, even when the map is null.
        timer.cancel();

        // With a null map nothing below runs, so every row stays as it was.
        if (tags != null) {
            activity.restaurantSwitch.setVisibility(View.VISIBLE);
            activity.restaurantProgress.setVisibility(View.GONE);

            // The listener is cleared before setChecked, so restoring the stored state does not
            // send the tag back. A value of 1 checks the switch; any other value, or a tag never set,
            // leaves it as is.
            if (Integer.valueOf(1).equals(tags.get("restaurant"))) {
                activity.restaurantSwitch.setOnCheckedChangeListener(null);
                activity.restaurantSwitch.setChecked(true);
            }

            // Attached after the stored state is restored, so only later changes send a tag.
            activity.restaurantSwitch.setOnCheckedChangeListener(new RestaurantSwitchListener(this));

            activity.restaurantLayout.setClickable(true);
            activity.restaurantLayout.setOnClickListener(new RestaurantSwitchClickListener(this));

            // Status follows the same steps as restaurant, and general and offers repeat them
            // below.
            if (Integer.valueOf(1).equals(tags.get("status"))) {
                activity.statusSwitch.setOnCheckedChangeListener(null);
                activity.statusSwitch.setChecked(true);
            }

            activity.statusSwitch.setVisibility(View.VISIBLE);
            activity.statusProgress.setVisibility(View.GONE);

            activity.statusSwitch.setOnCheckedChangeListener(new StatusSwitchListener(this));

            activity.statusLayout.setClickable(true);
            activity.statusLayout.setOnClickListener(new StatusSwitchClickListener(this));

            if (Integer.valueOf(1).equals(tags.get("general"))) {
                activity.generalSwitch.setOnCheckedChangeListener(null);
                activity.generalSwitch.setChecked(true);
            }

            activity.generalSwitch.setVisibility(View.VISIBLE);
            activity.generalProgress.setVisibility(View.GONE);

            activity.generalSwitch.setOnCheckedChangeListener(new GeneralSwitchListener(this));

            activity.generalLayout.setClickable(true);
            activity.generalLayout.setOnClickListener(new GeneralSwitchClickListener(this));

            if (Integer.valueOf(1).equals(tags.get("offers"))) {
                activity.offersSwitch.setOnCheckedChangeListener(null);
                activity.offersSwitch.setChecked(true);
            }

            activity.offersSwitch.setVisibility(View.VISIBLE);
            activity.promoProgress.setVisibility(View.GONE);

            activity.offersSwitch.setOnCheckedChangeListener(new OffersSwitchListener(this));

            activity.offersLayout.setClickable(true);
            activity.offersLayout.setOnClickListener(new OffersSwitchClickListener(this));

        }
    }

    @Override
    public void a(Exception error) {
        // Any exception leads to the same call ConfigurationsRetryTimer makes when it finishes,
        // and no row is changed.
        activity.showPushTagsError();
    }
}
