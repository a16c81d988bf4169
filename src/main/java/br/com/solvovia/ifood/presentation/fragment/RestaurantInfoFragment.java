/*
 * Shows one restaurant's details. onCreateView sets the action bar title from the restaurant
 * already cached in OrderCache and looks up the views. loadRestaurant then sends a details request
 * through the activity's API client with two listeners: one routes errors to the activity, and the
 * other calls handleResponse. A response with code "00" and a parsable "restaurant" object
 * replaces the cached restaurant and is bound into the header, the description, today's opening
 * hours and one row per payment option. bindRestaurant dereferences the description, hours and
 * payment views directly, so a response must not be handled before onCreateView has assigned them.
 * onDestroy asks the activity to release its requests.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.presentation.RestaurantDetailsActivity;
import br.com.solvovia.ifood.presentation.view.RestaurantDetailsHeaderView;
import br.com.solvovia.ifood.text.StringFormatter;

import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.restaurant.OpeningHour;
import com.miretec.webservice.model.restaurant.PaymentOption;
import com.miretec.webservice.model.restaurant.PaymentType;
import com.miretec.webservice.model.restaurant.Restaurant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Fragment for restaurant details.
 * <ul>
 * Includes:
 * <li>Restaurant information</li>
 * </ul>
 */
public class RestaurantInfoFragment extends BaseFragment {

    /**
     * Shared with RestaurantInfoResponseCallback, which logs under the same tag.
     */
    static final String TAG = RestaurantInfoFragment.class.getSimpleName();
    /**
     * Becomes true only after handleResponse has parsed, cached and bound a restaurant; a failed
     * or empty response leaves it unchanged.
     */
    public boolean loaded = false;
    /**
     * Kept in a field so RestaurantDetailsCallback can pass the request that failed to the
     * activity's error display, and so the activity can cancel it (releaseRequests).
     */
    public WebRequest request;
    private LinearLayout paymentTypesLayout;
    private RestaurantDetailsHeaderView headerView;
    private TextView descriptionView;
    private TextView hoursView;
    private TextView hourTitleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_restaurant_info, container, false);

        // This reads the restaurant cached before the screen opened
        // (RestaurantListFragment.openRestaurantDetails stores it), so the title is available
        // before any details response arrives.
        Restaurant restaurant = OrderCache.getInstance().getRestaurant();

        // The cast requires the fragment to be hosted by RestaurantDetailsActivity; the same holds
        // in onDestroy, loadRestaurant and the callbacks.
        RestaurantDetailsActivity activity = (RestaurantDetailsActivity) getActivity();
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setTitle(restaurant.getName());

        // These references are kept for bindRestaurant, which fills them after the details request
        // returns.
        descriptionView = (TextView) view.findViewById(R.id.restaurant_info_description);
        hoursView = (TextView) view.findViewById(R.id.restaurant_info_hours);
        hourTitleView = (TextView) view.findViewById(R.id.restaurant_info_hour_title);
        paymentTypesLayout = (LinearLayout) view.findViewById(R.id.linear_layout_payment_types);
        headerView = (RestaurantDetailsHeaderView) view.findViewById(R.id.restaurant_info_header);

        return view;
    }

    /**
     * The activity's releaseRequests runs after the superclass teardown; it is the counterpart of
     * the request kept in the request field.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((RestaurantDetailsActivity) getActivity()).releaseRequests();
    }

    /**
     * Called by RestaurantInfoResponseCallback. Nothing happens unless the response is non-null,
     * its code is "00" and a "restaurant" object can be parsed from its data, so a failed load
     * keeps the restaurant already cached and the views as they are.
     */
    void handleResponse(JSONResponse response) {
        if (response != null && response.getCode().equals("00")) {
            Restaurant restaurant = ResponseParser.parseObject("restaurant", Restaurant.class, response.getData());

            if (restaurant != null) {
                this.loaded = true;
                // The parsed restaurant replaces the cached one before binding, so later readers
                // of OrderCache see the fetched details.
                OrderCache.getInstance().setRestaurant(restaurant);
                bindRestaurant(restaurant);
            }
        }
    }

    /**
     * Fill the restaurant data
     *
     * @param restaurant the restaurant
     */
    private void bindRestaurant(Restaurant restaurant) {
        // The header is updated only when it was found in the layout; the false flag is passed
        // through to RestaurantDetailsHeaderView unchanged.
        if (headerView != null && restaurant != null) {
            headerView.setRestaurant(restaurant, false);
        }

        // Both null and an empty description hide the view entirely rather than showing a blank
        // line.
        if (restaurant.getDescription() == null || restaurant.getDescription().isEmpty()) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(restaurant.getDescription());
        }


        // The map is keyed by each entry's raw day-of-week string, and its value is one line per
        // opening period for that day. For example, two "SEG" entries from 11:00 to 14:00 and from
        // 18:00 to 23:00 become one value of two lines joined by a newline.
        Map<String, String> dayMap = new HashMap<>();
        if (restaurant.getOpeningHours() != null) {
            // Opening and closing times are printed as 24-hour HH:mm, so 18:30 stays "18:30" in
            // any locale.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());

            for (int i = 0; i < restaurant.getOpeningHours().size(); i++) {
                // An entry missing its day, opening time or closing time is skipped instead of
                // producing a partial line.
                if (restaurant.getOpeningHours().get(i) != null &&
                        restaurant.getOpeningHours().get(i).getDayOfWeek() != null &&
                        restaurant.getOpeningHours().get(i).getOpeningTime() != null &&
                        restaurant.getOpeningHours().get(i).getClosingTime() != null) {

                    String hours = (StringFormatter.capitalize(restaurant.getOpeningHours().get(i).getDayOfWeek())) +
                            " das " +
                            format.format(restaurant.getOpeningHours().get(i).getOpeningTime().getTime()) +
                            " às " +
                            format.format(restaurant.getOpeningHours().get(i).getClosingTime().getTime());

                    // A repeated day gets a newline and the new period appended, which keeps split
                    // shifts in list order.
                    if (dayMap.keySet().contains(restaurant.getOpeningHours().get(i).getDayOfWeek())) {
                        dayMap.put(restaurant.getOpeningHours().get(i).getDayOfWeek(), dayMap.get(restaurant.getOpeningHours().get(i).getDayOfWeek()) + "\n" + hours);

                    }else{
                        dayMap.put(restaurant.getOpeningHours().get(i).getDayOfWeek(), hours);
                    }

                }
            }


            // This is reached when the list exists but no entry passed the checks above, for
            // example an empty list. A null list instead hides both hour views in the else branch
            // below.
            if (dayMap.size() == 0) {
                hoursView.setText("Dia a dia 08:00 às 20");
                hoursView.setTextColor(getResources().getColor(R.color.list_text_subtitle));
            }else{


                // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, using the
                // device's current date and default time zone.
                final int dayOfWeekValue = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

                /**
                 * 1 = Domingo
                 * 2 = Segunda
                 * 3 = Terça
                 * 4 = Quarta
                 * 5 = Quinta
                 * 6 = Sexta
                 * 7 = Sábado
                 */
                Map<Integer, String> dayNumberToStringMap = new HashMap<>();
                // For today's hours to be found, these abbreviations must match the server's day
                // strings exactly, including case. On a Monday, for example, the value 2 maps to
                // "SEG", and dayMap.get("SEG") supplies the text.
                dayNumberToStringMap.put(Calendar.SUNDAY, "DOM");
                dayNumberToStringMap.put(Calendar.MONDAY, "SEG");
                dayNumberToStringMap.put(Calendar.TUESDAY, "TER");
                dayNumberToStringMap.put(Calendar.WEDNESDAY, "QUA");
                dayNumberToStringMap.put(Calendar.THURSDAY, "QUI");
                dayNumberToStringMap.put(Calendar.FRIDAY, "SEX");
                dayNumberToStringMap.put(Calendar.SATURDAY, "SAB");

                // When days are listed but today is not among them, the not-open string is shown
                // instead of another day's hours.
                if (dayMap.get(dayNumberToStringMap.get(dayOfWeekValue)) != null){
                    hoursView.setText(dayMap.get(dayNumberToStringMap.get(dayOfWeekValue)));
                }else{
                    hoursView.setText(R.string.restaurante_info_not_open);
                }
            }
        } else {
            // The title is hidden together with the hours so that no empty section heading
            // remains.
            hoursView.setVisibility(View.GONE);
            hourTitleView.setVisibility(View.GONE);
        }

        // Each payment type contributes one row per payment option; a type whose option list is
        // null adds nothing, and a null type list hides the whole section.
        if (restaurant.getPaymentTypes() != null) {

            // The inflater is built on the application context taken from BaseFragment's context
            // field, not on the activity.
            final Context context = this.context.getApplicationContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            for (PaymentType type : restaurant.getPaymentTypes()) {

                if (type.getPaymentOptions() != null) {

                    for (PaymentOption card : type.getPaymentOptions()) {

                        LinearLayout paymentRow = (LinearLayout) inflater.inflate(R.layout.view_item_payment_row, null);
                        ImageView paymentImageView = (ImageView) paymentRow.findViewById(R.id.payment_row_image);
                        TextView paymentTextView = (TextView) paymentRow.findViewById(R.id.payment_row_text);
                        // The icon URL is the content base URL plus "icones/" plus the option code
                        // plus ".png". A code of "VISA", for example, gives
                        // "<base>icones/VISA.png", which Universal Image Loader loads into the
                        // row's image view.
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(StringFormatter.getContentUrl(context) + "icones/" + card.getCode() + ".png", paymentImageView);
                        // The description is lowercased before capitalizeWords, so an all-caps
                        // label such as "MASTERCARD" is normalized first.
                        paymentTextView.setText(String.valueOf(StringFormatter.capitalizeWords(card.getDescription().toLowerCase())));
                        paymentTypesLayout.addView(paymentRow);
                    }

                }
            }
        } else {
            paymentTypesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Calls the web service to fetch the details of the Restaurant with the id provided and only updates the cached
     * restaurant when the result is received and everything worked as expected.
     *
     * @param id ID of the Restaurant whose details must be fetched from the remote server
     */
    public void loadRestaurant(long id) {
        Log.d(TAG, "getRestaurantDetails() id: " + id);
        // The request is stored in the field before listeners are attached so that
        // RestaurantDetailsCallback can pass it to showErrorDialog and the activity can release
        // it.
        request = ((RestaurantDetailsActivity) getActivity()).getApiClient().createRestaurantRequest(id);
        // The error listener and the response listener both hold this fragment. Only the response
        // listener leads to handleResponse and the cache update.
        request.addListener(new RestaurantDetailsCallback(this));
        request.addListener(new RestaurantInfoResponseCallback(this));
        request.execute();
    }

}
