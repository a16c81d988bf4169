/*
 * Tests SuggestRestaurantActivity, opened from the drawer either signed in or as a visitor. The
 * screen lists the city's approved suggestions twelve at a time with a load-more button, and
 * search filters that list. A signed-in user can send a new suggestion with name and phone, and
 * the tests confirm it by querying the server directly. A visitor must also enter an email to
 * suggest or vote. Votes show as a visible sent marker on the row and are stored on the server.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.restaurant.RestaurantSuggestion;
import com.miretec.webservice.model.restaurant.RestaurantSuggestionFilter;
import com.miretec.webservice.model.restaurant.RestaurantSuggestionVote;
import com.miretec.webservice.parser.ResponseParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** SuggestRestaurantActivity: the city's suggestions with paging and search, a new suggestion, votes. */
public class SuggestRestaurantTest extends AfterOrderTest {

    /** The screen from the drawer, once the first page (12 of São Paulo's 13 approved) is listed. */
    static SuggestRestaurantActivity open(boolean loggedIn) {
        SuggestRestaurantActivity suggest = drawer(start(loggedIn), "key_menu_suggest_restaurants", SuggestRestaurantActivity.class);
        waitFor(() -> rows(suggest).getChildCount() == 12);
        return suggest;
    }

    static ViewGroup rows(SuggestRestaurantActivity suggest) {
        return view(suggest, R.id.linear_layout_list_suggestions);
    }

    static View row(SuggestRestaurantActivity suggest, int position) {
        // Each child of the list is a wrapper whose first child is the actual row.
        return ((ViewGroup) rows(suggest).getChildAt(position)).getChildAt(0);
    }

    static boolean voted(View row) {
        // A row counts as voted only when its sent marker is visible.
        return row.findViewById(R.id.suggestion_row_sent).getVisibility() == View.VISIBLE;
    }

    static String error(TextView field) {
        // Returns null when the field shows no error, so tests can compare directly with null.
        return field.getError() == null ? null : field.getError().toString();
    }

    @Test
    public void theCitysSuggestionsLoadPageByPageWithTheUsersVotesMarked() {
        SuggestRestaurantActivity suggest = open(true);
        // A row already voted lists no "Votar" text, while the unvoted row ends with it.
        assertEquals(Arrays.asList("Hamburgueria do Zé", "Bela Vista", "12", "votos"), texts(row(suggest, 0)));
        assertTrue(voted(row(suggest, 0)));
        assertEquals(Arrays.asList("Tapiocaria Nordeste", "Vila Olímpia", "5", "votos", "Votar"), texts(row(suggest, 1)));
        TextView more = view(suggest, R.id.suggestion_load_more);
        more.performClick();
        waitFor(() -> rows(suggest).getChildCount() == 13);
        assertEquals("Doceria Brigadeiro", texts(row(suggest, 12)).get(0));
        // After the 13th and last suggestion loads, the load-more button is hidden because nothing
        // is left to fetch.
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void searchShowsTheMatchesOrThatNoneWasFound() {
        SuggestRestaurantActivity suggest = open(true);
        // Submitting "tapioca" matches "Tapiocaria Nordeste", so the search matches a part of the
        // name and ignores case.
        suggest.searchView.setQuery("tapioca", true);
        waitFor(() -> rows(suggest).getChildCount() == 1);
        assertEquals("Tapiocaria Nordeste", texts(row(suggest, 0)).get(0));
        suggest.searchView.setQuery("pizza", true);
        waitFor(() -> rows(suggest).getChildCount() == 0);
        assertEquals(suggest.getString(R.string.suggest_restaurant_not_found), suggest.notFoundText.getText().toString());
        // When nothing is found, the not-found text is shown and the search menu item is hidden.
        assertFalse(suggest.searchMenuItem.isVisible());
    }

    @Test
    public void aNewSuggestionIsStoredAndTheFormCleared() {
        SuggestRestaurantActivity suggest = open(true);
        // The email field is hidden for a signed-in user.
        assertEquals(View.GONE, suggest.emailField.getVisibility());
        suggest.nameField.setText("Cantina do Bixiga");
        suggest.phoneField.setText("1133334444");
        suggest.sendButton.performClick();
        waitFor(() -> suggest.getString(R.string.suggest_restaurant_suggest_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("", ""), Arrays.asList(suggest.nameField.getText().toString(), suggest.phoneField.getText().toString()));
        // The server is queried by name fragment "Bixiga" and status "SUG" to prove the suggestion
        // was stored. The stored neighbourhood "Bela Vista" was not typed, because the form took
        // only name and phone.
        RestaurantSuggestion query = new RestaurantSuggestion();
        query.setName("Bixiga");
        query.setStatus("SUG");
        RestaurantSuggestionFilter filter = new RestaurantSuggestionFilter();
        filter.setRestaurantSuggestion(query);
        RestaurantSuggestion stored = ResponseParser.parseList("suggestions", RestaurantSuggestion.class,
                call(client().findRestaurantSuggestions(filter)).getData()).get(0);
        assertEquals(Arrays.asList("Cantina do Bixiga", "Bela Vista"), Arrays.asList(stored.getName(), stored.getNeighbourhood()));
    }

    @Test
    public void aVoteIsStoredAndMarksTheRow() {
        SuggestRestaurantActivity suggest = open(true);
        row(suggest, 1).findViewById(R.id.suggestion_row_send_vote).performClick();
        waitFor(() -> voted(row(suggest, 1)));
        List<Long> votes = new ArrayList<>();
        for (RestaurantSuggestionVote vote : ResponseParser.parseList("votes", RestaurantSuggestionVote.class, call(client()
                .findRestaurantSuggestionVotes(new RestaurantSuggestionVote(null, "maria@example.com"))).getData())) {
            votes.add(vote.getId());
        }
        assertEquals(Arrays.asList(1L, 2L), votes);
    }

    @Test
    public void aVisitorMustGiveTheNameAndEmailToSuggestAndTheEmailToVote() {
        SuggestRestaurantActivity suggest = open(false);
        String name = "Campo obrigatório: Nome do restaurante", email = "Campo obrigatório: Seu e-mail";
        suggest.sendButton.performClick();
        // Sending an empty form flags both required fields with the "Campo obrigatório" prefix.
        assertEquals(Arrays.asList(name, email), Arrays.asList(error(suggest.nameField), error(suggest.emailField)));
        suggest.emailField.setText("ana@example.com");
        suggest.sendButton.performClick();
        // Once an email is entered, only the name stays flagged, and its error is cleared on the
        // email field.
        assertEquals(Arrays.asList(name, null), Arrays.asList(error(suggest.nameField), error(suggest.emailField)));
        suggest.emailField.setText("");
        row(suggest, 1).findViewById(R.id.suggestion_row_send_vote).performClick();
        // Voting with an empty email flags the email field. Afterwards no toast appears and the
        // row stays unmarked, so no vote was sent.
        assertEquals(email, error(suggest.emailField));
        settle(500);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(voted(row(suggest, 1)));
    }
}
