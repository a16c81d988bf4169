/*
 * Shows a restaurant's menu as a list of categories that can be searched and pulled to refresh.
 * Two lists are kept: categories holds every category added or restored, and filteredCategories
 * holds what is shown. filteredCategories is the list passed to the adapter, so each change to it
 * is followed by a call on the adapter. filterMenu resets the shown list to the full one, then
 * shows trimmed copies of the categories whose items match the text. The full list is saved to the
 * instance state bundle and restored from it, and a pull to refresh clears the search and asks the
 * host RestaurantDetailsActivity to reload the menu.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.presentation.AddItemActivity;
import br.com.solvovia.ifood.presentation.ItemOptionActivity;
import br.com.solvovia.ifood.presentation.RestaurantDetailsActivity;
import br.com.solvovia.ifood.presentation.adapter.CategoryMenuAdapter;

import com.miretec.webservice.model.menu.CategoryMenu;
import com.miretec.webservice.model.menu.Garnish;
import com.miretec.webservice.model.menu.GarnishItemMenu;
import com.miretec.webservice.model.menu.ItemMenu;
import com.miretec.webservice.model.order.ItemOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MenuFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private final String TAG = MenuFragment.class.getSimpleName();
    /**
     * Every category added or restored; each search starts from this list, and it is the list
     * saved with the instance state.
     */
    private ArrayList<CategoryMenu> categories;
    /**
     * The categories on screen: the same entries as categories when no search is active, or the
     * trimmed copies built by filterMenu.
     */
    private ArrayList<CategoryMenu> filteredCategories;
    CategoryMenuAdapter adapter;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_restaurant_search_menu, container, false);

        // The same id is later used by updateEmptyView to look up the list's empty view in the
        // activity.
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.restaurant_details_empty_view);
        refreshLayout.setOnRefreshListener(this);

        categories = new ArrayList<>();
        filteredCategories = new ArrayList<>();

        adapter = new CategoryMenuAdapter(getActivity(), filteredCategories, 0);
        listView = (ListView) view.findViewById(R.id.restaurant_menu_search_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MenuSearchListClickListener(this));

        // Runs after the adapter is attached, since restoring calls notifyDataSetChanged on it.
        restoreCategories(savedInstanceState);

        return view;
    }

    /**
     * Opens the item screen, or the options screen when the item needs choices.
     */
    public void openItem(ItemMenu itemMenu, boolean openFromPromotion) {
        // A closed restaurant only gets a short toast; no screen is opened.
        if (OrderCache.getInstance().isRestaurantClosed()) {
            Toast.makeText(getActivity(), R.string.add_item_restaurant_closed, Toast.LENGTH_SHORT).show();
            return;
        }

        ItemOrder itemOrder = new ItemOrder(itemMenu);
        Intent intent;

        Bundle bundle = new Bundle();
        bundle.putSerializable("ITEM_MENU", itemMenu);
        bundle.putSerializable("ITEM_ORDER", itemOrder);
        bundle.putBoolean("isOpenFromPromotion", openFromPromotion);

        // Items that need choices go to the options screen with request code 1; the others go
        // straight to the add screen with request code 0.
        if (!itemMenu.getNeedChoices()) {
            intent = new Intent(getActivity(), AddItemActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
            getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_main);
        } else {
            intent = new Intent(getActivity(), ItemOptionActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
            getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_main);
        }

        // This later call overrides the slide animation set above, so an item opened from a
        // promotion appears without animation.
        if (openFromPromotion) {
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        // Each category goes under its own key, mCategoryList0, mCategoryList1 and so on, for
        // restoreCategories to read back in order; the full list is saved, not the filtered one.
        for (int i = 0; i < categories.size(); i++) {
            outState.putSerializable("mCategoryList" + i, categories.get(i));
        }
        super.onSaveInstanceState(outState);
    }

    public void restoreCategories(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            int i = 0;
            // Keys are read from index 0 upward, and reading stops at the first missing key. With
            // three saved categories, keys 0, 1 and 2 are read and the lookup of key 3 ends the
            // loop; values that are not a CategoryMenu are skipped but do not stop it.
            Serializable category = savedInstanceState.getSerializable("mCategoryList" + i++);
            while (category != null) {
                if (category instanceof CategoryMenu) {
                    filteredCategories.add((CategoryMenu) category);
                }
                category = savedInstanceState.getSerializable("mCategoryList" + i++);
            }

            // Both lists start with the same restored categories, so no search is active after
            // restoring.
            categories.addAll(filteredCategories);
            adapter.notifyDataSetChanged();
        }
    }

    public void addCategories(List<CategoryMenu> categories) {
        // Appends to what is already there, so repeated calls add more categories rather than
        // replacing them.
        this.categories.addAll(categories);
        this.filteredCategories.addAll(categories);
        adapter.notifyDataSetChanged();
    }

    public void filterMenu(String newText) {
        // Starts from the full list, so each new query searches every category and not the results
        // of the previous one.
        resetFilter();

        ArrayList<CategoryMenu> filter = new ArrayList<>();
        for (CategoryMenu it : filteredCategories) {
            ArrayList<ItemMenu> itens = new ArrayList<>();
            for (ItemMenu item : it.getItens()) {
                // An item matches if its description, else its details, else any garnish item
                // description contains the text, compared in lower case. For example, the text
                // BACON matches the description Bacon burger.
                if (item.getDescription() != null && item.getDescription().toLowerCase().contains(newText.toLowerCase())) {
                    itens.add(item);
                } else if (item.getDetails() != null && item.getDetails().toLowerCase().contains(newText.toLowerCase())) {
                    itens.add(item);
                } else if (item.getChoices() != null && !item.getChoices().isEmpty()) {
                    boolean found = false;
                    Iterator garnish = item.getChoices().iterator();
                    // The found flag stops both loops at the first matching garnish item, so an
                    // item with several matching garnishes is added only once.
                    while (garnish.hasNext() && !found) {
                        Garnish garnishList = (Garnish) garnish.next();
                        if (garnishList.getGarnishItens() != null && !garnishList.getGarnishItens().isEmpty()) {
                            Iterator garnishItem = garnishList.getGarnishItens().iterator();
                            while (garnishItem.hasNext() && !found) {
                                GarnishItemMenu garnishItemMenu = (GarnishItemMenu) garnishItem.next();
                                if (garnishItemMenu.getDescription() != null && garnishItemMenu.getDescription().toLowerCase().contains(newText.toLowerCase())) {
                                    itens.add(item);
                                    found = true;
                                }
                            }
                        }
                    }
                }
            }

            // Categories with no matching item are left out of the result.
            if (!itens.isEmpty()) {
                // The matching items are set on a copy, so the category kept in categories still
                // has its full item list for later searches.
                CategoryMenu c = copyCategory(it);
                c.setItens(itens);
                filter.add(c);
            }
        }

        updateEmptyView(newText);
        showCategories(filter);
    }

    public CategoryMenu copyCategory(CategoryMenu categoryMenu) {
        CategoryMenu category = new CategoryMenu();
        // The item list is passed on as getItens returns it; filterMenu replaces it on the copy
        // right after.
        category.setItens(categoryMenu.getItens());
        category.setCode(categoryMenu.getCode());
        category.setEnabled(categoryMenu.getEnabled());
        category.setLogoUrl(categoryMenu.getLogoUrl());
        category.setName(categoryMenu.getName());
        category.setOrder(categoryMenu.getOrder());
        category.setPartnerCode(categoryMenu.getPartnerCode());
        category.setTemplate(categoryMenu.getTemplate());
        return category;
    }

    public void resetFilter() {
        filteredCategories.clear();
        filteredCategories.addAll(categories);
        adapter.refresh();
    }

    public void showCategories(final List<CategoryMenu> categories) {
        filteredCategories.clear();
        filteredCategories.addAll(categories);
        adapter.refresh();
    }

    public void updateEmptyView(String newText) {
        // The empty view is looked up in the activity rather than in this fragment's view, and
        // this is the only place in this class that sets it on the list.
        listView.setEmptyView(getActivity().findViewById(R.id.restaurant_details_empty_view));
        TextView text = (TextView) listView.getEmptyView().findViewById(R.id.restaurant_details_empty_search_text);
        // getString fills the query into the string resource's format, so the empty message names
        // the text that found nothing.
        text.setText(getString(R.string.restaurant_details_empty_list, newText));
    }

    @Override
    public void onRefresh() {
        FragmentActivity activity = getActivity();

        // Only a RestaurantDetailsActivity host can reload the menu; any other host, or none when
        // getActivity returns null, only logs an error.
        if (activity != null && activity instanceof RestaurantDetailsActivity) {
            RestaurantDetailsActivity restaurantActivity = (RestaurantDetailsActivity) activity;
            restaurantActivity.collapseSearchView();
            // The empty view is set by the first search (updateEmptyView).
            if (listView.getEmptyView() != null) {
                listView.getEmptyView().setVisibility(View.GONE);
            }
            // The filter is cleared and the full list shown again before the activity reloads the
            // menu.
            resetFilter();
            restaurantActivity.reloadMenu();
            // The spinner is stopped as soon as reloadMenu returns.
            refreshLayout.setRefreshing(false);
        } else {
            Log.e(TAG, "Activity is invalid, error requesting to refresh restaurant menu list");
        }
    }
}
