/*
 * Tests AddressAddActivity, where a found address gets its complement and reference before being
 * returned. One test takes a signed-in user with no saved address from SplashScreen, through the
 * search, to an address saved on the server. The other builds the screen on a parsed address and
 * checks that an empty complement needs the no-complement box.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.solvovia.ifood.cache.AddressCache;
import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.parser.ResponseParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The complement step (AddressAddActivity) and the server's resolution of the address. */
public class AddressAddTest extends AddressFlow {

    private static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    @Test
    public void aSignedInUserWithNoAddressCompletesTheFoundOneAndTheServerSavesIt() {
        signIn();
        allowLocation();
        // Removes the seed user's address, so the start finds none and the list goes on to the
        // search.
        call(client().createDeleteRequest(saved().get(0)));
        AddressListActivity list = next(Robolectric.buildActivity(SplashScreen.class).setup().get(), AddressListActivity.class);
        AddressSearchActivity search = next(list, AddressSearchActivity.class);
        ((EditText) view(search, R.id.address_zipcode_field_zipcode)).setText("01415000");
        ((EditText) view(search, R.id.address_zipcode_field_number)).setText("10");
        view(search, R.id.address_zipcode_button_search).performClick();
        ListView rows = view(search, R.id.search_address_list);
        // Two rows, counting any header or footer; the click takes the one at position 1.
        rows(rows, 2);
        rows.performItemClick(rows.getChildAt(1), 1, 0);

        AddressAddActivity add = next(search, AddressAddActivity.class);
        // The CEP typed as 01415000 shows as 1415000, without its leading zero.
        assertEquals("Rua Haddock Lobo Nº CEP 1415000", text(add, R.id.address_add_street_details));
        assertEquals("Cerqueira César, São Paulo - SP", text(add, R.id.address_add_city_details));
        // The no-complement box is hidden for this address, so a complement has to be typed.
        assertEquals(View.GONE, view(add, R.id.address_add_no_complement).getVisibility());
        shadowOf(add).clickMenuItem(R.id.action_menu_apply);
        assertEquals("Campo obrigatório: Complemento", toast());
        assertFalse(add.isFinishing());
        ((EditText) view(add, R.id.address_add_complement)).setText("casa 2");
        ((EditText) view(add, R.id.address_add_reference)).setText("portão azul");
        shadowOf(add).clickMenuItem(R.id.action_menu_apply);

        // Robolectric does not hand a result between separately built activities, so the test
        // passes AddressAddActivity's result back to the search, which then opens MainActivity.
        shadowOf(search).receiveResult(add.getIntent(), Activity.RESULT_OK, shadowOf(add).getResultIntent());
        next(search, MainActivity.class);
        Address selected = AddressCache.getInstance().getSelectedAddress();
        assertEquals("casa 2", selected.getCompl());
        List<Address> saved = saved();
        assertEquals(1, saved.size());
        assertEquals(selected.getAddressId(), saved.get(0).getAddressId());
        // The server saved the address under location 1004, the one it resolved the CEP to.
        assertEquals(1004L, saved.get(0).getLocation().getLocationId().longValue());
    }

    @Test
    public void anEmptyComplementNeedsTheNoComplementBox() {
        Address address = ResponseParser.fromJson("{\"location\":{\"locationId\":1001,\"zipCode\":1310100,"
                + "\"address\":\"Avenida Paulista\",\"requireCompl\":false},\"streetNumber\":1578}", Address.class);
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddressAddActivity.class).putExtra("address", address)).setup().get();
        // Street, Nº with the street number, then CEP, all taken from the parsed address.
        assertEquals("Avenida Paulista Nº1578 CEP 1310100", text(add, R.id.address_add_street_details));
        shadowOf(add).clickMenuItem(R.id.action_menu_apply);
        assertEquals("Campo obrigatório: Complemento", toast());
        assertFalse(add.isFinishing());
        ((CheckBox) view(add, R.id.address_add_no_complement)).setChecked(true);
        shadowOf(add).clickMenuItem(R.id.action_menu_apply);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // With the box checked, the complement comes back as an empty string, not null.
        assertEquals("", ((Address) shadowOf(add).getResultIntent().getSerializableExtra("address")).getCompl());
    }
}
