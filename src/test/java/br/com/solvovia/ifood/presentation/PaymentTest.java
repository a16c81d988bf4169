/*
 * Tests the checkout screen from a real cart, through to the order the server stores. pay builds
 * each case from scratch: it opens the restaurant, adds one item with the home address, signs in,
 * continues in the cart, picks the first saved address, and waits until the payment rows are
 * shown. Payment choices go through the dialogs the rows open, and placed reads the stored order
 * back from the server once the status screen has been started. Cards are checked in the app's
 * preferences, decrypted with the key the server hands out, and unreachable-server cases point the
 * client's URL property at an address the tests treat as unreachable.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.ServerTest;
import br.com.solvovia.ifood.text.AesCipher;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.model.location.Location;
import com.miretec.webservice.model.menu.ItemMenu;
import com.miretec.webservice.model.order.CreditCardOrder;
import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.model.order.OrderFilter;
import com.miretec.webservice.parser.ResponseParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static br.com.solvovia.ifood.presentation.CartTest.addToCart;
import static br.com.solvovia.ifood.presentation.CartTest.homeAddress;
import static br.com.solvovia.ifood.presentation.CartTest.item;
import static br.com.solvovia.ifood.presentation.CartTest.openRestaurant;
import static br.com.solvovia.ifood.presentation.CartTest.shown;
import static br.com.solvovia.ifood.presentation.CartTest.text;
import static br.com.solvovia.ifood.presentation.CartTest.waitForTheServersOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout (PreviewPaymentActivity): ways to pay, online cards, campaign code and CPF on the invoice. */
public class PaymentTest extends ServerTest {

    /**
     * A CPF the CPF dialog accepts, unlike 12345678900, which it refuses.
     */
    private static final String CPF = "52998224725";

    @Test
    public void payingWithMoneyAndChangeStoresTheOrderOnceAndOpensItsStatus() {
        PreviewPaymentActivity pay = pay(1, "102");
        // The total of 23,00 includes the 5,00 delivery fee.
        assertEquals("23,00", text(pay, R.id.preview_payment_total));
        assertEquals("5,00", text(pay, R.id.preview_payment_delivery_fee));
        view(pay, R.id.preview_payment_money_container).performClick();
        Dialog change = shown(R.id.money_change_field);
        ((EditText) change.findViewById(R.id.money_change_field)).setText("50");
        change.findViewById(R.id.ok).performClick();
        assertEquals(pay.getString(R.string.preview_payment_change_to, "50"), text(pay, R.id.preview_payment_money_change));
        // Two clicks in a row still store one order, as the count of today's orders below shows.
        view(pay, R.id.preview_payment_send_order).performClick();
        view(pay, R.id.preview_payment_send_order).performClick();
        Order placed = placed(pay);
        assertEquals("DIN", placed.getPayment().get(0).getPaymentOption().getCode());
        assertEquals(50, placed.getPayment().get(0).getChange().intValue());
        assertEquals(1, ResponseParser.parseList("orderList", Order.class, call(client().findOrders(today())).getData()).size());
        // The screen finishes with 99 as its result and the cart is emptied.
        assertEquals(99, shadowOf(pay).getResultCode());
        assertTrue(OrderCache.getInstance().getOrder().isEmpty());
    }

    @Test
    public void chequeTicketAndVoucherArePaidOnDelivery() {
        // Each call to pay starts a fresh checkout, so every payment way is tried on its own
        // order.
        PreviewPaymentActivity pay = pay(2, "202");
        view(pay, R.id.preview_payment_cheque_container).performClick();
        view(pay, R.id.preview_payment_send_order).performClick();
        assertEquals("CHQ", placed(pay).getPayment().get(0).getPaymentOption().getCode());
        pay = pay(1, "102");
        view(pay, R.id.preview_payment_ticket_button).performClick();
        ((ViewGroup) shown(R.id.dialog_ticket_payment_list).findViewById(R.id.dialog_ticket_payment_list)).getChildAt(0).performClick();
        view(pay, R.id.preview_payment_send_order).performClick();
        assertEquals("TRE", placed(pay).getPayment().get(0).getPaymentOption().getCode());
        pay = pay(1, "102");
        view(pay, R.id.preview_payment_card_button).performClick();
        ((ViewGroup) shown(R.id.dialog_card_delivery_payment_list).findViewById(R.id.dialog_card_delivery_payment_list)).getChildAt(0).performClick();
        view(pay, R.id.preview_payment_send_order).performClick();
        assertEquals("VR", placed(pay).getPayment().get(0).getPaymentOption().getCode());
    }

    @Test
    public void sendingNeedsAPaymentAndChangeAboveTheTotal() {
        PreviewPaymentActivity pay = pay(1, "102");
        // Sending with no payment way chosen is refused with a toast.
        view(pay, R.id.preview_payment_send_order).performClick();
        assertEquals(pay.getString(R.string.preview_payment_error_invalid_selected_type), ShadowToast.getTextOfLatestToast());
        view(pay, R.id.preview_payment_money_container).performClick();
        Dialog change = shown(R.id.money_change_field);
        ((EditText) change.findViewById(R.id.money_change_field)).setText("20");
        // 20 is below the 23,00 total, so the change is refused and the dialog stays open; ticking
        // no-change then lets the OK button through.
        change.findViewById(R.id.ok).performClick();
        assertEquals(pay.getString(R.string.preview_payment_error_invalid_change), ShadowToast.getTextOfLatestToast());
        assertTrue(change.isShowing());
        change.findViewById(R.id.money_change_checkbox).performClick();
        change.findViewById(R.id.ok).performClick();
        assertEquals(pay.getString(R.string.preview_payment_no_change), text(pay, R.id.preview_payment_money_change));
        view(pay, R.id.preview_payment_card_button).performClick();
        shown(R.id.dialog_card_online_payment_list).findViewById(R.id.cancel).performClick();
        // Cancelling the online card dialog leaves the card row chosen with no card, so sending is
        // refused and no status screen starts.
        view(pay, R.id.preview_payment_send_order).performClick();
        assertEquals(pay.getString(R.string.error_choosed_creditcard_problem), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void anOldVersionMayNotOrder() {
        // A minimum version code the app does not reach makes sending show the version dialog
        // instead of placing the order.
        server.setConfig("MOBILE.ANDROID.MIN_VERSION_CODE", "999");
        PreviewPaymentActivity pay = pay(1, "102");
        view(pay, R.id.preview_payment_cheque_container).performClick();
        view(pay, R.id.preview_payment_send_order).performClick();
        assertEquals(pay.getString(R.string.dialog_message_version), shadowOf((AlertDialog) shown(0)).getMessage().toString());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void aNewCardIsKeptEncryptedWithoutItsCodeAndPaysOnline() throws Exception {
        // a card option without a number pattern comes first and matches no card
        JsonObject cards = server.seed().getAsJsonArray("paymentTypes").get(0).getAsJsonObject();
        // The new list puts the DEB option first, then the seed's own card options, and replaces
        // the original array.
        JsonArray options = new JsonArray();
        options.add(JsonParser.parseString("{'code':'DEB','name':'DEB','description':'Débito'}"));
        options.addAll(cards.getAsJsonArray("paymentOptions"));
        cards.add("paymentOptions", options);
        PreviewPaymentActivity pay = pay(1, "102");
        // The card number is matched to the VISA option; DEB has no number pattern and is skipped,
        // as the label shows.
        newCard(pay, "4111111111111111");
        assertEquals("Visa final 1111", text(pay, R.id.preview_payment_card_button));
        view(pay, R.id.preview_payment_send_order).performClick();
        Order placed = placed(pay);
        assertEquals("VISA", placed.getPayment().get(0).getPaymentOption().getCode());
        // The stored card keeps its number and the holder's CPF but not the security code.
        CreditCardOrder saved = savedCards()[0];
        assertEquals("4111111111111111", saved.getNumber());
        assertEquals(CPF, saved.getHolderDocument());
        assertNull(saved.getCvv());
    }

    @Test
    public void theCardDialogChecksItsFieldsDuplicatesAndTheRestaurantsCards() throws Exception {
        PreviewPaymentActivity pay = pay(1, "102");
        view(pay, R.id.preview_payment_card_button).performClick();
        ((ViewGroup) shown(R.id.dialog_card_online_payment_list).findViewById(R.id.dialog_card_online_payment_list)).getChildAt(0).performClick();
        Dialog card = shown(R.id.cvc);
        // Every field is invalid: an empty name, a short number, month 13, an empty year, a
        // two-digit code and a refused CPF. Each one gets an error and the dialog stays open.
        fill(card, "", "1234", "13", "", "12", "12345678900");
        card.findViewById(R.id.ok).performClick();
        for (int id : new int[]{R.id.name, R.id.number, R.id.month, R.id.year, R.id.cvc, R.id.cpf}) {
            assertTrue(((EditText) card.findViewById(id)).getError() != null);
        }
        assertTrue(card.isShowing());
        // The fields now pass, but the restaurant does not accept this number's card, so the toast
        // refuses the selection.
        fill(card, "Maria Teste", "378282246310005", "12", "30", "1234", CPF);
        card.findViewById(R.id.ok).performClick();
        waitForToast(pay.getString(R.string.preview_payment_error_invalid_card_selected));
        newCard(pay, "4111111111111111");
        view(pay, R.id.preview_payment_cheque_container).performClick();
        newCard(pay, "4111111111111111");
        // Adding the same number again is refused, and the store still holds two cards.
        assertEquals(pay.getString(R.string.error_creditcard_alreadyexists), ShadowToast.getTextOfLatestToast());
        assertEquals(2, savedCards().length);
    }

    @Test
    public void aSavedCardAsksForItsCodeAndTheHoldersDocument() throws Exception {
        // A card with no code and no holder document, stored the way an earlier version of the app
        // kept it.
        CreditCardOrder old = new CreditCardOrder();
        old.setNumber("5555555555554444");
        old.setHolderName("Maria Teste");
        old.setExpireDate("10/29");
        saveCards(old);
        PreviewPaymentActivity pay = pay(1, "102");
        view(pay, R.id.preview_payment_card_button).performClick();
        final ViewGroup online = (ViewGroup) shown(R.id.dialog_card_online_payment_list).findViewById(R.id.dialog_card_online_payment_list);
        // The online list shows the new-card row and the saved card, so the saved card is row 1.
        waitFor(() -> online.getChildCount() == 2);
        online.getChildAt(1).performClick();
        assertEquals("Mastercard final 4444", text(pay, R.id.preview_payment_card_button));
        view(pay, R.id.preview_payment_send_order).performClick();
        // Sending with the saved card first asks for its code and then for the holder's document.
        // Each dialog uses the field id, and each refuses an empty value with a toast.
        Dialog code = shown(R.id.field);
        code.findViewById(R.id.ok).performClick();
        assertEquals(pay.getString(R.string.dialog_message_credit_card_no_code), ShadowToast.getTextOfLatestToast());
        ((EditText) code.findViewById(R.id.field)).setText("321");
        code.findViewById(R.id.ok).performClick();
        Dialog document = shown(R.id.field);
        document.findViewById(R.id.ok).performClick();
        assertEquals(pay.getString(R.string.dialog_message_credit_card_no_cpf), ShadowToast.getTextOfLatestToast());
        ((EditText) document.findViewById(R.id.field)).setText(CPF);
        document.findViewById(R.id.ok).performClick();
        assertEquals("MASTERCARD", placed(pay).getPayment().get(0).getPaymentOption().getCode());
        assertEquals(CPF, savedCards()[0].getHolderDocument());
    }

    @Test
    public void aCardPaymentThatFailsCanBeRepeatedOrTheCardEdited() throws Exception {
        PreviewPaymentActivity pay = pay(1, "102");
        newCard(pay, "4111111111111111");
        // The server cannot be reached: the card failure dialog; repeating fails again.
        System.setProperty("delivery.ws.url", "http://127.0.0.1:9");
        view(pay, R.id.preview_payment_send_order).performClick();
        // The first dialog's positive button repeats the payment, which fails again and opens the
        // failure dialog with the edit button.
        press(shown(0), AlertDialog.BUTTON_POSITIVE);
        Dialog failure = shown(0);
        assertEquals(pay.getString(R.string.preview_payment_dialog_edit),
                ((AlertDialog) failure).getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // The URL is restored before editing so that the edited card's payment reaches the server.
        System.setProperty("delivery.ws.url", server.baseUrl());
        press(failure, AlertDialog.BUTTON_NEUTRAL);
        final Dialog edit = shown(R.id.dialog_body);
        // The edit dialog fills in the stored card after opening, so the test waits for its
        // number.
        waitFor(() -> "4111111111111111".equals(((EditText) edit.findViewById(R.id.number)).getText().toString()));
        ((EditText) edit.findViewById(R.id.cvc)).setText("456");
        edit.findViewById(R.id.ok).performClick();
        assertEquals("VISA", placed(pay).getPayment().get(0).getPaymentOption().getCode());
        // Editing the same card replaces it, so one card is stored.
        assertEquals(1, savedCards().length);
    }

    @Test
    public void cardsThatCannotBeReadAreNotOverwrittenByAnEditedCard() {
        // The stored value cannot be read as cards with the server's key, so saving a new card
        // gives the saving-error toast.
        prefs().edit().putString("SETTING_CREDITCARDS", "bm8gY2FyZHM=").commit();
        PreviewPaymentActivity pay = pay(1, "102");
        newCard(pay, "4111111111111111");
        assertEquals(pay.getString(R.string.error_creditcard_saving), ShadowToast.getTextOfLatestToast());
        System.setProperty("delivery.ws.url", "http://127.0.0.1:9");
        view(pay, R.id.preview_payment_send_order).performClick();
        Dialog failure = shown(0);
        System.setProperty("delivery.ws.url", server.baseUrl());
        press(failure, AlertDialog.BUTTON_NEUTRAL);
        final Dialog edit = shown(R.id.dialog_body);
        waitFor(() -> edit.findViewById(R.id.dialog_body).getVisibility() == View.VISIBLE);
        fill(edit, "Maria Teste", "4111111111111111", "12", "30", "456", CPF);
        edit.findViewById(R.id.ok).performClick();
        assertEquals("VISA", placed(pay).getPayment().get(0).getPaymentOption().getCode());
        // After the edit is paid, the unreadable stored value is left exactly as it was.
        assertEquals("bm8gY2FyZHM=", prefs().getString("SETTING_CREDITCARDS", null));
    }

    @Test
    public void aNewCardTheServerCouldNotBeReachedForIsSavedOnRepeat() throws Exception {
        PreviewPaymentActivity pay = pay(1, "102");
        view(pay, R.id.preview_payment_card_button).performClick();
        Dialog selection = shown(R.id.dialog_card_online_payment_list);
        ((ViewGroup) selection.findViewById(R.id.dialog_card_online_payment_list)).getChildAt(0).performClick();
        Dialog card = shown(R.id.cvc);
        fill(card, "Maria Teste", "4111111111111111", "12", "30", "123", CPF);
        System.setProperty("delivery.ws.url", "http://127.0.0.1:9");
        // The card is confirmed while the server cannot be reached, which opens the error dialog.
        card.findViewById(R.id.ok).performClick();
        Dialog error = shown(0);
        System.setProperty("delivery.ws.url", server.baseUrl());
        // Repeating with the URL restored saves the card and closes the selection dialog.
        press(error, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> !selection.isShowing());
        assertEquals("Visa final 1111", text(pay, R.id.preview_payment_card_button));
        assertEquals(1, savedCards().length);
    }

    @Test
    public void aDeliveryFeeRefusedForTheChosenAddressLeavesThePaymentRowsUsable() {
        openRestaurant(4);
        Address rio = new Address();
        rio.setLocation(ResponseParser.parseList("locations", Location.class,
                call(client().findLocationsByAddress("22021-001", "10", null)).getData()).get(0));
        // the saved address picked is in São Paulo, where this restaurant does not deliver
        final PreviewPaymentActivity pay = checkout(item(4, "401"), rio);
        // The refused fee leaves the order's delivery fee null, yet the payment rows are shown and
        // the money row still opens its dialog.
        waitFor(() -> OrderCache.getInstance().getOrder().getDeliveryFee() == null
                && pay.findViewById(R.id.payments_container).getVisibility() == View.VISIBLE);
        view(pay, R.id.preview_payment_money_container).performClick();
        assertTrue(shown(R.id.money_change_field).isShowing());
    }

    @Test
    public void aPaymentDialogOpenWhenTheScreenIsRebuiltCloses() {
        PreviewPaymentActivity pay = pay(1, "102");
        view(pay, R.id.preview_payment_card_button).performClick();
        shown(R.id.dialog_card_online_payment_list);
        // Recreating the screen must not bring back the card selection fragment, tagged
        // "CardSelect".
        pay = (PreviewPaymentActivity) built.get(built.size() - 1).recreate().get();
        assertNull(pay.getFragmentManager().findFragmentByTag("CardSelect"));
    }

    @Test
    public void aCampaignCodeDiscountsTheOrderAndCanBeRemoved() {
        PreviewPaymentActivity pay = pay(1, "102");
        view(pay, R.id.preview_payment_voucher_container).performClick();
        Dialog code = shown(R.id.field);
        ((EditText) code.findViewById(R.id.field)).setText("BEMVINDO10");
        code.findViewById(R.id.ok).performClick();
        waitForToast("Você ganhou R$ 10,00 de desconto!");
        assertEquals("10,00", text(pay, R.id.preview_payment_discount));
        // 23,00 minus the 10,00 discount gives 13,00.
        assertEquals("13,00", text(pay, R.id.preview_payment_total));
        view(pay, R.id.preview_payment_money_container).performClick();
        // With the code applied, the money row answers with the payment-type tooltip.
        assertEquals(pay.getString(R.string.payment_type_tooltip), ShadowToast.getTextOfLatestToast());
        view(pay, R.id.preview_payment_voucher_container).performClick();
        // The voucher row now asks to remove the code; the positive button removes it and the
        // total returns to 23,00.
        press(shown(0), AlertDialog.BUTTON_POSITIVE);
        assertNull(OrderCache.getInstance().getOrder().getCampaignCode());
        assertEquals(View.GONE, view(pay, R.id.preview_payment_discount_container).getVisibility());
        assertEquals("23,00", text(pay, R.id.preview_payment_total));
    }

    @Test
    public void anEmptyOrUnknownCampaignCodeIsRefused() {
        PreviewPaymentActivity pay = pay(1, "102");
        view(pay, R.id.preview_payment_voucher_container).performClick();
        Dialog code = shown(R.id.field);
        // An empty code is refused by the app itself with a toast, and the dialog closes.
        code.findViewById(R.id.ok).performClick();
        assertEquals(pay.getString(R.string.campaign_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(code.isShowing());
        view(pay, R.id.preview_payment_voucher_container).performClick();
        code = shown(R.id.field);
        ((EditText) code.findViewById(R.id.field)).setText("NAOEXISTE");
        code.findViewById(R.id.ok).performClick();
        // An unknown code is refused with the server's text, and the order keeps no code.
        waitForToast("Código promocional inválido.");
        assertNull(OrderCache.getInstance().getOrder().getCampaignCode());
        assertEquals("23,00", text(pay, R.id.preview_payment_total));
    }

    @Test
    public void aValidCpfGoesOnTheInvoice() {
        PreviewPaymentActivity pay = pay(2, "202");
        view(pay, R.id.preview_payment_cpfnote_container).performClick();
        Dialog cpf = shown(R.id.field);
        EditText field = cpf.findViewById(R.id.field);
        field.setText("12345678900");
        cpf.findViewById(R.id.ok).performClick();
        assertEquals(pay.getString(R.string.cpf_invalid), ShadowToast.getTextOfLatestToast());
        // A refused CPF is cleared from the field.
        assertEquals("", field.getText().toString());
        field.setText(CPF);
        cpf.findViewById(R.id.ok).performClick();
        assertEquals(CPF, text(pay, R.id.preview_payment_cpfnote_value));
        view(pay, R.id.preview_payment_cheque_container).performClick();
        view(pay, R.id.preview_payment_send_order).performClick();
        assertEquals(CPF, placed(pay).getCPF());

        // unticked after a valid CPF, the order goes without one
        pay = pay(2, "202");
        view(pay, R.id.preview_payment_cpfnote_container).performClick();
        cpf = shown(R.id.field);
        ((EditText) cpf.findViewById(R.id.field)).setText(CPF);
        cpf.findViewById(R.id.ok).performClick();
        // Tapping the row again after a valid CPF unticks it and hides the value.
        view(pay, R.id.preview_payment_cpfnote_container).performClick();
        assertEquals(View.GONE, view(pay, R.id.preview_payment_cpfnote_value).getVisibility());
        view(pay, R.id.preview_payment_cheque_container).performClick();
        view(pay, R.id.preview_payment_send_order).performClick();
        assertNull(placed(pay).getCPF());
    }

    /**
     * From the start: a cart of one item with the home address, through checkout to the payment
     * screen once the delivery fee is known.
     */
    private static PreviewPaymentActivity pay(long restaurant, String item) {
        openRestaurant(restaurant);
        final PreviewPaymentActivity pay = checkout(item(restaurant, item), homeAddress());
        // The order must first be confirmed by the server before the payment rows can appear.
        waitForTheServersOrder();
        waitFor(() -> pay.findViewById(R.id.payments_container).getVisibility() == View.VISIBLE);
        return pay;
    }

    /** The item in the cart with the address; the user, logged in, continues and picks the saved address. */
    private static PreviewPaymentActivity checkout(ItemMenu item, Address address) {
        // The address is set in OrderCache before signing in and building the cart screen; the
        // first row of the address list is then picked.
        addToCart(item);
        OrderCache.getInstance().setAddress(address);
        signIn();
        PreviewOrderActivity cart = Robolectric.buildActivity(PreviewOrderActivity.class).setup().get();
        waitForTheServersOrder();
        view(cart, R.id.preview_order_continue).performClick();
        shadowOf((ListView) shown(R.id.preview_order_address_list).findViewById(R.id.preview_order_address_list)).performItemClick(0);
        return next(cart, PreviewPaymentActivity.class);
    }

    /** A new card through the card row's dialog and the new card dialog, until both have closed. */
    private static void newCard(PreviewPaymentActivity pay, String number) {
        view(pay, R.id.preview_payment_card_button).performClick();
        Dialog selection = shown(R.id.dialog_card_online_payment_list);
        ((ViewGroup) selection.findViewById(R.id.dialog_card_online_payment_list)).getChildAt(0).performClick();
        Dialog card = shown(R.id.cvc);
        fill(card, "Maria Teste", number, "12", "30", "123", CPF);
        card.findViewById(R.id.ok).performClick();
        // Closing the selection dialog marks the end of both dialogs.
        waitFor(() -> !selection.isShowing());
    }

    private static void fill(Dialog card, String... values) {
        // values must follow this order: name, number, month, year, code, CPF.
        int[] ids = {R.id.name, R.id.number, R.id.month, R.id.year, R.id.cvc, R.id.cpf};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) card.findViewById(ids[i])).setText(values[i]);
        }
    }

    /** The order the checkout stored, as the server lists it, once the status screen was started. */
    private static Order placed(final Activity pay) {
        // peekNextStartedActivity leaves the intent in place, so the wait does not consume it;
        // getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent intent = shadowOf(pay).getNextStartedActivity();
        assertEquals(StatusOrderActivity.class.getName(), intent.getComponent().getClassName());
        OrderFilter filter = today();
        // The order number from the intent's "order" extra narrows today's orders to this one.
        filter.setOrderNumber(((Order) intent.getSerializableExtra("order")).getNumber());
        return ResponseParser.parseList("orderList", Order.class, call(client().findOrders(filter)).getData()).get(0);
    }

    private static OrderFilter today() {
        OrderFilter filter = new OrderFilter();
        filter.setDaysQty(1);
        return filter;
    }

    private static void waitForToast(final String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String key() {
        // The encryption key comes from a server parameter; savedCards and saveCards both use it.
        return ResponseParser.parseObject("value", String.class, call(client().requestParameter("ifood.android.cc.encrypt")).getData());
    }

    /** The cards kept on the device, decrypted with the server's key. */
    private static CreditCardOrder[] savedCards() throws Exception {
        String stored = prefs().getString("SETTING_CREDITCARDS", null);
        // Cards are stored as Base64 of the AesCipher ciphertext of their JSON array, decoded as
        // UTF-8 once decrypted.
        return ResponseParser.fromJson(new String(AesCipher.decrypt(key(), Base64.decode(stored, Base64.DEFAULT)), "UTF-8"), CreditCardOrder[].class);
    }

    /** Cards an earlier version of the app kept on the device. */
    private static void saveCards(CreditCardOrder... cards) throws Exception {
        prefs().edit().putString("SETTING_CREDITCARDS", Base64.encodeToString(AesCipher.encrypt(key(), ResponseParser.toJson(cards)), Base64.DEFAULT)).commit();
    }

    private static android.content.SharedPreferences prefs() {
        IfoodApplication app = (IfoodApplication) RuntimeEnvironment.getApplication();
        // The preference file name comes from the application, so these reads see the same store
        // the screens write.
        return app.getSharedPreferences(app.getPreferencesName(), Context.MODE_PRIVATE);
    }
}
