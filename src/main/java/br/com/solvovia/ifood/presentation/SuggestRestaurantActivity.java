/*
 * Lists restaurant suggestions for the city of the cached delivery address, lets the user vote on
 * them, and offers a form to suggest a new one. loadSuggestions requests the current page and
 * advances the page counter. Listener classes built with this activity handle responses, search,
 * load-more clicks, votes and submit, and they work on its package-visible fields. refreshList
 * rebuilds every row from suggestions, and createSuggestionRow shows a suggestion as already voted
 * when its id appears in votes. When a logged-in user returns after a pause, votes are fetched
 * again by email.
 */
package br.com.solvovia.ifood.presentation;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.text.StringFormatter;

import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.model.location.Location;
import com.miretec.webservice.model.restaurant.RestaurantSuggestion;
import com.miretec.webservice.model.restaurant.RestaurantSuggestionFilter;
import com.miretec.webservice.model.restaurant.RestaurantSuggestionVote;
import com.miretec.webservice.request.WebRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SuggestRestaurantActivity extends BaseActivity {

    EditText nameField, emailField, phoneField;
    Button sendButton;
    LinearLayout suggestionLayout;
    private LinearLayout suggestionsList;
    TextView loadMoreText, notFoundText;
    SearchView searchView;
    MenuItem searchMenuItem;
    /**
     * Source for refreshList; rows are rebuilt from it in order, and null entries become blank
     * placeholder rows.
     */
    List<RestaurantSuggestion> suggestions;
    /**
     * Null until votes are loaded. While null, no row is shown as already voted.
     */
    List<RestaurantSuggestionVote> votes;
    Boolean loading = false;
    /**
     * Paging state: 12 items per page, and page is the next page to request, starting at 1. total
     * is not set in this class.
     */
    Long pageSize = 12L;
    Integer page = 1, total;
    /**
     * Set in onPause so onResume fetches votes again only after a real pause, not on the first
     * resume.
     */
    private Boolean paused = false;
    /**
     * Read only when the options menu is built; when it is false, searchView and searchMenuItem
     * stay null.
     */
    Boolean searchEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_suggest_restaurant);

        emailField = (EditText) findViewById(R.id.text_email);
        nameField = (EditText) findViewById(R.id.text_restaurant_name);
        phoneField = (EditText) findViewById(R.id.text_restaurant_phone);

        sendButton = (Button) findViewById(R.id.send);
        suggestionsList = (LinearLayout) findViewById(R.id.linear_layout_list_suggestions);
        suggestionLayout = (LinearLayout) findViewById(R.id.linear_layout_suggestion);
        loadMoreText = (TextView) findViewById(R.id.suggestion_load_more);
        notFoundText = (TextView) findViewById(R.id.restaurant_not_found);

        if (getIfoodApp().isLoggedIn()) {
            // The email is filled in before the field is hidden, so the required-email check in
            // isFormValid passes for logged-in users.
            emailField.setText(getIfoodApp().getAccount().getEmail().toLowerCase(Locale.getDefault()));
            emailField.setVisibility(View.GONE);
        }

        // Typing in the name field notifies SuggestionNameTextWatcher, which gets this activity.
        nameField.addTextChangedListener(new SuggestionNameTextWatcher(this));
        suggestions = new ArrayList<RestaurantSuggestion>();

        loadMoreText.setOnClickListener(new SuggestRestaurantMoreClickListener(this));
        loadMoreText.setOnTouchListener(new SuggestRestaurantTouchListener(this));
        sendButton.setOnClickListener(new SuggestRestaurantSubmitListener(this));

        // The first load passes a null name, so the request carries no name.
        loadSuggestions(null);

        setupToolbar();
        setupDrawer();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (searchEnabled) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_suggestion, menu);
            // Associate searchable configuration with the SearchView
            SearchManager searchManager =
                    (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            this.searchMenuItem = menu.findItem(R.id.action_menu_search);
            this.searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
            this.searchView.setQueryHint(getString(R.string.search_hint));
            this.searchView.setLongClickable(false);
            // The searchable configuration is looked up for this activity's own component.
            this.searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            this.searchView.setFocusable(true);
            this.searchView.setOnQueryTextListener(new SearchQueryListener(this));
            this.searchView.setOnSearchClickListener(new SearchClickListener(this));
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onStart() {
        super.onStart();
        TrackingManager.trackPage(this, "SugestaoRestaurante");

    }

    /**
     * The vote query carries a null id and only the email. One listener takes the response and the
     * request, the other the failure.
     */
    final void loadVotes(String email) {
        RestaurantSuggestionVote vote = new RestaurantSuggestionVote(null, email);
        WebRequest webRequest = getApiClient().findRestaurantSuggestionVotes(vote);
        webRequest.addListener(new VotesLoadedCallback(this,webRequest));
        webRequest.addListener(new VotesLoadFailedCallback(this));
        webRequest.execute();
    }

    /**
     * Removes every row and builds them all again, each wrapped in a full-width horizontal
     * LinearLayout aligned to the bottom. No views are reused, so the cost grows with the list
     * size.
     */
    final void refreshList() {

        LayoutInflater inflater = getLayoutInflater();
        suggestionsList.removeAllViews();

        View row;

        for (int i=0;i<suggestions.size();i++) {
            LinearLayout suggestionRow = new LinearLayout(this);
            suggestionRow.setOrientation(LinearLayout.HORIZONTAL);
            suggestionRow.setLayoutParams(new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

            suggestionRow.setGravity(Gravity.BOTTOM);

            row = createSuggestionRow(inflater, suggestions.get(i));

            suggestionRow.addView(row);

            suggestionsList.addView(suggestionRow);

        }

    }



    private View createSuggestionRow(LayoutInflater inflater, RestaurantSuggestion suggestion) {


        View row = inflater.inflate(R.layout.view_suggestion_row, null);
        // Width 0 with weight 1 makes the row take all the free width of its horizontal wrapper.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        row.setLayoutParams(params);

        SuggestionRowHolder holder = new SuggestionRowHolder();
        holder.sendVoteText = (TextView) row.findViewById(R.id.suggestion_row_send_vote);
        holder.voteLabelText = (TextView) row.findViewById(R.id.suggestion_row_vote_label);
        holder.sentImage = (ImageView) row.findViewById(R.id.suggestion_row_sent);
        holder.voteQuantityText = (TextView) row.findViewById(R.id.suggestion_row_vote_quantity);
        holder.neighborhoodText= (TextView) row.findViewById(R.id.text_neighborhood);
        holder.nameText = (TextView) row.findViewById(R.id.text_restaurant_name);

        // A null suggestion gives a placeholder: INVISIBLE keeps the row's space while hiding its
        // text, and the sent image is GONE.
        if (suggestion == null) {
            holder.sendVoteText.setVisibility(View.INVISIBLE);
            holder.voteLabelText.setVisibility(View.INVISIBLE);
            holder.voteQuantityText.setVisibility(View.INVISIBLE);
            holder.neighborhoodText.setVisibility(View.INVISIBLE);
            holder.nameText.setVisibility(View.INVISIBLE);
            holder.sentImage.setVisibility(View.GONE);
        } else {
            holder.sentImage.setVisibility(View.GONE);
            holder.sendVoteText.setVisibility(View.VISIBLE);
            holder.sendVoteText.setOnClickListener(new SuggestionVoteClickListener(this,
                    suggestion, holder));
            // Any vote whose id equals the suggestion id swaps the vote button for the sent image.
            // The loop does not stop early, so every vote is checked.
            if(votes != null) {
                for (RestaurantSuggestionVote vote : votes) {
                    if (suggestion.getId().equals(vote.getId())) {
                        holder.sendVoteText.setVisibility(View.GONE);
                        holder.sentImage.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (suggestion.getNeighbourhood() == null) {
                holder.neighborhoodText.setVisibility(View.GONE);
            } else {
                holder.neighborhoodText.setVisibility(View.VISIBLE);
                // The neighbourhood is lowercased with the default locale before StringFormatter
                // capitalises its words.
                holder.neighborhoodText.setText(StringFormatter.capitalizeWords(suggestion.getNeighbourhood().toLowerCase(Locale.getDefault())));
            }
            holder.nameText.setText(suggestion.getName());
            holder.voteQuantityText.setText(suggestion.getVoteCount().toString());
            // getQuantityText picks the plural form for the vote count, so a count of 1 and a
            // count of 5 can use different labels.
            holder.voteLabelText.setText(getResources().getQuantityText(R.plurals.suggest_restaurant_votes,suggestion.getVoteCount().intValue()));
        }

        return row;

    }

    /**
     * Without a cached address or location, no request is made: the list is cleared, load-more and
     * the form are hidden, and page is not advanced.
     */
    final void loadSuggestions(String name) {
        Address address = OrderCache.getInstance().getAddress();

        if ((address == null) || (address.getLocation() == null)) {
            notFoundText.setText(R.string.suggest_restaurant_title);
            loadMoreText.setVisibility(View.GONE);
            suggestionLayout.setVisibility(View.GONE);
            suggestions.clear();
            refreshList();

        } else {

            Location location = address.getLocation();

            RestaurantSuggestion params = new RestaurantSuggestion();
            params.setState(location.getState());
            params.setCity(location.getCity());
            params.setName(name);
            // Only suggestions with status "APR" in the address's state and city are asked for.
            params.setStatus("APR");

            RestaurantSuggestionFilter filter = new RestaurantSuggestionFilter();
            // Post-increment sends the current page and then advances it: the first call asks for
            // page 1, the next for page 2.
            filter.setPage(page++);
            filter.setPageSize(pageSize);
            filter.setRestaurantSuggestion(params);
            filter.setSort(2);
            WebRequest webRequest = getApiClient().findRestaurantSuggestions(filter);
            webRequest.addListener(new SuggestRestaurantLoadCallback(this,webRequest));
            // A second listener receives the searched name, which may be null.
            webRequest.addListener(new SuggestRestaurantSearchCallback(this,name));
            webRequest.execute();
        }

    }

    /**
     * Clears old errors and then checks the name and email. Both are checked, so both errors can
     * show at once, and the result is false if either is empty. The phone is not checked.
     */
    final boolean isFormValid() {

        boolean validated = true;

        nameField.setError(null);
        emailField.setError(null);

        // Check for a valid name.
        if (nameField.getText() == null || "".equals(nameField.getText().toString())) {
            nameField.setError(String.format(getString(R.string.error_fieldrequired), nameField.getHint()));
            validated = false;
        } else {
            validated = true;
        }

        // Check for a valid email.
        if (emailField.getText() == null || "".equals(emailField.getText().toString())) {
            emailField.setError(String.format(getString(R.string.error_fieldrequired), emailField.getHint()));
            validated = false;
        }

        return validated;

    }

    @Override
    protected void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIfoodApp().isLoggedIn() && this.paused) {
            loadVotes(getIfoodApp().getAccount().getEmail());
            this.paused = false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Turns off the exit animation when going back.
        overridePendingTransition(0, 0);
    }

}
