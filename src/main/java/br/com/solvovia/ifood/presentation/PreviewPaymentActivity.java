/*
 * Shows the order review and payment screen. It renders the cached order's restaurant, items,
 * delivery fee, discount and total, lets the user pick one payment kind, and sends the order to
 * the server. Three web requests drive it. The payment list fills the payment-type fields and
 * decides which payment rows are visible. The delivery fee reply replaces the cached order and
 * unlocks sending, and a checkout reply with code "00" opens the status screen. The OrderCache
 * singleton and its first payment entry are shared by every handler, while canSubmit keeps
 * confirmPayment from starting a second checkout before handleOrderResponse runs.
 */
package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.MaterialDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.DocumentValidator;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.text.ImageLoader;
import br.com.solvovia.ifood.text.LocationUtils;
import br.com.solvovia.ifood.text.StringFormatter;

import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.model.order.CreditCardOrder;
import com.miretec.webservice.model.order.GarnishItemOrder;
import com.miretec.webservice.model.order.GarnishOrder;
import com.miretec.webservice.model.order.ItemOrder;
import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.model.order.PaymentOrder;
import com.miretec.webservice.model.restaurant.PaymentOption;
import com.miretec.webservice.model.restaurant.PaymentType;
import com.miretec.webservice.model.restaurant.Restaurant;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The LocationListener callbacks only update lastLocation and the two provider flags. The payment
 * rows below work by storing a one-option copy in selectedPaymentType and clearing the state of
 * the other kinds.
 */
public class PreviewPaymentActivity extends BaseActivity implements LocationListener {
    private static final String TAG = PreviewPaymentActivity.class.getSimpleName();

    /**
     * Row views for each payment kind. The card and ticket rows pair an image with a text that
     * shows the chosen option. Money and cheque use radio buttons that the listeners check and
     * uncheck themselves.
     */
    private LinearLayout cardContainer;
    ImageView cardImage;
    TextView cardButton;
    private LinearLayout ticketContainer;
    ImageView ticketImage;
    TextView ticketButton;
    private LinearLayout moneyContainer;
    RadioButton moneyButton;
    TextView moneyChangeValue;
    private LinearLayout chequeContainer;
    RadioButton chequeButton;
    private LinearLayout voucherContainer;
    CheckBox voucherCheck;
    TextView voucherValue;

    /**
     * CPF note row: onCreate checks it and shows the document when the cached order holds a valid
     * CPF or CNPJ.
     */
    private LinearLayout cpfNoteContainer;
    CheckBox cpfNoteCheck;
    TextView cpfNoteValue;

    private ImageView restaurantLogo;
    private TextView restaurantName;
    private TextView restaurantCuisine;
    private LinearLayout orderItemList;
    private LinearLayout deliveryFeeContainer;
    private TextView deliveryFeeValue;
    private TextView addressValue;
    private TextView totalValue;
    private Button modifyButton;
    private LinearLayout discountContainer;
    private TextView discountValue;
    private Button sendOrderButton;
    private ProgressBar progressBar;
    private LinearLayout paymentsContainer;

    /**
     * Card row click. A campaign on the order locks the payment kind and only shows a tooltip. A
     * code "1" selection that already has a creditCardOrder only relabels the button. Otherwise
     * restaurant cards come first, voucher types second, and CardSelectClickListener takes over.
     */
    private View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (hasCampaign()) {
                Toast.makeText(PreviewPaymentActivity.this, R.string.payment_type_tooltip, Toast.LENGTH_SHORT).show();
                return;
            }

            // Tapping again on an already chosen card keeps it; the button text is refreshed with
            // the card's last four digits and nothing else changes.
            if (selectedPaymentType != null
                    && selectedPaymentType.getCode().equals("1")
                    && creditCardOrder != null) {
                showCardSelection(creditCardOrder, getString(R.string.preview_payment_select_card_title));
                return;
            }

            // hasCardOption turns true only after handlePaymentOptionsResponse saw a code "1" type
            // with at least one option, so cardPaymentType's first option exists here.
            if (hasCardOption) {
                resetCardSelection();

                // Cartões do restaurante
                selectedPaymentType = copyPaymentType(cardPaymentType, cardPaymentType.getPaymentOptions().get(0));
            } else if (voucherPaymentTypes != null && !voucherPaymentTypes.isEmpty()) {
                resetCardSelection();

                // Vale alimentação/refeição
                // - Procura primeiro o VR
                // - Se não houver, tenta o VA

                PaymentType pt = null;
                // pt stays null when no voucher type offers an option named "VR", which sends the
                // code below to the fallback.
                PaymentOption po = null;

                for (PaymentType i : voucherPaymentTypes) {
                    for (PaymentOption j : i.getPaymentOptions()) {
                        if (j.getName().equals("VR")) {
                            pt = i;
                            po = j;
                            break;
                        }
                    }
                }

                // No VR option in any voucher type: the first option of the first voucher type is
                // used instead.
                if (pt == null) {
                    pt = voucherPaymentTypes.get(0);
                    po = pt.getPaymentOptions().get(0);
                }

                selectedPaymentType = copyPaymentType(pt, po);
            } else {
                // Neither cards nor vouchers were offered, so no card selection starts and the
                // radio buttons keep their state.
                Toast.makeText(PreviewPaymentActivity.this, R.string.preference_application_version_failed, Toast.LENGTH_SHORT).show();
                return;
            }

            // A card or voucher replaces money or cheque, so both radios are cleared before the
            // selection flow opens.
            moneyButton.setChecked(false);
            chequeButton.setChecked(false);

            new CardSelectClickListener(PreviewPaymentActivity.this).onClick(v);
        }
    };

    /**
     * Ticket row click: it always takes the first option of the first code "4" type. The row is
     * visible only when ticketPaymentTypes is non-empty, which keeps get(0) in range for a visible
     * row.
     */
    private View.OnClickListener ticketClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (hasCampaign()) {
                Toast.makeText(PreviewPaymentActivity.this, R.string.payment_type_tooltip, Toast.LENGTH_SHORT).show();
                return;
            }

            PaymentType pt = ticketPaymentTypes.get(0);
            PaymentOption po = pt.getPaymentOptions().get(0);

            // Choosing the same code again keeps the current card, ticket and change state. Any
            // other code wipes that state first through resetCardSelection.
            if (selectedPaymentType != null
                    && selectedPaymentType.getCode().equals(pt.getCode())) {
                // Não faz nada
            } else {
                resetCardSelection();
            }

            selectedPaymentType = copyPaymentType(pt, po);

            // Shows the ticket indicator again, because resetCardSelection may have just hidden
            // it, and labels the button with the option's name.
            ticketImage.setVisibility(View.VISIBLE);
            ticketButton.setText(pt.getPaymentOptions().get(0).getName());

            moneyButton.setChecked(false);
            chequeButton.setChecked(false);
            new TicketSelectClickListener(PreviewPaymentActivity.this).onClick(v);
        }
    };

    /**
     * Money row click: it selects the cash type with its first option, checks the money radio and
     * opens the change dialog.
     */
    private View.OnClickListener moneyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (hasCampaign()) {
                Toast.makeText(PreviewPaymentActivity.this, R.string.payment_type_tooltip, Toast.LENGTH_SHORT).show();
                return;
            }

            PaymentType pt = moneyPaymentType;
            PaymentOption po = pt.getPaymentOptions().get(0);

            // Keeping the same code preserves the stored change. Switching from another kind runs
            // resetCardSelection, which sets the first payment's change to zero and hides the
            // change text.
            if (selectedPaymentType != null
                    && selectedPaymentType.getCode().equals(pt.getCode())) {
                // Não faz nada
            } else {
                resetCardSelection();
            }

            selectedPaymentType = copyPaymentType(pt, po);

            moneyButton.setChecked(true);
            chequeButton.setChecked(false);

            // Opens the change dialog prefilled with the order's change.
            new ChangeClickListener(PreviewPaymentActivity.this).onClick(v);
        }
    };

    /**
     * Cheque row click: it selects the cheque type with its first option and flips the radios. No
     * dialog follows.
     */
    private View.OnClickListener chequeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (hasCampaign()) {
                Toast.makeText(PreviewPaymentActivity.this, R.string.payment_type_tooltip, Toast.LENGTH_SHORT).show();
                return;
            }

            PaymentType pt = chequePaymentType;
            PaymentOption po = pt.getPaymentOptions().get(0);

            if (selectedPaymentType != null
                    && selectedPaymentType.getCode().equals(pt.getCode())) {
                // Não faz nada
            } else {
                resetCardSelection();
            }

            selectedPaymentType = copyPaymentType(pt, po);

            moneyButton.setChecked(false);
            chequeButton.setChecked(true);
        }
    };

    /**
     * Modify button: it closes this screen so the order can be edited. When a campaign coupon is
     * applied, the order stays locked and only a message shows.
     */
    private View.OnClickListener modifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (hasCampaign()) {
                Toast.makeText(PreviewPaymentActivity.this, R.string.preview_payment_voucher_cannot_modify, Toast.LENGTH_SHORT).show();
                return;
            }

            finish();
            overridePendingTransition(R.anim.open_fade, R.anim.close_slide_right);
        }
    };

    /**
     * Gate for confirmPayment. sendOrder sets it to false and handleOrderResponse sets it back; a
     * failed delivery fee reply also sets it to false until a later success.
     */
    private Boolean canSubmit = true;

    /**
     * The picked payment kind. In this class it is set only from copyPaymentType, so it holds one
     * option, or it is null before any tap and after resetCardSelection.
     */
    PaymentType selectedPaymentType;

    /**
     * Filled by handlePaymentOptionsResponse from the payment list. Each single field keeps the
     * last type of its code that had options, and the two lists gather every code "5" and code "4"
     * type.
     */
    PaymentType moneyPaymentType;
    PaymentType chequePaymentType;
    PaymentType cardPaymentType;
    /**
     * Card chosen in the card flow. confirmPayment needs its cvv and holder document before
     * sending, and resetCardSelection drops it.
     */
    CreditCardOrder creditCardOrder;
    List<PaymentType> voucherPaymentTypes;
    List<PaymentType> ticketPaymentTypes;
    /**
     * Full payment list as received. It is saved to and restored from the instance state, and
     * confirmPayment looks up the code "1" entry in it.
     */
    List<PaymentType> paymentTypes;

    /**
     * Set to true when a type of that code with options arrives; nothing in this class sets them
     * back to false.
     */
    private boolean hasMoneyOption = false;
    private boolean hasChequeOption = false;
    boolean hasCardOption = false;

    /**
     * Location state that the LocationListener callbacks below keep up to date.
     */
    private LocationManager locationManager;
    private Location lastLocation;
    private Boolean gpsEnabled;
    private Boolean networkEnabled;

    /**
     * Requests kept in fields so onDestroy can cancel whichever of them were started.
     */
    WebRequest paymentListRequest;
    WebRequest orderRequest;
    WebRequest deliveryFeeRequest;

    /**
     * Order of steps matters. restoreState must run before anything indexes the order's first
     * payment, and initViews must run before the update methods touch views. The fee request at
     * the end decides whether sending becomes possible.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_payment);

        restoreState(savedInstanceState);
        registerOrderPush();
        setupToolbar();
        initViews();
        loadPaymentOptions();

        Order order = OrderCache.getInstance().getOrder();

        // getCPF may hold either a CPF or a CNPJ. Either valid document pre-checks the note row
        // and shows its text; anything else unchecks and hides it.
        if (DocumentValidator.isValidCpf(order.getCPF()) || DocumentValidator.isValidCnpj(order.getCPF())) {
            cpfNoteCheck.setChecked(true);
            cpfNoteValue.setVisibility(View.VISIBLE);
            cpfNoteValue.setText(order.getCPF());
        } else {
            cpfNoteCheck.setChecked(false);
            cpfNoteValue.setVisibility(View.GONE);
        }

        // Send stays unclickable until the delivery fee is known (requestDeliveryFee).
        setSendEnabled(false);
        // Shows whatever fee, discount and total the cache holds now. handleDeliveryFeeResponse
        // repeats these three calls once the server answers.
        updateDeliveryFee();
        updateDiscount();
        updateTotal();

        loadPaymentOptions();
        // Asks the server only when the cache is marked dirty; otherwise sending is enabled right
        // away.
        requestDeliveryFee(order);
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only on creation, so coming back from another screen is
        // tracked again.
        TrackingManager.trackCheckoutViewed(OrderCache.getInstance().getOrder());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // Location Listener implementation

    @Override
    public void onLocationChanged(Location location) {
        // Keeps whichever of the new and the previous fix LocationUtils.pickBetterLocation
        // returns.
        this.lastLocation = LocationUtils.pickBetterLocation(location, lastLocation);
    }

    @Override
    public void onProviderEnabled(String provider) {
        // The provider argument is ignored. Both flags are read again from the manager on each of
        // the three provider events.
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onProviderDisabled(String provider) {
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    // Init stuff
    private void registerOrderPush() {
        // Registers the cached order for push messages. Both listeners ignore the outcome, so a
        // failed registration does not block the screen.
        Order order = OrderCache.getInstance().getOrder();

        WebRequest registerRequest = getApiClient().registerPush(order);
        registerRequest.addListener(new WebRequest.RequestListener<JSONResponse<String>>() {
            @Override
            public void onResponse(JSONResponse<String> response) {
                // Não faz nada
            }
        });
        registerRequest.addListener(new WebRequest.FailedRequestListener() {
            @Override
            public void onFailedRequest(JSONResponse errorResponse) {
                // Não faz nada
            }
        });
        registerRequest.execute();
    }

    /**
     * Monta a lista de opções de pagamento disponíveis.
     */
    void handlePaymentOptionsResponse(JSONResponse response) {
        // Only a "00" code with a non-empty list changes the fields. A null, error or empty
        // response falls through to updatePaymentVisibility, which still hides the spinner and
        // shows the rows that earlier flags allow.
        if ((response != null) && response.getCode().equals("00")) {
            List<PaymentType> pts = ResponseParser.parseList("paymentOptions", PaymentType.class, response.getData());

            if (pts == null || pts.isEmpty()) {
                // NÃO FAZ NADA
            } else {
                if (paymentTypes == null) {
                    paymentTypes = new ArrayList<>();
                }
                // The list is replaced, not merged, so entries restored from the bundle are
                // overwritten by the fresh reply.
                paymentTypes.clear();

                paymentTypes.addAll(pts);

                // Cartões do restaurante
                for (PaymentType pt : pts) {
                    // Codes 1, 2 and 3 count only with at least one option, because the row
                    // listeners read get(0). Codes 4 and 5 are added without that check. Example:
                    // a list with codes 3, 4 and 5 shows the money, ticket and card rows (the card
                    // row through vouchers), but not cheque.
                    if (pt.getCode().equalsIgnoreCase("1")
                            && pt.getPaymentOptions() != null
                            && !pt.getPaymentOptions().isEmpty()) { // Cartão de credito
                        hasCardOption = true;
                        cardPaymentType = pt;
                    } else if (pt.getCode().equalsIgnoreCase("2")
                            && pt.getPaymentOptions() != null
                            && !pt.getPaymentOptions().isEmpty()) { // Cheque
                        hasChequeOption = true;
                        chequePaymentType = pt;
                    } else if (pt.getCode().equalsIgnoreCase("3")
                            && pt.getPaymentOptions() != null
                            && !pt.getPaymentOptions().isEmpty()) { // Dinheiro
                        hasMoneyOption = true;
                        moneyPaymentType = pt;
                    } else if (pt.getCode().equalsIgnoreCase("4")) { // Tickets Vários
                        // Created on first use and only appended to here; this method never clears
                        // it.
                        if (ticketPaymentTypes == null) {
                            ticketPaymentTypes = new ArrayList<>();
                        }
                        ticketPaymentTypes.add(pt);
                    } else if (pt.getCode().equalsIgnoreCase("5")) { // Vale alimentação/refeição
                        if (voucherPaymentTypes == null) {
                            voucherPaymentTypes = new ArrayList<>();
                        }
                        voucherPaymentTypes.add(pt);
                    }
                }
            }
        }

        // Runs on every path of this method, so the spinner gives way to the payments container
        // even when the reply is unusable.
        updatePaymentVisibility();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        // The title switches to the previous-orders text only when the launching intent carries
        // that boolean extra as true. A missing key reads as false.
        String title = getResources().getString(R.string.tab_payment);
        if (getIntent().getExtras() != null
                && (getIntent().getExtras().getBoolean("payment-toolbar-title-previous-orders")))
            title = getResources().getString(R.string.previous_orders_toolbar_title);
        getSupportActionBar().setTitle(title);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen with the same slide animation as back and modify. The call still
        // falls through to the superclass afterwards.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.open_fade, R.anim.close_slide_right);

                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the first payment entry, its change as a double, and each payment type under an
        // indexed key. No count is stored; restoreState reads the keys in order up to the first
        // gap.
        super.onSaveInstanceState(savedInstanceState);
        Order order = OrderCache.getInstance().getOrder();

        if (order.getPayment() != null && order.getPayment().get(0) != null) {
            savedInstanceState.putSerializable("payment", order.getPayment().get(0));

            if (order.getPayment().get(0).getChange() != null) {
                savedInstanceState.putDouble("change", order.getPayment().get(0).getChange().doubleValue());
            }
        }

        if (paymentTypes != null) {
            for (int i = 0; i < paymentTypes.size(); i++) {
                // Keys run restaurantPaymentTypeList0, restaurantPaymentTypeList1 and so on, one
                // per entry in list order.
                savedInstanceState.putSerializable("restaurantPaymentTypeList" + i, paymentTypes.get(i));
            }
        }
    }

    /**
     * Rebuilds the cached order's first payment from the bundle when one exists. On a fresh start
     * it ensures the order has one empty PaymentOrder, so later get(0) calls find an entry.
     */
    private void restoreState(Bundle savedInstanceState) {
        Order order = OrderCache.getInstance().getOrder();

        if (savedInstanceState != null) {
            PaymentOrder paymentOrder = (PaymentOrder) savedInstanceState.getSerializable("payment");

            if (paymentOrder != null) {
                // With no payment list yet, a new list holding the saved entry is created;
                // otherwise the saved entry replaces index 0.
                if (order.getPayment() == null) {
                    order.setPayment(new ArrayList<PaymentOrder>());
                    order.getPayment().add(paymentOrder);
                } else {
                    order.getPayment().set(0, paymentOrder);
                }

                // A missing change key reads as 0.0, giving zero change. A saved 10.1 comes back
                // as new BigDecimal(10.1), which is the exact binary value of that double rather
                // than 10.1.
                order.getPayment().get(0).setChange(new BigDecimal(savedInstanceState.getDouble("change", 0.0)));
            }

            if (paymentTypes == null) {
                paymentTypes = new ArrayList<>();
            }

            paymentTypes.clear();

            // Reads indexed keys until the first null. An entry that is not a PaymentType is
            // skipped without ending the loop.
            for (int i = 0; ; i++) {
                Serializable item = savedInstanceState.getSerializable("restaurantPaymentTypeList" + i);

                if (item == null) {
                    break;
                } else if (item instanceof PaymentType) {
                    paymentTypes.add((PaymentType) item);
                }
            }
        } else if (order.getPayment() == null) {
            // Fresh start with no payments: one empty entry is added, because resetCardSelection,
            // validatePayment and confirmPayment index get(0) directly.
            order.setPayment(new ArrayList<PaymentOrder>());
            order.getPayment().add(new PaymentOrder());
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Tracks this page under a fixed screen name on each start.
        TrackingManager.trackPage(this, "ConfirmacaoPagamento");
    }
    /**
     * Binds the views and their listeners. Card and ticket take clicks on both their image and
     * text, while the money, cheque, voucher and CPF rows take clicks on the whole container. It
     * ends by filling the item list, which needs the restaurant and its items in the cache.
     */
    private void initViews() {
        cardContainer = (LinearLayout) findViewById(R.id.preview_payment_card_container);
        cardImage = (ImageView) findViewById(R.id.preview_payment_card_image);
        cardButton = (TextView) findViewById(R.id.preview_payment_card_button);
        cardImage.setOnClickListener(cardClickListener);
        cardButton.setOnClickListener(cardClickListener);

        ticketContainer = (LinearLayout) findViewById(R.id.preview_payment_ticket_container);
        ticketImage = (ImageView) findViewById(R.id.preview_payment_ticket_image);
        ticketButton = (TextView) findViewById(R.id.preview_payment_ticket_button);
        ticketImage.setOnClickListener(ticketClickListener);
        ticketButton.setOnClickListener(ticketClickListener);

        moneyContainer = (LinearLayout) findViewById(R.id.preview_payment_money_container);
        moneyButton = (RadioButton) findViewById(R.id.preview_payment_money_button);
        moneyChangeValue = (TextView) findViewById(R.id.preview_payment_money_change);
        moneyContainer.setOnClickListener(moneyClickListener);

        chequeContainer = (LinearLayout) findViewById(R.id.preview_payment_cheque_container);
        chequeButton = (RadioButton) findViewById(R.id.preview_payment_cheque_button);
        chequeContainer.setOnClickListener(chequeClickListener);

        voucherContainer = (LinearLayout) findViewById(R.id.preview_payment_voucher_container);
        voucherCheck = (CheckBox) findViewById(R.id.preview_payment_voucher_check);
        voucherValue = (TextView) findViewById(R.id.preview_payment_voucher_value);
        voucherContainer.setOnClickListener(new CouponClickListener(this));

        cpfNoteContainer = (LinearLayout) findViewById(R.id.preview_payment_cpfnote_container);
        cpfNoteCheck = (CheckBox) findViewById(R.id.preview_payment_cpfnote_check);
        cpfNoteValue = (TextView) findViewById(R.id.preview_payment_cpfnote_value);
        cpfNoteContainer.setOnClickListener(new CpfCheckClickListener(this));

        restaurantLogo = (ImageView) findViewById(R.id.preview_payment_restaurant_logo);
        restaurantName = (TextView) findViewById(R.id.preview_payment_restaurant_name);
        restaurantCuisine = (TextView) findViewById(R.id.preview_payment_restaurant_cuisine);
        orderItemList = (LinearLayout) findViewById(R.id.preview_payment_order_item_list);
        deliveryFeeContainer = (LinearLayout) findViewById(R.id.preview_payment_delivery_fee_container);
        deliveryFeeValue = (TextView) findViewById(R.id.preview_payment_delivery_fee);
        addressValue = (TextView) findViewById(R.id.preview_payment_address);
        totalValue = (TextView) findViewById(R.id.preview_payment_total);
        modifyButton = (Button) findViewById(R.id.preview_payment_modify);
        modifyButton.setOnClickListener(modifyClickListener);
        discountContainer = (LinearLayout) findViewById(R.id.preview_payment_discount_container);
        discountValue = (TextView) findViewById(R.id.preview_payment_discount);
        sendOrderButton = (Button) findViewById(R.id.preview_payment_send_order);
        sendOrderButton.setOnClickListener(new ConfirmClickListener(this));

        progressBar = (ProgressBar) findViewById(R.id.payment_list_progress);
        paymentsContainer = (LinearLayout) findViewById(R.id.payments_container);

        populateOrderItems();
    }

    /**
     * The card row shows for restaurant cards or for any voucher type, matching the two branches
     * the card listener can take.
     */
    private void updatePaymentVisibility() {
        // Visibilidade do cartão
        cardContainer.setVisibility((voucherPaymentTypes != null && !voucherPaymentTypes.isEmpty()) || hasCardOption ? View.VISIBLE : View.GONE);

        // Visibilidade do dinheiro
        moneyContainer.setVisibility(hasMoneyOption ? View.VISIBLE : View.GONE);

        // Visibilidade do tíquete (Refeição alimentação etc)
        ticketContainer.setVisibility(ticketPaymentTypes != null && !ticketPaymentTypes.isEmpty() ? View.VISIBLE : View.GONE);

        // Visibilidade do cheque
        chequeContainer.setVisibility(hasChequeOption ? View.VISIBLE : View.GONE);

        // Mostra tudo
        progressBar.setVisibility(View.GONE);
        paymentsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Faz uma cópia do {@link PaymentType}
     * mas somente com a {@link PaymentOption} informada
     * selecionada.
     *
     * @param pt Tipo de pagamento original.
     * @param po Opção de pagamento original.
     * @return Cópia do tipo de pagamento com apenas a opção de pagamento copiada.
     */
    PaymentType copyPaymentType(PaymentType pt, PaymentOption po) {
        // Code, description and the credit-card flag are copied only when non-null, so a null
        // field keeps the new object's default. The option list is always a new list, left empty
        // when po is null.
        PaymentType pt_ = new PaymentType();

        if (pt.getCode() != null) {
            pt_.setCode(pt.getCode());
        }

        if (pt.getDescription() != null) {
            pt_.setDescription(pt.getDescription());
        }

        if (pt.getCreditCard() != null) {
            pt_.setCreditCard(pt.getCreditCard());
        }

        pt_.setPaymentOptions(new ArrayList<PaymentOption>());

        if (po != null) {
            pt_.getPaymentOptions().add(po);
        }

        return pt_;
    }

    /**
     * Reseta toda a parte em que é possível selecionar o tipo de pagamento já pré-selecionado.
     * <br>Impede que dados desse tipo de seleção continuem sendo usado para fins de pedido.
     */
    final void resetCardSelection() {
        // Limpa o cartão/tícket selecionado.
        selectedPaymentType = null;
        cardImage.setVisibility(View.GONE);
        cardButton.setText(R.string.preview_payment_select_card);

        creditCardOrder = null;
        ticketImage.setVisibility(View.GONE);
        ticketButton.setText(R.string.preview_payment_select_ticket);

        // Also zeroes the first payment's change and hides its text. This needs the payment entry
        // that restoreState guarantees.
        OrderCache.getInstance().getOrder().getPayment().get(0).setChange(new BigDecimal(0));
        moneyChangeValue.setVisibility(View.GONE);
        moneyChangeValue.setText("");
        moneyButton.setChecked(false);

        // Limpa o dinheiro/chéqueselecionado.
        chequeButton.setChecked(false);
    }

    /**
     * Mostra a seleção de um cartão de crédito/débito ou ticket já feito (não depende de ação do usuário).
     * <br>Concatena na texto do botão de cartão o tipo de cartão selcionado mais os
     * últimos 4 dígitos.
     *
     * @param creditCardOrder Cartão de crédito selecionado.
     * @param title Título do tipo de cartão selecionado.
     */
    void showCardSelection(CreditCardOrder creditCardOrder, String title) {
        // The label is the title plus the last four characters of the card number; a number ending
        // in 1234 shows 1234. The number needs at least four characters.
        String text = getString(R.string.preview_payment_dialog_with_final, title,
                creditCardOrder.getNumber().substring(creditCardOrder.getNumber().length() - 4));
        cardButton.setText(text);
    }

    /**
     * Indica se o pedido atual possui uma campanha
     *
     * @return Se possui campanha ou não.
     */
    final boolean hasCampaign() {
        // Any non-null campaign code counts. It locks the payment rows and the modify button, and
        // it checks the voucher box in updateDiscount.
        Order order = OrderCache.getInstance().getOrder();
        return order.getCampaignCode() != null;
    }
    @Override
    public void onDestroy() {
        // Each request that was started is cancelled and hideLoading is called, so hideLoading can
        // run up to three times here.
        super.onDestroy();
        if(paymentListRequest != null){
            paymentListRequest.cancel();
            hideLoading();
        }
        if(orderRequest != null){
            orderRequest.cancel();
            hideLoading();
        }
        if(deliveryFeeRequest != null){
            deliveryFeeRequest.cancel();
            hideLoading();
        }
    }

    /**
     * Valida valor do troco.
     *
     * @param changeText Texto com o valor do troco.
     * @return <code>true</code> se o troco é válido, <code>false</code> caso contrário.
     */
    boolean isValidChange(String changeText) {
        // Valid only when the text parses and is strictly above the order total. With a total of
        // 42.00, change 50 passes while 42 or 30 fail. Unparsable text or a null total throws into
        // the catch, is logged and returns false.
        try {
            Order order = OrderCache.getInstance().getOrder();
            Double change = Double.parseDouble(changeText);

            if (change > order.getTotalOrderValue().doubleValue() && change > 0) {
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error validating change");
        }

        return false;
    }

    /**
     * Any parse failure, including a null argument, gives 0.0 instead of an exception.
     */
    final Double parseDoubleOrZero(String d) {
        Double doubleValue = 0.0;
        try {
            doubleValue = Double.parseDouble(d);
        } catch (Exception e) {
        }
        return doubleValue;
    }

    /**
     * Confirma o pagamento.
     * 1. Configura valor do troco (caso seja dinheiro).
     * 2. Caso seja pagamento com cartão, valida número do cartão.
     * 3. Confirmado o pagamento, envia o pedido.
     */
    final void confirmPayment() {
        if (canSubmit) {
            Order order = OrderCache.getInstance().getOrder();

            // Needs selectedPaymentType to be set. Its one option and the selected type together
            // form the option stored in the first payment entry.
            PaymentOption po = new PaymentOption(selectedPaymentType.getPaymentOptions().get(0), selectedPaymentType);
            order.getPayment().get(0).setPaymentOption(po);
            boolean sendOrder = true;

            // Only card payments (code "1") need extra steps. Cheque, money, ticket and voucher
            // codes go straight to sendOrder.
            if (po.getPaymentType().getCode().equalsIgnoreCase("1")) { // Cartão de crédito/débito
                Log.d("iFood", "Pagamento com cartão de crédito.");

                PaymentType targetPaymentType = null;
                // The target is the original code "1" type from the full list, not the one-option
                // copy. Its credit-card flag is set before it becomes the stored option's type.
                for (PaymentType i : paymentTypes) {
                    if (i.getCode().equals("1")) {
                        targetPaymentType = i;
                        break;
                    }
                }

                targetPaymentType.setCreditCard(true);
                // Card checks run in order: a missing cvv opens the cvv dialog, then a missing
                // holder document opens the CPF dialog. Each returns without sending, so the next
                // confirm runs the checks again.
                if (creditCardOrder != null) {
                    if (creditCardOrder.getCvv() == null) {
                        showCreditCardDialog();
                        return;
                    } else if (creditCardOrder.getHolderDocument() == null) {
                        showCpfDialog();
                        return;
                    } else {
                        // A complete card pays the whole total with zero change, and the order's
                        // fee is copied into the payment.
                        order.getPayment().get(0).setCreditCardOrder(creditCardOrder);
                        order.getPayment().get(0).getPaymentOption().setPaymentType(targetPaymentType);
                        order.getPayment().get(0).setChange(BigDecimal.valueOf(0));
                        order.getPayment().get(0).setDeliveryFee(order.getDeliveryFee());
                        order.getPayment().get(0).setValue(order.getTotalOrderValue());
                    }
                } else {
                    // A card type is chosen but no card data exists: a long toast shows and
                    // nothing is sent.
                    Toast.makeText(this, R.string.error_choosed_creditcard_problem, Toast.LENGTH_LONG).show();
                    sendOrder = false;
                }
            }

            if (!sendOrder) {
                return;
            }

            // sendOrder clears canSubmit, so another confirm before the reply does nothing.
            sendOrder(order);
        }
    }

    /**
     * Only clickability changes; setEnabled is not called.
     */
    void setSendEnabled(boolean enabled) {
        sendOrderButton.setClickable(enabled);
    }

    /**
     * Pergunta ao usuário se deseja remover o cupom de campanha do pedido.
     */
    final void showVoucherRemoveDialog() {
        // Yes/no dialog; ClearCreditDialogCallback handles the answer.
        new MaterialDialog.Builder(this)
                .title(getString(R.string.warning))
                .titleColor(getResources().getColor(R.color.colorPrimary))
                .content(getString(R.string.preview_payment_voucher_remove))
                .contentColor(getResources().getColor(R.color.dialog_content_text_color))
                .positiveText(R.string.dialog_yes)
                .positiveColor(getResources().getColor(R.color.button_dialog_positive))
                .negativeText(R.string.dialog_no)
                .negativeColor(getResources().getColor(R.color.button_dialog_negative))
                .callback(new ClearCreditDialogCallback(this))
                .show();
    }

    /**
     * Dialog with only an OK button. validatePayment shows it when canOrder is not true.
     */
    private void showVersionDialog() {
        new MaterialDialog.Builder(this)
                .title(getString(R.string.dialog_title_version))
                .titleColor(getResources().getColor(R.color.colorPrimary))
                .content(getString(R.string.dialog_message_version))
                .contentColor(getResources().getColor(R.color.dialog_content_text_color))
                .negativeText(R.string.ok)
                .negativeColor(getResources().getColor(R.color.button_dialog_negative))
                .show();
    }

    /**
     * Mostra diálogo que solicita ao usuário para inserir o código de segurança do cartão de crédito/débito.
     */
    private void showCreditCardDialog() {
        // Single numeric field for the security code, with the keyboard shown at once. Confirm
        // hands the field and the dialog to CvvConfirmClickListener, and cancel goes to
        // DismissPaymentDialogClickListener.
        final Dialog dialog = new Dialog(this, R.style.AppTheme_Dialog);
        dialog.setContentView(R.layout.dialog_singlefield);
        dialog.setTitle(null);

        final TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(R.string.dialog_title_credit_card);

        final EditText field = (EditText) dialog.findViewById(R.id.field);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);

        final Button confirm = (Button) dialog.findViewById(R.id.ok);
        confirm.setOnClickListener(new CvvConfirmClickListener(this, field, dialog));

        final Button cancel = (Button) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new DismissPaymentDialogClickListener(this, dialog));

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Same single-field layout as the cvv dialog, titled for the holder's document. Confirm goes
     * to HolderDocumentConfirmListener and cancel to CancelPaymentDialogClickListener.
     */
    private void showCpfDialog() {
        final Dialog dialog = new Dialog(this, R.style.AppTheme_Dialog);
        dialog.setContentView(R.layout.dialog_singlefield);
        dialog.setTitle(null);

        final TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(R.string.dialog_title_credit_card_cpf);

        final EditText field = (EditText) dialog.findViewById(R.id.field);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);

        final Button confirm = (Button) dialog.findViewById(R.id.ok);
        confirm.setOnClickListener(new HolderDocumentConfirmListener(this, field, dialog));

        final Button cancel = (Button) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new CancelPaymentDialogClickListener(this, dialog));

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Apresenta a dialog para inserir o valor do troco.
     *
     * @param changeValue Valor padrão do troco.
     */
    final void showChangeDialog(String changeValue) {
        // Prefills the field with changeValue. The checkbox drives CardFieldToggleListener on the
        // field, confirm goes to ChangeAmountClickListener and cancel to ResetChangeListener.
        final Dialog dialog = new Dialog(this, R.style.AppTheme_Dialog);
        dialog.setContentView(R.layout.dialog_money_change);
        dialog.setTitle(null);

        final TextView title = (TextView) dialog.findViewById(R.id.money_change_title);
        title.setText(R.string.dialog_title_change);

        final EditText changeField = (EditText) dialog.findViewById(R.id.money_change_field);
        // Without the decimal flag, TYPE_CLASS_NUMBER limits the field to whole numbers.
        changeField.setInputType(InputType.TYPE_CLASS_NUMBER);
        changeField.setText(changeValue);

        final CheckBox changeCheck = (CheckBox) dialog.findViewById(R.id.money_change_checkbox);
        changeCheck.setOnCheckedChangeListener(new CardFieldToggleListener(this, changeField));

        final Button confirm = (Button) dialog.findViewById(R.id.ok);
        confirm.setOnClickListener(new ChangeAmountClickListener(this, changeField, changeCheck, dialog));

        final Button cancel = (Button) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new ResetChangeListener(this, dialog));

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Popula os itens com o pedido atual.
     */
    void populateOrderItems() {
        // Reads only the first restaurant order. removeAllViews runs first, so calling this again
        // does not duplicate rows.
        Order order = OrderCache.getInstance().getOrder();
        Restaurant restaurant = OrderCache.getInstance().getRestaurant();

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        // The main food type text is trimmed and lower-cased before StringFormatter capitalizes
        // it, so "PIZZA " is shown in the capitalized form of "pizza".
        restaurantCuisine.setText(StringFormatter.capitalize(restaurant.getMainFoodType().getDescription().trim().toLowerCase()));
        restaurantName.setText(restaurant.getName());
        ImageLoader.loadRestaurantLogo(this, restaurant.getLogoUrl(), restaurantLogo);

        orderItemList.removeAllViews();

        for (ItemOrder itemOrder : order.getRestaurantOrder().get(0).getItens()) {
            View view = layoutInflater.inflate(R.layout.view_previous_order_item_row, null);

            TextView itemName = (TextView) view.findViewById(R.id.name);
            TextView itemGarnish = (TextView) view.findViewById(R.id.garnish);
            TextView itemObservation = (TextView) view.findViewById(R.id.obs);
            TextView itemPrice = (TextView) view.findViewById(R.id.price);

            itemPrice.setText(StringFormatter.formatDecimal(itemOrder.getTotalValue()));

            String itemNameLabel = "";
            // The quantity prefix appears only above one: two of "Burger" reads "2x Burger", and
            // one reads just "Burger".
            if (itemOrder.getQty().intValue() > 1) {
                itemNameLabel += itemOrder.getQty() + "x ";
            }
            itemNameLabel += itemOrder.getDescription();

            itemName.setText(itemNameLabel);

            // Process garnish list
            if (itemOrder.getChoices() != null && itemOrder.getChoices().size() > 0) {
                String itemText = "";

                for (GarnishOrder garnishItem : itemOrder.getChoices()) {
                    for (GarnishItemOrder garnishItemOrder : garnishItem.getGarnishItens()) {
                        if (garnishItemOrder.getQty() != null && garnishItemOrder.getQty().intValue() > 0) {
                            // Each garnish quantity is divided by the item quantity with integer
                            // division. With an item of qty 2, a garnish of 4 shows "2x" and a
                            // garnish of 3 shows "1x".
                            itemText += garnishItemOrder.getQty().intValue() / itemOrder.getQty().intValue() + "x " + garnishItemOrder.getDescription() + "\n";
                        }
                    }
                }

                // Only garnishes with a positive quantity were added. Cutting at the last newline
                // removes the trailing line break after the final garnish.
                if (!itemText.equals("")) {
                    itemGarnish.setText(itemText.substring(0, itemText.lastIndexOf("\n")));
                    itemGarnish.setVisibility(View.VISIBLE);
                } else {
                    itemGarnish.setText("");
                    itemGarnish.setVisibility(View.GONE);
                }
            } else {
                itemGarnish.setText("");
                itemGarnish.setVisibility(View.GONE);
            }

            // Process observation
            if (itemOrder.getObs() != null && !itemOrder.getObs().trim().equals("")) {
                // Shown as typed. A note of only spaces fails the trimmed check above and hides
                // the row instead.
                itemObservation.setText(itemOrder.getObs());
                itemObservation.setVisibility(View.VISIBLE);
            } else {
                itemObservation.setText("");
                itemObservation.setVisibility(View.GONE);
            }

            orderItemList.addView(view);
        }
    }

    /**
     * Valida a seleção do tipo de pagamento e o troco (caso forem dinheiro).
     * <br>Caso o pedido não possa ser feito pela versão atual, mostra um aviso, retorna <code>false</code>
     * e não é possível enviar o pedido.
     *
     * @return Se pode enviar o pedido ou não.
     */
    final boolean validatePayment() {
        // Verifica se a versão atual pode enviar pedidos.
        Boolean canOrder = getIfoodApp().canOrder();
        // A null canOrder counts as not allowed, the same as false, and shows the version dialog.
        if (canOrder != null && canOrder) {
            if (selectedPaymentType == null) {
                Toast.makeText(this, R.string.preview_payment_error_invalid_selected_type, Toast.LENGTH_SHORT).show();

                return false;
            } else {
                Order order = OrderCache.getInstance().getOrder();
                // A missing change reads as 0.0, which passes the check below.
                Double change = order.getPayment().get(0).getChange() == null ? 0.0 :
                        order.getPayment().get(0).getChange().doubleValue();

                // Valida valor do troco.
                if (order.getTotalOrderValue().doubleValue() > change && change > 0) {
                    // Rejects a positive change that is below the total. Zero change passes, and
                    // so does change equal to the total. With a total of 42, change 30 fails while
                    // 0 or 42 pass.
                    Toast.makeText(getBaseContext(), R.string.preview_payment_error_invalid_change_value, Toast.LENGTH_SHORT).show();

                    return false;
                }
            }
        } else {
            showVersionDialog();

            return false;
        }

        return true;
    }

    /**
     * Atualiza o valor do desconto na tela.
     */
    final void updateDiscount() {
        Order order = OrderCache.getInstance().getOrder();

        // A positive discount takes priority over credit. Credit is shown in the same row only
        // when there is no positive discount.
        if (order.getDiscount() != null && order.getDiscount().doubleValue() > 0) {
            discountContainer.setVisibility(View.VISIBLE);
            discountValue.setText(StringFormatter.formatDecimal(order.getDiscount()));
        }
        // Para caso seja usado creditos
        else if (order.getCredit() != null && order.getCredit().doubleValue() > 0) {
            discountContainer.setVisibility(View.VISIBLE);
            discountValue.setText(StringFormatter.formatDecimal(order.getCredit()));
        } else {
            discountContainer.setVisibility(View.GONE);
            discountValue.setText(StringFormatter.formatCurrency(0.0));
        }

        // Verifica se possui código (cupom) de campanha. Para selecionar o vale ou não.
        if (!hasCampaign()) {
            // Without a campaign the voucher row is cleared and hidden. With one, only the check
            // is set and the voucher text is left as it was.
            voucherCheck.setChecked(false);
            voucherValue.setText("");
            voucherValue.setVisibility(View.GONE);
        } else {
            voucherCheck.setChecked(true);
        }
    }

    /**
     * Atualiza o preço de entrega na tela.
     */
    final void updateDeliveryFee() {
        Order order = OrderCache.getInstance().getOrder();

        // Takeaway orders hide the fee row. Otherwise the row and the address update only when a
        // fee is known, so a null fee leaves both as they were.
        if (order.getTogo() != null && order.getTogo()) {
            deliveryFeeContainer.setVisibility(View.GONE);
        } else if (order.getDeliveryFee() != null) {
            deliveryFeeContainer.setVisibility(View.VISIBLE);
            deliveryFeeValue.setText(StringFormatter.formatDecimal(order.getDeliveryFee()));

            String address1 = StringFormatter.capitalizeWords(order.getAddress().getLocation().getAddress());
            // The street number is added only when the location does not require a complement:
            // "Rua A" with number 10 reads "Rua A, 10"; otherwise only the street shows.
            String address2 = order.getAddress().getLocation().getRequireCompl() ? "" : ", " + order.getAddress().getStreetNumber();

            addressValue.setText(address1 + address2);
        }
    }

    /**
     * Atualiza o valor total na tela.
     */
    final void updateTotal() {
        Order order = OrderCache.getInstance().getOrder();

        // A null total shows a formatted zero instead of leaving old text.
        if (order.getTotalOrderValue() != null) {
            totalValue.setText(StringFormatter.formatDecimal(order.getTotalOrderValue()));
        } else {
            totalValue.setText(StringFormatter.formatCurrency(0.0));
        }
    }

    /**
     * Carrega as opções de pagamento para a versão atual do aplicativo.
     */
    private void loadPaymentOptions() {
        // The list is requested for the running app version. PaymentDataHandler and
        // PaymentErrorListener receive the reply.
        String currentAppVersion = IfoodApplication.getAppVersion(this);

        paymentListRequest = getApiClient().getPaymentList(currentAppVersion);
        paymentListRequest.addListener(new PaymentDataHandler(this));
        paymentListRequest.addListener(new PaymentErrorListener(this));
        paymentListRequest.execute();
    }

    /**
     * Envia o pedido para o servidor.
     *
     * @param order Pedido a ser enviado.
     */
    void sendOrder(Order order) {
        // Blocks further confirms until handleOrderResponse sets canSubmit back.
        canSubmit = false;

        String appName = getString(R.string.application_name);

        // Tells the server the platform, this app's name and its version for the order.
        order.setBrowser("Android");
        order.setSource("Android " + appName);
        order.setVersion(IfoodApplication.getAppVersion(this));

        // The payment value is set to the total just before checkout, so the amount sent matches
        // the latest total.
        order.getPayment().get(0).setValue(order.getTotalOrderValue());

        orderRequest = getApiClient().checkout(order);
        // Success and failure both go through handleOrderResponse. Only a "00" code leads to the
        // status screen; a card payment that cannot reach the server offers edit and retry.
        orderRequest.addListener(new PaymentRetryCallback(this, order));
        orderRequest.addListener(new PaymentSuccessHandler(this));
        orderRequest.execute();
    }

    /**
     * Manipula a resposta de enviar o pedido lançando uma tela nova
     */
    void handleOrderResponse(JSONResponse response) {
        // On "00", the server's order is tracked and passed to the status screen. The cached order
        // is cleared but keeps its address.
        if ((response != null) && response.getCode().equals("00")) {
            Order orderResponse = ResponseParser.parseObject("orderCheckout", Order.class, response.getData());
            TrackingManager.trackTransactionOrder(orderResponse);

            Order order = OrderCache.getInstance().getOrder();
            Address address = order.getAddress();
            // The address is saved before clear() and set back after it.
            order.clear();
            order.setAddress(address);

            Intent intent = new Intent(this, StatusOrderActivity.class);
            intent.putExtra("order", orderResponse);
            startActivity(intent);

            setResult(99);
            finish();
        } else if (response != null) {
            // A refusal shows the server's message; a failure to reach it, PaymentRetryCallback's.
            showErrors(response.getMessage());
        }

        // Runs on every path, including a null response, so the user can confirm again after a
        // failure.
        canSubmit = true;
    }

    /**
     * Realiza requisição para cálculo do preço de entrega.
     * <br> <b>Não</b> recalcula caso o pedido <b>não</b> tenha sofrido nenhuma alteração.
     *
     * @param order Pedido.
     */
    private void requestDeliveryFee(Order order) {
        // The success and failure listeners both pass their response to handleDeliveryFeeResponse.
        // DeliveryFeeCallback is a third listener on the same request.
        if (OrderCache.getInstance().isDirty()) {
            deliveryFeeRequest = getApiClient().calculateDeliveryFee(order);
            deliveryFeeRequest.addListener(new WebRequest.RequestListener<JSONResponse<Order>>() {
                @Override
                public void onResponse(JSONResponse<Order> response) {
                    handleDeliveryFeeResponse(response);
                }
            });
            deliveryFeeRequest.addListener(new WebRequest.FailedRequestListener() {
                @Override
                public void onFailedRequest(JSONResponse errorResponse) {
                    handleDeliveryFeeResponse(errorResponse);
                }
            });
            deliveryFeeRequest.addListener(new DeliveryFeeCallback(this));
            deliveryFeeRequest.execute();
        } else {
            // The fee is already known: the order was last set from a server reply.
            setSendEnabled(true);
        }
    }

    /**
     * Manipula a resposta de cálculo do preço de entrega.
     *
     * @param response Resposta do cálculo do preço de entrega.
     */
    public void handleDeliveryFeeResponse(JSONResponse response) {
        // Expects a non-null response; a failed request passes its error response here too.
        Order order = OrderCache.getInstance().getOrder();

        // On success, the server's order replaces the whole cached order and sending is allowed.
        // On failure, the fee, discount and payment are cleared and sending is blocked.
        if (response.getCode().equals("00")) {
            // The parsed order replaces the cache object, so the updates below read the server's
            // fee, discount and total.
            Order receivedOrder = ResponseParser.parseObject("orderDeliveryFee", Order.class, response.getData());
            OrderCache.getInstance().setOrder(receivedOrder);

            setSendEnabled(true);
            canSubmit = true;
        } else {
            // Reinicia valores do pedido; payment entry 0 starts over, as the payment rows read it.
            order.setDeliveryFee(null);
            order.setDiscount(null);
            // A new mutable list holding one empty PaymentOrder, so get(0) callers keep working.
            // Collections.singletonList on its own would be fixed-size.
            order.setPayment(new ArrayList<PaymentOrder>(Collections.singletonList(new PaymentOrder())));

            setSendEnabled(false);
            canSubmit = false;
        }

        // Runs on both paths. After a failure the discount row hides unless credit remains, and
        // the fee row keeps its last text because updateDeliveryFee skips a null fee.
        updateDeliveryFee();
        updateDiscount();
        updateTotal();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same closing animation as home and modify.
        overridePendingTransition(R.anim.open_fade, R.anim.close_slide_right);
    }
}
