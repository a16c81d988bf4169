/*
 * Tests the side drawer for a visitor and for a signed-in user: the row texts, the screen each row
 * or header view starts, and the session state after logout. The helpers chain the flow: main
 * marks an address as selected and passes the splash screen, and drawer idles the main looper
 * before reading the drawer texts. open and click trigger a row or a view and return the activity
 * that was started. The h1200dp qualifier gives a tall screen, and open depends on it because
 * getChildAt only reaches rows the ListView has laid out.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.ServerTest;
import br.com.solvovia.ifood.cache.AddressCache;
import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.parser.ResponseParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The side drawer: its items for visitor and user, the screens they open, login and logout. */
@Config(qualifiers = "h1200dp")
public class DrawerTest extends ServerTest {

    /**
     * Expected visitor texts in the order they are read from the drawer content; the login label
     * occurs at both ends of the list.
     */
    static final List<String> VISITOR = Arrays.asList("Visitante", "Entrar", "Início", "Trocar endereço",
            "Sugerir restaurante", "Termos e condições", "Fale conosco", "Entrar");
    /**
     * The user's list replaces the visitor entries with the account rows and ends with the logout
     * label.
     */
    static final List<String> USER = Arrays.asList("Maria", "Ver minha conta", "Início", "Meus endereços",
            "Acompanhar pedido", "Pedidos anteriores", "Avaliar pedidos", "Sugerir restaurante", "Fale conosco",
            "Configurações", "Sair");

    /** A seed address (Avenida Paulista, 1000), as chosen before. */
    public static void chooseAddress() {
        // The JSON builds an Address with street number 1000 and location id 1001; main relies on
        // this selection to reach MainActivity from the splash screen.
        AddressCache.getInstance().setSelectedAddress(ResponseParser.fromJson("{\"streetNumber\":1000,\"location\":"
                + "{\"locationId\":1001,\"zipCode\":1310100,\"address\":\"Avenida Paulista\",\"district\":\"Bela Vista\","
                + "\"city\":\"São Paulo\",\"state\":\"SP\"}}", Address.class));
    }

    /** The main screen, opened from the start with an address already chosen. */
    static MainActivity main() {
        chooseAddress();
        return next(Robolectric.buildActivity(SplashScreen.class).setup().get(), MainActivity.class);
    }

    static List<String> drawer(Activity activity) {
        // Idling first lets posted work that rebuilds the drawer run before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        return texts(view(activity, R.id.left_drawer_content));
    }

    /** Clicks the drawer row and opens the screen it starts. */
    static <T extends Activity> T open(BaseActivity activity, int row, Class<T> type) {
        ListView list = view(activity, R.id.drawerList);
        // performItemClick is given the row's view; getChildAt returns null for rows that are not
        // laid out, so only visible row indexes work here.
        list.performItemClick(list.getChildAt(row), row, 0);
        return next(activity, type);
    }

    static <T extends Activity> T click(Activity activity, int id, Class<T> type) {
        view(activity, id).performClick();
        return next(activity, type);
    }

    @Test
    public void theVisitorsItemsOpenTheirScreensAndTheOpenedOneIsMarked() {
        MainActivity main = main();
        assertEquals(VISITOR, drawer(main));
        // Row indexes count list rows only, so index 0 is the home row and the header texts are
        // not counted.
        open(main, 0, MainActivity.class);
        open(main, 1, AddressSearchActivity.class);
        open(main, 3, TermsAndConditionActivity.class);
        open(main, 4, TalkToUsActivity.class);
        click(main, R.id.navigationHeader, LoginActivity.class);
        click(main, R.id.left_drawer_enter_exit, LoginActivity.class);
        // The screen opened from row 2 has its own drawer; its row 2 must be marked selected and
        // the home row must not be.
        ListView rows = view(open(main, 2, SuggestRestaurantActivity.class), R.id.drawerList);
        assertTrue(rows.getChildAt(2).findViewById(R.id.item_name).isSelected());
        assertFalse(rows.getChildAt(0).findViewById(R.id.item_name).isSelected());
    }

    @Test
    public void afterLoginTheUsersItemsOpenTheirScreens() {
        MainActivity main = main();
        view(main, R.id.left_drawer_enter_exit).performClick();
        // The login intent is kept so that the result can be delivered to it once signIn has
        // changed the session.
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        signIn();
        // Delivering RESULT_OK for that request is what makes MainActivity show the user's items
        // afterwards.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(USER, drawer(main));
        open(main, 1, AddressListActivity.class);
        open(main, 2, StatusOrderActivity.class);
        open(main, 3, PreviousOrdersActivity.class);
        open(main, 4, EvaluationTabActivity.class);
        click(main, R.id.left_drawer_config, ConfigurationsActivity.class);
        click(main, R.id.navigationHeader, ProfileActivity.class);
    }

    @Test
    public void withSkipRestaurantsTheRestaurantItemsAreLeftOut() {
        // With this flag the splash screen goes to Home. The visitor drawer drops the suggest row;
        // the user drawer also drops the previous-orders and evaluation rows.
        server.setConfig("MOBILE.ANDROID.SKIP_RESTAURANTS", "true");
        next(Robolectric.buildActivity(SplashScreen.class).setup().get(), HomeActivity.class);
        assertEquals(Arrays.asList("Visitante", "Entrar", "Início", "Trocar endereço", "Termos e condições",
                "Fale conosco", "Entrar"), drawer(Robolectric.buildActivity(TalkToUsActivity.class).setup().get()));
        // Signing in between two builds changes which list the newly built screen shows.
        signIn();
        assertEquals(Arrays.asList("Maria", "Ver minha conta", "Início", "Meus endereços", "Acompanhar pedido",
                "Fale conosco", "Configurações", "Sair"),
                drawer(Robolectric.buildActivity(TalkToUsActivity.class).setup().get()));
    }

    @Test
    public void logoutEndsTheSessionAndShowsTheVisitorsItems() {
        signIn();
        MainActivity main = main();
        assertEquals(USER, drawer(main));
        view(main, R.id.left_drawer_enter_exit).performClick();
        // Logout first asks for confirmation with the logout message; the checks below run only
        // after the positive button is pressed.
        Dialog dialog = dialog();
        assertEquals(main.getString(R.string.left_drawer_logout_dialog_message),
                shadowOf((AlertDialog) dialog).getMessage().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        IfoodApplication app = main.getIfoodApp();
        assertFalse(app.isLoggedIn());
        assertNull(app.getSavedAccount());
        assertNull(IfoodApplication.getSessionToken(app));
        // Besides the in-memory account and token, the login type stored under
        // preferences_ifood_ws must also be gone.
        assertNull(app.getSharedPreferences("preferences_ifood_ws", Context.MODE_PRIVATE).getString("loginType", null));
        assertEquals(VISITOR, drawer(main));
        // After logout the drawer leads back to MainActivity.
        next(main, MainActivity.class);
    }
}
