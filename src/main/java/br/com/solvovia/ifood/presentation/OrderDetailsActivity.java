/*
 * Shows one order's details: the restaurant header, the ordered items, and a footer with totals,
 * delivery or preparation time, date, payment, address, plus a button that dials the restaurant.
 * The order comes from saved state when there is one and otherwise from the intent extra "order".
 * It is saved again in onSaveInstanceState so it survives recreation. When no order is found, a
 * dialog that cannot be dismissed is shown, its button finishes the activity, and no view is
 * bound. Only the first entry of the order's restaurant list is read, for both the header and the
 * items.
 */
package br.com.solvovia.ifood.presentation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.adapters.OrderDetailsAdapter;
import br.com.solvovia.ifood.presentation.view.FloatingActionButton;
import br.com.solvovia.ifood.text.ImageLoader;
import br.com.solvovia.ifood.text.StringFormatter;

import com.miretec.webservice.model.order.Order;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Display the order status information.
 */
public class OrderDetailsActivity extends BaseActivity {

    Order order;
    ImageView logoImage;
    TextView restaurantNameView;
    TextView restaurantPhoneView;
    TextView deliveryFeeView;
    TextView voucherView;
    TextView totalView;
    TextView orderNumberView;
    TextView deliveryTimeTitleView;
    TextView deliveryTimeView;
    TextView dateView;
    TextView paymentView;
    TextView addressView;
    TextView addressTitleView;
    ImageView infoIcon;
    LinearLayout voucherLayout;
    FloatingActionButton phoneButton;
    ListView ordersList;
    OrderDetailsAdapter itemsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        // Saved state takes priority, so a recreated screen shows the order it last displayed.
        if (savedInstanceState != null) {
            order = (Order) savedInstanceState.getSerializable("order");
        } else {
            Intent intent = getIntent();
            order = intent != null ? (Order) intent.getSerializableExtra("order") : null;
        }

        if (order == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.error))
                    .setCancelable(false)
                    .setTitle(R.string.fail)
                    .setNeutralButton(getString(R.string.back), (dialog, id) -> finish());
            AlertDialog alert = builder.create();
            alert.show();
            // Returning here leaves all fields unset; the dialog's button is the only way out.
            return;
        }

        ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.view_order_details_list_footer, null);
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.view_order_details_list_header, null);

        logoImage = (ImageView) header.findViewById(R.id.image_restaurant_logo);
        restaurantNameView = (TextView) header.findViewById(R.id.text_restaurant_name);
        restaurantPhoneView = (TextView) header.findViewById(R.id.text_restaurant_phone);
        orderNumberView = (TextView) header.findViewById(R.id.text_order_number);
        // setElevation exists only on Lollipop and later, so older devices keep the toolbar's
        // default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Toolbar toolbar = (Toolbar) header.findViewById(R.id.toolbar);
            toolbar.setElevation(0);
        }
        ordersList = (ListView) findViewById(R.id.order_details);
        // Header and footer are attached before setAdapter, which older Android versions require;
        // passing false makes them non-selectable list rows.
        ordersList.addFooterView(footer, null, false);
        ordersList.addHeaderView(header, null, false);
        voucherLayout = (LinearLayout) footer.findViewById(R.id.linear_layout_voucher);
        voucherView = (TextView) footer.findViewById(R.id.voucher);
        deliveryFeeView = (TextView) footer.findViewById(R.id.delivery_fee);
        totalView = (TextView) footer.findViewById(R.id.total);
        deliveryTimeTitleView = (TextView) footer.findViewById(R.id.title_estimativa_entrega);
        deliveryTimeView = (TextView) footer.findViewById(R.id.details_estimativa_entrega);
        dateView = (TextView) footer.findViewById(R.id.details_date);
        paymentView = (TextView) footer.findViewById(R.id.details_forma_pagamento);
        addressTitleView = (TextView) footer.findViewById(R.id.details_label_endereco);
        addressView = (TextView) footer.findViewById(R.id.delivery_address);
        phoneButton = (FloatingActionButton) findViewById(R.id.fab_phone);

        phoneButton.setColor(Color.WHITE);
        infoIcon = (ImageView) footer.findViewById(R.id.info_icon);
        int infoIconTintColor = Color.parseColor("#7c7c7c");
        infoIcon.setColorFilter(infoIconTintColor);

        // A null togo flag counts as delivery, so the title falls back to delivery time.
        if (order.getTogo() != null && order.getTogo()) {
            deliveryTimeTitleView.setText(getString(R.string.order_details_prepare_time));
        } else {
            deliveryTimeTitleView.setText(getString(R.string.order_details_delivery_time));

        }

        // Index 0 of the restaurant orders is read here and below, so the order needs at least one
        // restaurant entry.
        ImageLoader.loadRestaurantLogo(this, order.getRestaurantOrder().get(0).getRestaurant().getLogoUrl(),
                logoImage);
        restaurantNameView.setText(order.getRestaurantOrder().get(0).getRestaurant().getName());
        restaurantPhoneView.setText(StringFormatter.formatPhone(order
                .getRestaurantOrder().get(0).getRestaurant().getPhoneIf()));

        showVoucher();
        deliveryFeeView.setText(StringFormatter.formatCurrency(order.getDeliveryFee().doubleValue()));
        totalView.setText(StringFormatter.formatCurrency(order.getTotalOrderValue().doubleValue()));
        // The number shows as its last four digits, zero-padded: 123456 becomes "Pedido #3456" and
        // 42 becomes "Pedido #0042".
        DecimalFormat decimalFormat = new DecimalFormat("0000");
        orderNumberView.setText("Pedido #"+decimalFormat.format(order.getNumber().longValue() % 10000L));
        // Shows a fifteen-minute window starting at the expected time: 30 becomes "30-45 min".
        if (order.getExpectedDeliveryTime() != null)
            deliveryTimeView.setText(order.getExpectedDeliveryTime() + "-" + order.getExpectedDeliveryTime().add(new BigDecimal(15)) + " min");

        if (order.getDate() != null) {
            // Day, month and four-digit year, followed by the hour and minute in parentheses; the
            // result is passed through Html.fromHtml.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy (HH:mm)", Locale.getDefault());
            dateView.setText(Html.fromHtml(String.format(sdf.format(order.getDate()))));
        }

        // Only the first payment is shown. For the "DIN" option a nonzero change amount is
        // appended with two decimals. Any other non-null description is shown as it is, and
        // otherwise the view is hidden but keeps its space.
        if (order.getPayment() != null && order.getPayment().size() > 0) {
            if ("DIN".equals(order.getPayment().get(0).getPaymentOption().getDescription())) {

                if (order.getPayment().get(0).getChange() != null &&
                        !order.getPayment().get(0).getChange().equals(0.0)) {
                    DecimalFormat formatter = new DecimalFormat("0.00");
                    paymentView.setText("Dinheiro (troco p/ R$ " + formatter.format(order.getPayment().get(0).getChange()) + ")");
                } else {
                    paymentView.setText("Dinheiro");
                }
            } else if (order.getPayment().get(0).getPaymentOption().getDescription() != null)
                paymentView.setText(order.getPayment().get(0).getPaymentOption().getDescription());
            else
                paymentView.setVisibility(View.INVISIBLE);
        } else {
            paymentView.setVisibility(View.INVISIBLE);
        }


        if (order.getTogo() != null && order.getTogo()) {
            addressTitleView.setText(getResources().getString(R.string.order_details_togo));
        } else {
            addressTitleView.setText(getResources().getString(R.string.order_details_address));
        }

        // Builds "street[, number] - [complement - ]district - city - zip"; the street number is
        // left out when the location requires a complement.
        if (order.getAddress() != null && order.getAddress().getLocation() != null && order.getAddress().getLocation().getAddress() != null) {
            String text = StringFormatter.capitalizeWords(order.getAddress().getLocation().getAddress()) + (order.getAddress().getLocation().getRequireCompl() ? "" : ", " + order.getAddress().getStreetNumber());
            String bairro = StringFormatter.capitalizeWords(order.getAddress().getLocation().getDistrict());
            bairro = order.getAddress().getCompl() != null ? order.getAddress().getCompl() + " - " + bairro : bairro;
            text += " - " + bairro;
            text += " - " + StringFormatter.capitalizeWords(order.getAddress().getLocation().getCity());
            String zipcode = order.getAddress().getLocation().getZipCode().toString();
            // Left-pads the zip code to eight digits before the hyphen goes after the fifth:
            // 1310100 becomes "01310100" and then "01310-100".
            while (zipcode.length() < 8) {
                zipcode = "0" + zipcode;
            }
            zipcode = zipcode.substring(0, 5) + "-" + zipcode.substring(5);
            text += " - " + zipcode;
            addressView.setText(text);
        } else {
            addressView.setVisibility(View.INVISIBLE);
        }

        // The dial button appears only when the restaurant phone is known and the device reports a
        // phone type; ACTION_DIAL opens the dialer with the number filled in without placing the
        // call.
        if (order.getRestaurantOrder().get(0).getRestaurant().getPhoneIf() != null) {
            TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
                phoneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The phone is read from the order at tap time, so the field of that
                        // restaurant entry is used again.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", order
                                .getRestaurantOrder().get(0).getRestaurant().getPhoneIf(), null));
                        startActivity(intent);
                    }
                });
            } else {
                phoneButton.setVisibility(View.GONE);
            }
        } else {
            phoneButton.setVisibility(View.GONE);
        }

        // The list shows the items of the first restaurant order, below the header and above the
        // footer.
        itemsAdapter = new OrderDetailsAdapter(this, order.getRestaurantOrder().get(0).getItens());
        ordersList.setAdapter(itemsAdapter);
        setupToolbar();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Finishes on the up button but still passes the event to super and returns its
                // result.
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A positive discount takes priority over a positive credit, and only one of them is shown;
     * when neither is positive, the voucher row keeps its visibility from the layout.
     */
    private void showVoucher() {
        if (order.getDiscount() != null && order.getDiscount().doubleValue() > 0.0) {
            voucherLayout.setVisibility(View.VISIBLE);
            voucherView.setText(StringFormatter.formatCurrency(order.getDiscount()));
        } else if (order.getCredit() != null && order.getCredit().doubleValue() > 0.0) {
            voucherLayout.setVisibility(View.VISIBLE);
            voucherView.setText(StringFormatter.formatCurrency(order.getCredit()));
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Tracks the page on every start, including a return from another screen.
        TrackingManager.trackPage(this, "DetalhesPedido");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the order under the same key onCreate reads back when restoring.
        outState.putSerializable("order", order);
    }


}
