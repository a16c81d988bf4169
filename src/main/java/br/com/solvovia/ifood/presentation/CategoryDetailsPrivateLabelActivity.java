/*
 * Lists the items of one menu category and opens the chosen item for ordering. The CategoryMenu
 * comes from the "category_menu" intent extra and is read in onCreate before setupToolbar and
 * setupList, which use it for the title and the adapter. Row taps go through
 * CategoryItemClickListener, and openItem sends the item to AddItemActivity or, when it needs
 * choices, to ItemOptionActivity. The floating button is rechecked on every resume and shown only
 * while the shared order cache holds items.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.presentation.adapters.CategoryItemsAdapter;
import br.com.solvovia.ifood.presentation.view.FloatingActionButton;

import com.miretec.webservice.model.menu.CategoryMenu;
import com.miretec.webservice.model.menu.ItemMenu;
import com.miretec.webservice.model.order.ItemOrder;

public class CategoryDetailsPrivateLabelActivity extends BaseActivity {

    private ListView restaurantList;

    private CategoryMenu category;

    /**
     * Adapter da listagem dos itens da categoria
     */
    CategoryItemsAdapter categoryAdapter;

    FloatingActionButton fab;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_details_private_label);
        // Requires the extra to be present: the setup calls that follow use category directly.
        category = (CategoryMenu) getIntent().getExtras().get("category_menu");
        setupToolbar();
        setupList();
        setupFab();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateFabVisibility();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        getSupportActionBar().setTitle(category.getName());
    }

    /**
     * The menu item and a fresh ItemOrder built from it travel as extras. Items without choices
     * start AddItemActivity with request code 0; items needing choices start ItemOptionActivity
     * with code 1, which BaseActivity's onActivityResult also treats as a login result when OK.
     */
    public void openItem(final ItemMenu item, boolean isOpenFromPromotion) {

        ItemOrder itemOrder = new ItemOrder(item);

        Bundle args = new Bundle();
        args.putSerializable("ITEM_MENU", item);
        args.putSerializable("ITEM_ORDER", itemOrder);
        args.putBoolean("isOpenFromPromotion", isOpenFromPromotion);

        if (!item.getNeedChoices()) {

            Intent it = new Intent(this, AddItemActivity.class);
            it.putExtras(args);

            startActivityForResult(it, 0);
            overridePendingTransition(R.anim.open_slide_right, R.anim.close_fade);
        } else {

            Intent it = new Intent(this, ItemOptionActivity.class);
            it.putExtras(args);

            startActivityForResult(it, 1);
            overridePendingTransition(R.anim.open_slide_right, R.anim.close_fade);
        }

        // Called after the slide animation was set, so for promotions this later call replaces it
        // with no animation.
        if (isOpenFromPromotion) {
            overridePendingTransition(0, 0);
        }
    }

    public void setupList() {
        restaurantList = (ListView) findViewById(R.id.menu_restaurant_list_by_category);
        categoryAdapter = new CategoryItemsAdapter(this, category);
        restaurantList.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();
        restaurantList.setOnItemClickListener(new CategoryItemClickListener(this));
    }

    private void setupFab() {
        fab = (FloatingActionButton) findViewById(R.id.activity_home_fab);
        fab.setOnClickListener(new PrivateLabelPreviewClickListener(this));
        fab.setOnTouchListener(new PrivateLabelTouchListener(this));
    }

    // Shows the button only while the order has items
    private void updateFabVisibility() {
        if (OrderCache.getInstance().hasOrderItems()) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        // Home finishes the screen but still falls through to super, whose return value is passed
        // back.
        return super.onOptionsItemSelected(item);
    }
}
