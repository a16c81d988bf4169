/*
 * Shows a paged, swipe-refreshable list of restaurant promotions, optionally limited to welcome
 * promotions. requestPromos builds a filter from the current page, the mode and the OrderCache
 * order and address, then attaches PromoRequestCallback and PromoResponseCallback. The response
 * replaces the list when page is 1 and is appended otherwise. PromoScrollListener raises page and
 * calls requestPromos, and the loading flag set by the callbacks keeps it from overlapping
 * requests. The list, page and total survive recreation through the saved state bundle.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.MainActivity;
import br.com.solvovia.ifood.presentation.RestaurantDetailsActivity;
import br.com.solvovia.ifood.presentation.adapters.PromoAdapter;

import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.menu.PromoItem;
import com.miretec.webservice.model.restaurant.PromoFilter;

import java.util.ArrayList;
import java.util.List;

public class PromoListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = PromoListFragment.class.getSimpleName();
    /**
     * Adapter over promos; AddPromoItemTask adds to it directly when later pages arrive.
     */
    PromoAdapter promoAdapter;
    List<PromoItem> promos;
    private SwipeRefreshLayout swipeListLayout;
    private SwipeRefreshLayout swipeEmptyLayout;
    private ListView promoList;
    private ProgressBar progressBar;
    /**
     * Latest request started; requestPromos overwrites it without cancelling the previous one, so
     * onDestroy cancels only the latest.
     */
    WebRequest currentRequest;
    private PromoFilter promoFilter;
    /**
     * One-based page of the latest request; 1 makes the response replace the list, and any higher
     * value appends to it.
     */
    Integer page = 1;

    /**
     * Indica se esta lista será destinada apenas promoções do tipo boas-vindas. No modo comum (não-boasvindas)
     * a lista é montada com restaurantes que estão com promoções cadastradas no sistema.
     */
    boolean welcomeMode = false;

    private View.OnClickListener itemClickListener = new PromoItemClickListener(this);

    /**
     * Quantidade total de promoções disponíveis
     */
    Integer maxPromos;

    /**
     * Indicador de que está carregando itens adicionais
     */
    boolean loading = false;

    /**
     * The listener reads maxPromos, which stays null until a response carrying quantity arrives or
     * the value is restored; until then the listener does nothing.
     */
    private AbsListView.OnScrollListener scrollListener = new PromoScrollListener(this);


    @Override
    public void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);

        // Restores the total and page saved by onSaveInstanceState; the items themselves are
        // rebuilt later by restorePromos in onCreateView.
        if (savedInstaceState != null) {
            if (savedInstaceState.containsKey("max")) {
                maxPromos = savedInstaceState.getInt("max", 0);
            }
            if (savedInstaceState.containsKey("page")) {
                page = savedInstaceState.getInt("page", 1);
            }
        }
        promos = new ArrayList<>();
        promoAdapter = new PromoAdapter(getActivity(), promos, itemClickListener);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (currentRequest != null) {
            currentRequest.cancel();
        }
    }

    public void showAlreadyHasOrderDialog(final PromoItem promoItem) {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_title_alreadyhasorder)
                .titleColor(getActivity().getResources().getColor(R.color.colorPrimary))
                .content(R.string.dialog_message_alreadyhasorder)
                .contentColor(getActivity().getResources().getColor(R.color.dialog_content_text_color))
                .positiveText(R.string.proceed)
                .positiveColor(getActivity().getResources().getColor(R.color.button_dialog_positive))
                .negativeText(R.string.cancel)
                .negativeColor(getActivity().getResources().getColor(R.color.button_dialog_negative))
                .callback(new PromoOrderDialogCallback(this, promoItem))
                .show();
    }

    public void openRestaurant(PromoItem promoItem) {
        // The selected restaurant is stored in OrderCache before the details screen starts, and
        // the promotion's item code is passed as a Long extra.
        OrderCache.getInstance().setRestaurant(promoItem.getRestaurant());
        Intent intent = new Intent(getActivity(), RestaurantDetailsActivity.class);
        intent.putExtra("extra_promotion_id", Long.valueOf(promoItem.getItemMenu().getCode()));
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_promo_list, container, false);

        swipeListLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.promo_swipe_list_container);
        // Both the list and the empty view accept pull-to-refresh, so the user can reload even
        // when no promotion is shown.
        swipeListLayout.setOnRefreshListener(this);

        swipeEmptyLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.promo_swipe_empty_container);
        swipeEmptyLayout.setOnRefreshListener(this);

        promoList = (ListView) rootView.findViewById(R.id.promo_list);
        promoList.setAdapter(promoAdapter);
        promoList.setOnScrollListener(scrollListener);

        progressBar = (ProgressBar) rootView.findViewById(R.id.promo_progressBar);
        progressBar.setVisibility(View.VISIBLE);

        // Items are re-displayed only when the saved count is above zero; otherwise the progress
        // bar stays visible until a response arrives.
        restorePromos(savedInstanceState);

        // Always requests in normal mode with the current page, so after a restore with page above
        // 1 the response is appended rather than replacing the list.
        requestPromos(false);

        return rootView;
    }

    private void refreshEmptyState() {
        // Called after a successful list response or a restore: it hides the first-load progress
        // bar and stops both refresh spinners.
        progressBar.setVisibility(View.GONE);
        swipeEmptyLayout.setRefreshing(false);
        swipeListLayout.setRefreshing(false);

        if (promos.size() > 0) {
            swipeEmptyLayout.setVisibility(View.GONE);
            promoList.setVisibility(View.VISIBLE);
        } else {
            swipeEmptyLayout.setVisibility(View.VISIBLE);
            promoList.setVisibility(View.GONE);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Each item is stored under "promoItem" plus its index as returned by indexOf, with the
        // count under "qtdPromos"; restorePromos reads the same keys back.
        if (promos != null && promos.size() > 0) {
            savedInstanceState.putInt("qtdPromos", promos.size());
            for (PromoItem Promo : promos) {
                savedInstanceState.putSerializable("promoItem" + promos.indexOf(Promo), Promo);
            }
        } else {
            savedInstanceState.putInt("qtdPromos", 0);
        }
        if (page != null) {
            savedInstanceState.putInt("page", page);
        }
        if (maxPromos != null) {
            savedInstanceState.putInt("max", maxPromos);
        }


    }

    private void restorePromos(Bundle savedInstanceState) {
        // Reads the keys promoItem0 up to the saved count minus one, in order; an absent or zero
        // count leaves the list empty and the views untouched.
        if (savedInstanceState != null && savedInstanceState.getInt("qtdPromos") > 0) {
            for (int i = 0; i < savedInstanceState.getInt("qtdPromos"); i++) {
                promos.add(i, (PromoItem) savedInstanceState.getSerializable("promoItem" + i));
            }
            refreshEmptyState();
        }
    }

    /**
     * Recupera a lista de restaurantes
     */
    @Override
    public void onRefresh() {

        // The restaurant list is refreshed only when the host is MainActivity; in either case the
        // promotions are reloaded from page 1.
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).refreshRestaurants();
        } else {
            Log.e(TAG, "Activity is invalid, error requesting to refresh restaurant list");
        }
        reloadPromos();

    }

    /**
     * Reseta o modo de exibição de boas-vindas.
     */
    public void resetWelcomeMode() {
        // Changes only the flag; the list on screen stays until the next reload.
        welcomeMode = false;
    }


    /**
     * Inicia o processo de recarregamento do fragment, mostrando o loading em qualquer caso
     */
    public void showLoadingAndReload() {
        // Unlike reloadPromos alone, this makes the progress bar visible even when the list
        // already has items.
        progressBar.setVisibility(View.VISIBLE);
        reloadPromos();
    }


    /**
     * Recarrega as promos
     */
    public void reloadPromos() {

        // Page 1 makes PromoResponseCallback pass the response to showPromos, which replaces the
        // list; the current welcomeMode is kept.
        page = 1;
        requestPromos(welcomeMode);
    }


    /**
     * Recarrega as promos no modo informado
     */
    public void loadPromos(boolean welcomeMode) {


        progressBar.setVisibility(View.VISIBLE);
        page = 1;
        this.welcomeMode = welcomeMode;
        requestPromos(welcomeMode);

    }

    void requestPromos(boolean welcomeRequest) {

        promoFilter = new PromoFilter();
        // Welcome requests filter by the BOASVINDAS type name; other requests leave the type null.
        promoFilter.setType(welcomeRequest ? PromoItem.Type.BOASVINDAS.name() : null);
        promoFilter.setRestaurantOpened(true);
        // OrderCache must hold an order and an address with a location, because both are read
        // directly here.
        promoFilter.setRestaurantTogo(OrderCache.getInstance().getOrder().getTogo());
        promoFilter.setLocationId(OrderCache.getInstance().getAddress().getLocation().getLocationId());
        promoFilter.setPage(page);
        currentRequest = webService.createPromoRequest(promoFilter);
        // PromoRequestCallback sets the loading flag on start; PromoResponseCallback clears it and
        // routes the response by page.
        currentRequest.addListener(new PromoRequestCallback(this));
        currentRequest.addListener(new PromoResponseCallback(this));
        currentRequest.execute();

    }

    public void showPromos(JSONResponse response) {
        if (getActivity() != null && swipeListLayout.isRefreshing()) {
            swipeListLayout.setRefreshing(false);
            swipeEmptyLayout.setRefreshing(false);
        }

        // Only a "00" code with data replaces the list; any other response leaves the list, the
        // progress bar and the views as they were.
        if (response != null && response.getCode().equals("00") && response.getData() != null) {
            List<PromoItem> promoList = ResponseParser.parseList("list", PromoItem.class, response.getData());
            // Limpa a lista se tiver itens já carregados
            promoAdapter.clear();
            // Each parsed item is inserted into promos at its position in the parsed list, so the
            // order follows the response.
            for (PromoItem promoItem : promoList) {
                promos.add(promoList.indexOf(promoItem), promoItem);
            }
            if (response.getData().containsKey("quantity")) {
                // The quantity is read as a String and converted, so a non-numeric value throws
                // NumberFormatException.
                maxPromos = Integer.valueOf(ResponseParser.parseObject("quantity", String.class, response.getData()));
            }

            promoAdapter.notifyDataSetChanged();
            refreshEmptyState();

        }
    }

    void appendPromos(JSONResponse response) {
        if (response != null && response.getCode().equals("00") && response.getData() != null) {
            List<PromoItem> promoList = ResponseParser.parseList("list", PromoItem.class, response.getData());
            if (promoList != null && promoList.size() > 0) {
                for (PromoItem promoItem : promoList) {
                    // Items are posted one by one to the UI thread, where AddPromoItemTask adds
                    // each to the adapter.
                    getActivity().runOnUiThread(new AddPromoItemTask(this, promoItem));
                }
            }

            // The search counts as successful when promos is non-empty, and it is tracked with the
            // zip code of the OrderCache address.
            if (promos.size() > 0) {
                TrackingManager.trackSearchOnlineSuccess(OrderCache.getInstance().getAddress().getLocation().getZipCode().toString());
            }

            if (response.getData().containsKey("quantity")) {
                maxPromos = Integer.valueOf(ResponseParser.parseObject("quantity", String.class, response.getData()));
            }

        } else if (response != null) {
            // A failed response is tracked as a search failure; a null response tracks nothing.
            TrackingManager.trackSearchOnlineFailure(OrderCache.getInstance().getAddress().getLocation().getZipCode().toString());
        }
    }

    public int getPromoCount() {
        // Returns 0 before onCreate has built the adapter.
        return promoAdapter != null ? promoAdapter.getCount() : 0;
    }
}
