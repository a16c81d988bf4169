/*
 * Shows the menu categories passed in the launching intent as a list and filters their items as
 * the user types in a search field. onPostCreate loads the categories once into
 * originalCategories, which is then left unchanged, and into allCategories, which the adapter is
 * built on. Each query change rewrites allCategories in place, either from a filtered copy or from
 * the originals, and then calls refresh on the adapter. Tapping an item row leads to
 * openItemDetails, and collapsing the search field closes the screen.
 */
package br.com.solvovia.ifood.presentation;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.presentation.adapter.CategoryMenuAdapter;

import com.miretec.webservice.model.menu.CategoryMenu;
import com.miretec.webservice.model.menu.Garnish;
import com.miretec.webservice.model.menu.GarnishItemMenu;
import com.miretec.webservice.model.menu.ItemMenu;
import com.miretec.webservice.model.order.ItemOrder;

import java.util.ArrayList;
import java.util.List;

public class MenuSearchPrivateLabelActivity extends BaseActivity {

    CategoryMenuAdapter resultsAdapter;
    /**
     * Snapshot of the loaded categories, used by resetCategories to restore the full list after a
     * filter.
     */
    private ArrayList<CategoryMenu> originalCategories;
    /**
     * The list currently displayed; resetCategories and showCategories clear and refill it rather
     * than replacing the object.
     */
    private ArrayList<CategoryMenu> allCategories;
    private MenuItem searchMenuItem;
    private TextView emptyView;
    private SearchView searchView;
    ListView resultsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_search_private_label);
        setupSearchToolbar();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupResultsList();
    }


    private void setupSearchToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.menu_search_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Clearing the title leaves the toolbar to the up arrow and the search view added in
            // onCreateOptionsMenu.
            getSupportActionBar().setTitle(null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On Lollipop and later, the window must draw system bar backgrounds for the status
            // bar color set next to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.dark_grey));
        }
    }

    private void setupResultsList() {

        allCategories = new ArrayList<>();
        originalCategories = new ArrayList<>();
        // Order matters: allCategories is filled first and then copied, so copying before loading
        // would leave the snapshot empty and every reset would show nothing.
        loadCategories();
        originalCategories.addAll(allCategories);

        resultsList = (ListView) findViewById(R.id.menu_search_filtered_list);
        resultsList.setVisibility(View.GONE);
        emptyView = (TextView) findViewById(R.id.menu_search_empty_view);
        resultsList.setEmptyView(emptyView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resultsList.setNestedScrollingEnabled(true);
        }
        resultsAdapter = new CategoryMenuAdapter(this, allCategories, 0);
        resultsList.setAdapter(resultsAdapter);

        // Rows are category titles and items; a tap on an item row opens it.
        resultsList.setOnItemClickListener(new MenuSearchItemClickListener(this));

    }

    /**
     * Wraps the item in a new ItemOrder and passes both with the promotion flag; items that need
     * choices open ItemOptionActivity with request code 1, others open AddItemActivity with
     * request code 0.
     */
    public void openItemDetails(ItemMenu item, boolean isOpenFromPromotion) {

        ItemOrder itemOrder = new ItemOrder(item);
        Bundle args = new Bundle();

        Intent intent;
        args.putSerializable("ITEM_MENU", item);
        args.putSerializable("ITEM_ORDER", itemOrder);
        args.putBoolean("isOpenFromPromotion", isOpenFromPromotion);

        if (!item.getNeedChoices()) {
            intent = new Intent(this, AddItemActivity.class);
            intent.putExtras(args);
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.open_slide_right, R.anim.close_fade);
        } else {
            intent = new Intent(this, ItemOptionActivity.class);
            intent.putExtras(args);
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.open_slide_right, R.anim.close_fade);
        }

        // A second overridePendingTransition replaces the slide set above, so items opened from a
        // promotion appear without animation.
        if (isOpenFromPromotion)
            overridePendingTransition(0, 0);

    }

    /**
     * Reads categories stored under "categoryList0", "categoryList1" and so on, stopping at the
     * first missing index; with keys 0, 1 and 3 only two are loaded. Results are appended to
     * allCategories without clearing it.
     */
    public void loadCategories() {
        Bundle extras = this.getIntent().getExtras();

        ArrayList<CategoryMenu> list = new ArrayList<>();
        if (extras != null) {
            int i = 0;
            while (extras.getSerializable("categoryList" + i) != null) {
                list.add((CategoryMenu) extras.get("categoryList" + i));
                i++;
            }
        }
        if (!list.isEmpty()) {
            allCategories.addAll(list);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean callSuper = true;
        int i = item.getItemId();
        // The up button finishes with the shared-element transition where available, consumes the
        // event, and skips super; other items fall through to super.
        if (i == android.R.id.home) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.finishAfterTransition();
            } else {
                this.finish();
            }
            callSuper = false;
        }

        if (callSuper) {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_private_label, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.menu_search_view);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        searchView.setQueryHint("Buscar prato");
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                String newText = s.toLowerCase();
                // An empty query restores the full list instead of filtering for the empty string,
                // which every description would match.
                if (!newText.isEmpty()) {
                    filterItems(newText);
                } else {
                    resetCategories();
                }
                return true;
            }
        });

        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Collapsing the search field closes the whole screen, so the field and the
                // activity end together.
                finish();
                return true;
            }
        });

        // Expanded at creation so the search field is open as soon as the screen appears.
        searchMenuItem.expandActionView();

        return super.onCreateOptionsMenu(menu);
    }

    public void filterItems(String text) {
        // Starting from the full list each time lets a shorter query widen results again;
        // filtering the previous result could only narrow it.
        resetCategories();
        ArrayList<CategoryMenu> filteredCategories = new ArrayList<>();
        for (CategoryMenu category : allCategories) {
            ArrayList<ItemMenu> filteredItems = new ArrayList<>();
            for (ItemMenu item : category.getItens()) {

                // Matching is case-insensitive and tried in order: item description, item details,
                // then any garnish sub-item description; the else chain and the added flag keep
                // each item from being added twice.
                if (item.getDescription() != null && item.getDescription().toLowerCase().contains(text.toLowerCase())) {
                    filteredItems.add(item);
                } else if (item.getDetails() != null && item.getDetails().toLowerCase().contains(text.toLowerCase())) {
                    filteredItems.add(item);
                } else {
                    boolean added = false;
                    if (item.getChoices() != null && !item.getChoices().isEmpty()) {
                        for (Garnish garnish : item.getChoices()) {
                            if (garnish.getGarnishItens() != null && !garnish.getGarnishItens().isEmpty()) {
                                for (GarnishItemMenu subItem : garnish.getGarnishItens()) {
                                    if (subItem.getDescription() != null && subItem.getDescription().toLowerCase().contains(text.toLowerCase())) {
                                        filteredItems.add(item);
                                        added = true;
                                    }
                                    // Stops at the first matching sub-item; the outer check below
                                    // leaves the garnish loop as well.
                                    if (added)
                                        break;
                                }
                            }
                            if (added)
                                break;
                        }
                    }
                }
            }
            // Categories with no matching item are left out of the result.
            if (!filteredItems.isEmpty()) {
                // A copy is needed because allCategories and originalCategories hold the same
                // CategoryMenu objects; calling setItens on the original would shrink the snapshot
                // permanently.
                CategoryMenu copyCategory = copyCategory(category);
                copyCategory.setItens(filteredItems);
                filteredCategories.add(copyCategory);
            }
        }
        showCategories(filteredCategories);

    }

    /**
     * Restores the snapshot into the displayed list and refreshes the adapter.
     */
    public void resetCategories() {
        allCategories.clear();
        allCategories.addAll(originalCategories);
        resultsAdapter.refresh();
    }

    /**
     * Replaces the displayed list's contents with the given categories and refreshes the adapter.
     */
    public void showCategories(List<CategoryMenu> categories) {
        allCategories.clear();
        allCategories.addAll(categories);
        resultsAdapter.refresh();
    }

    /**
     * Builds a new CategoryMenu with the listed properties set from the source; filterItems
     * replaces the items right after.
     */
    public CategoryMenu copyCategory(CategoryMenu category) {
        CategoryMenu newCategory = new CategoryMenu();

        newCategory.setItens(category.getItens());
        newCategory.setCode(category.getCode());
        newCategory.setEnabled(category.getEnabled());
        newCategory.setLogoUrl(category.getLogoUrl());
        newCategory.setName(category.getName());
        newCategory.setOrder(category.getOrder());
        newCategory.setPartnerCode(category.getPartnerCode());
        newCategory.setTemplate(category.getTemplate());

        return newCategory;

    }
}
