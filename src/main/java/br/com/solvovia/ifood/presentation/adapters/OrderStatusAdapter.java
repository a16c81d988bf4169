/*
 * Drives a list that shows an order's tracking state as one animated status row, optionally
 * followed by a web page row. The caller supplies a fixed list of prebuilt row views. getItem
 * picks the first row from that list by the current status string, and any other position gets
 * slot 6. getView fills and animates the chosen view for its status, wires its buttons to small
 * listener classes that call back into openOrderDetails or the retry request, and loads webUrl
 * into a WebView for the second row. setStatus and setExtraRowEnabled refresh the list. setOrder,
 * setWebUrl and setRetryRequest only store values, so they must come before the refresh that needs
 * them.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.presentation.OrderDetailsActivity;

import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.order.Order;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class OrderStatusAdapter extends BaseAdapter
{
    /**
     * Hosting context. It is package-visible so the listener classes can start activities from it.
     */
    Context context;
    /**
     * Request rerun by TryAgainClickListener; while it is null, taps on the retry rows do nothing.
     */
    WebRequest retryRequest;
    /**
     * Prebuilt rows indexed by the slotIndex constants. getItem reads indices 0 through 9, so the
     * list needs ten views for every status to resolve without IndexOutOfBoundsException.
     */
    private ArrayList<View> views;
    private String webUrl;
    /**
     * The initial value matches none of the status constants. Until setStatus is called, the first
     * row therefore uses the default slot 8 and getView applies no status setup.
     */
    private String status = "no-order";
    /**
     * The second row appears only when this is true, a web URL is set and the status is not
     * canceled.
     */
    private boolean extraRowEnabled = false;

    /**
     * Slot mapping used by getItem: 0 arrived, 1 canceled, 2 approved, 3 preparing, 4 requesting,
     * 5 sending, 6 web page row, 7 no order, 8 try again and any unlisted status, 9 no connection.
     */
    private final int slotIndex0 = 0;
    private final int slotIndex1 = 1;
    private final int slotIndex2 = 2;
    private final int slotIndex3 = 3;
    private final int slotIndex4 = 4;
    private final int slotIndex5 = 5;
    private final int slotIndex6 = 6;
    private final int slotIndex7 = 7;
    private final int slotIndex8 = 8;
    private final int slotIndex9 = 9;

    /**
     * These are final fields set to constants, so they can serve as switch case labels. Matching
     * in the switches is exact and case-sensitive. Note that the no-connection string uses a
     * hyphen where the others use underscores.
     */
    private final String statusArrived = "ARRIVED";
    private final String statusCanceled = "CANCELED";
    private final String statusApproved = "APPROVED";
    private final String statusPreparing = "PREPARING";
    private final String statusRequesting = "REQUESTING";
    private final String statusSending = "SENDING";
    private final String statusWaiting = "WAITING";
    private final String statusNoOrder = "NO_ORDER";
    private final String statusNoConnection = "NO-CONNECTION";
    private final String statusTryAgain = "TRY_AGAIN";

    /**
     * Constructor that instantiates a OrderStatusAdapter
     *
     * @param context Hosting activity context
     * @param views Row views collection
     */
    public OrderStatusAdapter(Context context, ArrayList<View> views)
    {
        this.context = context;
        this.views = views;
    }

    public void setStatus(String status)
    {
        // The refresh makes the list ask again for row 0, which now maps to the new status's view.
        this.status = status;
        this.notifyDataSetChanged();
    }

    public void setWebUrl(String webUrl)
    {
        // No refresh happens here; a new URL takes effect on the next getView of row 1 or the next
        // count change.
        this.webUrl = webUrl;
    }

    public void setRetryRequest(WebRequest request)
    {
        this.retryRequest = request;
    }

    public void setExtraRowEnabled(boolean extraRowEnabled)
    {
        this.extraRowEnabled = extraRowEnabled;
        this.notifyDataSetChanged();
    }

    private Order order;
    /**
     * getView reads the order for the preparing, sending and arrived statuses, and
     * openOrderDetails passes it on. It must be set before those statuses are shown, or getView
     * throws NullPointerException.
     */
    public void setOrder(Order order)
    {
        this.order = order;
    }

    public boolean hasWebUrl()
    {
        // A null or empty URL both count as absent, which keeps getCount at a single row.
        return webUrl != null && !webUrl.isEmpty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The row is always the prebuilt view from getItem and convertView is ignored, so each
        // status keeps its own view instance.
        View v = (View) this.getItem(position);

        // Position 0 is the status row; any other position is the web page row.
        if (position == 0)
        {
            switch (status)
            {
                case statusApproved:
                    // show fork animation
                    ImageView forkPanAnimationImage = (ImageView) v.findViewById(R.id.status_order_fork_animation);
                    // The fork image is made visible before it is animated, so the layout
                    // presumably starts with it hidden.
                    forkPanAnimationImage.setVisibility(View.VISIBLE);
                    Animation forkPanAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_fork_animation);
                    forkPanAnimationImage.setAnimation(forkPanAnimation);
                    forkPanAnimation.startNow();

                    View externalGreenCircle = v.findViewById(R.id.status_arrived_circular_external);
                    Animation externalGreenCircleAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_header_animation);
                    externalGreenCircle.setAnimation(externalGreenCircleAnimation);
                    externalGreenCircleAnimation.startNow();

                    View internalGreenCircle = v.findViewById(R.id.status_arrived_circular_internal);
                    Animation internalGreenCircleAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_header_animation);
                    internalGreenCircle.setAnimation(internalGreenCircleAnimation);
                    internalGreenCircleAnimation.startNow();

                    View detailsButton = v.findViewById(R.id.order_status_details_button);
                    detailsButton.setOnClickListener(new ApprovedDetailsListener(this));
                    break;
                case statusCanceled:
                    TextView messageTextView = (TextView) v.findViewById(R.id.status_order_canceled_message);
                    // When the payment is online, the message becomes the canceled text plus the
                    // extra online-payment line. Otherwise the layout's own text stays.
                    if (this.isOnlinePayment())
                        messageTextView.setText(String.format(context.getString(R.string.order_status_canceled_message) +
                                context.getString(R.string.order_status_canceled_message_no_online_payment)));

                    View cancelDetailsButton = v.findViewById(R.id.order_status_details_button);
                    cancelDetailsButton.setOnClickListener(new CanceledDetailsListener(this));
                    View newOrderButton = v.findViewById(R.id.order_status_new_order_button);
                    newOrderButton.setOnClickListener(new NewOrderClickListener(this));
                    break;
                case statusPreparing:
                    // The order time is formatted as hours and minutes in the device's default
                    // time zone, for example "14:05", and inserted into the preparing message.
                    SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                    String date = sdf2.format(order.getDate());
                    TextView preparingOrderDate = (TextView) v.findViewById(R.id.order_status_preparing_message);
                    preparingOrderDate.setText(String.format(context.getResources().getString(R.string.order_status_preparing_message), date));
                    ImageView fireBig = (ImageView) v.findViewById(R.id.status_preparing_fire_big);
                    ImageView fireSmall = (ImageView) v.findViewById(R.id.status_preparing_fire_small);
                    Animation animBigFire = AnimationUtils.loadAnimation(context, R.anim.status_tracking_fire_fast);
                    Animation animSmallFire = AnimationUtils.loadAnimation(context, R.anim.status_tracking_fire_slow);
                    fireBig.startAnimation(animBigFire);
                    fireSmall.startAnimation(animSmallFire);

                    ImageView panShakeImage = (ImageView) v.findViewById(R.id.status_preparing_pan);
                    Animation panShakeAnimation = AnimationUtils.loadAnimation(context, R.anim.status_tracking_pan);
                    panShakeImage.startAnimation(panShakeAnimation);

                    ImageView saltShakeImage = (ImageView) v.findViewById(R.id.status_preparing_salt);
                    Animation saltShakeAnimation = AnimationUtils.loadAnimation(context, R.anim.status_tracking_salt);
                    saltShakeImage.startAnimation(saltShakeAnimation);

                    View preparingButton = v.findViewById(R.id.order_status_details_button);
                    preparingButton.setOnClickListener(new PreparingDetailsListener(this));
                    break;
                case statusSending:
                    TextView deliveryDate = (TextView) v.findViewById(R.id.order_status_sending_delivery_time);
                    // The delivery time comes from the first restaurant of the order plus "min",
                    // so a value of 40 shows "40min".
                    String deliveryTime = order.getRestaurantOrder().get(0).getRestaurant().getDeliveryTime() + "min";
                    deliveryDate.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.order_status_sending_delivery_time), deliveryTime)));
                    ImageView buildingsImage = (ImageView) v.findViewById(R.id.status_sending_buildings);
                    Animation buildingsAnimation = AnimationUtils.loadAnimation(context, R.anim.status_tracking_buildings);
                    buildingsImage.startAnimation(buildingsAnimation);

                    ImageView motocicleImage = (ImageView) v.findViewById(R.id.status_sending_motocicle);
                    Animation motocicleAnimation = AnimationUtils.loadAnimation(context, R.anim.status_tracking_moto);
                    motocicleImage.startAnimation(motocicleAnimation);

                    View sendingButton = v.findViewById(R.id.order_status_details_button);
                    sendingButton.setOnClickListener(new SendingDetailsListener(this));
                    break;
                case statusArrived:
                    SimpleDateFormat sdfArrived = new SimpleDateFormat("HH:mm");
                    // The arrived message uses the order's delivery date, formatted as HH:mm like
                    // the preparing case.
                    String dateArrived = sdfArrived.format(order.getDeliveryDate());
                    TextView orderArrivedDate = (TextView) v.findViewById(R.id.order_status_arrived_message);
                    orderArrivedDate.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.order_status_arrived_message), dateArrived)));
                    ImageView circularInternalImage = (ImageView) v.findViewById(R.id.status_arrived_circular_internal);
                    ImageView circularExternalImage = (ImageView) v.findViewById(R.id.status_arrived_circular_external);
                    Animation circularAnimation = AnimationUtils.loadAnimation(context, R.anim.status_tracking_arrived_circle);
                    // One Animation instance drives both circles, and another drives both vapor
                    // images, so each pair runs in step.
                    circularInternalImage.startAnimation(circularAnimation);

                    circularExternalImage.startAnimation(circularAnimation);

                    ImageView leftVaporImage = (ImageView) v.findViewById(R.id.status_arrived_vapor_left);
                    ImageView rightVaporImage = (ImageView) v.findViewById(R.id.status_arrived_vapor_right);

                    Animation vaporSteamAnimation = AnimationUtils.loadAnimation(context, R.anim.status_tracking_steam);
                    leftVaporImage.startAnimation(vaporSteamAnimation);
                    rightVaporImage.startAnimation(vaporSteamAnimation);

                    View arrivedButton = v.findViewById(R.id.order_status_details_button);
                    arrivedButton.setOnClickListener(new ArrivedDetailsListener(this));
                    break;
                case statusRequesting:
                    ImageView mailImage = (ImageView) v.findViewById(R.id.status_requesting_mail);
                    Animation mailAnimation = AnimationUtils.loadAnimation(context, R.anim.status_tracking_mail);
                    mailImage.startAnimation(mailAnimation);

                    ImageView cloudSmallImage = (ImageView) v.findViewById(R.id.status_requesting_cloud_small);
                    ImageView cloudSmallCenterImage = (ImageView) v.findViewById(R.id.status_requesting_cloud_small_center);
                    ImageView cloudMiniImage = (ImageView) v.findViewById(R.id.status_requesting_cloud_mini);
                    ImageView cloudMediumLeftImage = (ImageView) v.findViewById(R.id.status_requesting_cloud_medium_left);
                    ImageView cloudMediumRightImage = (ImageView) v.findViewById(R.id.status_requesting_cloud_medium_right);

                    Animation cloudFinishedSlideAnimation = AnimationUtils.loadAnimation(context, R.anim.status_tracking_cloud_slide_fast);
                    // The three small clouds use the slow slide and the two medium clouds use the
                    // fast one.
                    Animation cloudRequestingSlideAnimation = AnimationUtils.loadAnimation(context, R.anim.status_tracking_cloud_slide_slow);

                    cloudSmallImage.startAnimation(cloudRequestingSlideAnimation);
                    cloudSmallCenterImage.startAnimation(cloudRequestingSlideAnimation);
                    cloudMiniImage.startAnimation(cloudRequestingSlideAnimation);
                    cloudMediumLeftImage.startAnimation(cloudFinishedSlideAnimation);
                    cloudMediumRightImage.startAnimation(cloudFinishedSlideAnimation);
                    // fall through: requesting also retries on click
                case statusNoConnection:
                    // Requesting falls through into this case, so both the requesting row and the
                    // no-connection row retry when the whole row is tapped.
                    v.setOnClickListener(new TryAgainClickListener(this));
                    break;
                case statusWaiting:
                    // WAITING has no slot of its own in getItem, so this setup is applied to the
                    // default slot 8 view. It changes the title to the sending text and shows the
                    // progress wheel.
                    TextView orderSendingText = (TextView) v.findViewById(R.id
                            .order_status_waiting_title);
                    orderSendingText.setText(context.getString(R.string.order_status_sending));
                    ProgressWheel pw = (ProgressWheel) v.findViewById(R.id.status_order_progress_wheel);
                    pw.setVisibility(View.VISIBLE);
                    break;
                // Statuses without setup here, such as no order or try again, show their prebuilt
                // view unchanged.
                default:
                    break;
            }
        }
        else
        {
            // load url into webview
            WebView wb = (WebView) v.findViewById(R.id.status_order_webview);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app. loadUrl runs each time row 1 is bound.
            wb.setWebViewClient(new WebViewClient());
            wb.loadUrl(webUrl);
        }
        return v;
    }

    public boolean isOnlinePayment()
    {
        // The payment counts as online only when the first payment's type code equals "1". A null
        // order gives false.
        return order != null &&
                order.getPayment().get(0).getPaymentOption().getPaymentType()
                        .getCode().equals("1");
    }

    public void openOrderDetails()
    {
        // The current order travels to OrderDetailsActivity as a Serializable extra under the key
        // "order".
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getCount()
    {
        // For example, with a URL set, the extra row enabled and status "SENDING" the count is 2.
        // Status "canceled" in any letter case gives 1.
        return (!this.hasWebUrl() || !this.extraRowEnabled || this.status.equalsIgnoreCase(statusCanceled) ? 1:2);
    }

    @Override
    public Object getItem(int position)
    {
        if (position == slotIndex0)
        {
            // the first row shows the view matching the current status
            switch (this.status)
            {
                case statusArrived:
                    return this.views.get(slotIndex0);
                case statusApproved:
                    return this.views.get(slotIndex2);
                case statusCanceled:
                    return this.views.get(slotIndex1);
                case statusPreparing:
                    return this.views.get(slotIndex3);
                case statusRequesting:
                    return this.views.get(slotIndex4);
                case statusSending:
                    return this.views.get(slotIndex5);
                case statusNoOrder:
                    return this.views.get(slotIndex7);
                case statusNoConnection:
                    return this.views.get(slotIndex9);
                case statusTryAgain:
                // TRY_AGAIN and every unlisted status, including WAITING and the initial
                // "no-order", share slot 8.
                default:
                    return this.views.get(slotIndex8);
            }
        }
        // Every position other than 0 maps to the web page row in slot 6.
        return this.views.get(slotIndex6);
    }

    @Override
    public long getItemId(int position)
    {
        // The row id is simply the position.
        return position;
    }
}
