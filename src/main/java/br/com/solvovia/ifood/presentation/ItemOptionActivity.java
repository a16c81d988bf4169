/*
 * Screen where the user picks the options (garnish items) for one choice of a menu item. It takes
 * the ItemMenu, the ItemOrder and the choice index from the intent extras, or from saved state
 * after recreation, builds one GarnishItemOrder per garnish item and lists them through
 * GarnishAdapter with the choice's min and max. validateSelection checks the summed quantities
 * against min and max before the confirm listener can move on. Result codes 99 and 90 from child
 * option screens are passed upward and this screen closes; it also sets 90 itself when it was
 * opened from a promotion and the user leaves.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.adapters.GarnishAdapter;

import com.miretec.webservice.model.menu.Garnish;
import com.miretec.webservice.model.menu.GarnishItemMenu;
import com.miretec.webservice.model.menu.ItemMenu;
import com.miretec.webservice.model.order.GarnishItemOrder;
import com.miretec.webservice.model.order.ItemOrder;

import java.util.ArrayList;
import java.util.List;

public class ItemOptionActivity extends BaseActivity {

    // Extras
    public static final String EXTRA_ITEM_ORDER = "ITEM_ORDER";
    /**
     * Intent extra keys: the menu item, the order being built, where the screen was opened from,
     * and which choice of the item to show.
     */
    public static final String EXTRA_ITEM = "ITEM_MENU";
    public static final String EXTRA_IS_OPEN_FROM_PROMOTION = "isOpenFromPromotion";
    public static final String EXTRA_IS_OPEN_ITEM_OPTION = "cameFromItemOption";
    public static final String EXTRA_CHOICE_INDEX = "CHOICE_INDEX";

    // Request codes
    public static final int OPTION_RC = 0;
    /**
     * Both request codes are handled alike in onActivityResult.
     */
    public static final int OPTION_TO_OPTION_RC = 1;

    // Data bundle IDs
    protected static final String ITEM_MENU = "mItemMenu";
    /**
     * Keys for saved instance state; GARNISH_LIST is followed by an index, giving
     * "garnishItemOrderList0", "garnishItemOrderList1" and so on.
     */
    protected static final String ITEM_ORDER = "mItemOrder";
    protected static final String CHOICE = "choice";
    protected static final String CHOICE_INDEX = "choiceIndex";
    protected static final String GARNISH_LIST = "garnishItemOrderList";


    // ItemMenu object
    ItemMenu itemMenu;

    // Item order object
    ItemOrder itemOrder;

    // Index of the chosen garnish
    Integer choiceIndex;

    // Garnish object
    Garnish garnish;

    // Flag determining if activity was called from promotion
    boolean openedFromPromotion;

    // The list of garnish items
    ListView optionsList;

    // The list of garnishItemOrders
    List<GarnishItemOrder> garnishItemOrders;

    // Garnish adapter
    GarnishAdapter adapter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_item_option);

        // Try to get the openFromPromotion flag
        openedFromPromotion = this.getIntent().getBooleanExtra(EXTRA_IS_OPEN_FROM_PROMOTION, false);

        //Initialize GarnishItemOrder List
        garnishItemOrders = new ArrayList<GarnishItemOrder>();

        /************************************************************************************/
        /* Get arguments from bundle or intent extras                                       */
        /************************************************************************************/
        if (savedInstanceState != null) {
            // Items are saved under consecutive indexed keys, so reading stops at the first
            // missing index: three saved items use keys 0, 1 and 2, and the loop breaks at 3.
            for (int i = 0; ; i++) {
                GarnishItemOrder garnishItemOrder = (GarnishItemOrder) savedInstanceState.getSerializable(GARNISH_LIST + i);
                if (garnishItemOrder != null) {
                    garnishItemOrders.add(garnishItemOrder);
                } else {
                    break;
                }
            }

            itemMenu = (ItemMenu) savedInstanceState.getSerializable(ITEM_MENU);

            itemOrder = (ItemOrder) savedInstanceState.getSerializable(ITEM_ORDER);
            // getInt gives 0 when the key is absent.
            choiceIndex = savedInstanceState.getInt(CHOICE_INDEX);
            garnish = (Garnish) savedInstanceState.getSerializable(CHOICE);
        } else {
            Bundle bundle = getIntent().getExtras();

            // Without extras there is nothing to show, so the screen warns and closes before any
            // view setup.
            if (bundle == null) {
                Toast.makeText(this, R.string.item_option_complement_problem, Toast.LENGTH_SHORT).show();
                finish();
                return;
            } else {
                itemMenu = (ItemMenu) bundle.get(EXTRA_ITEM);
                itemOrder = (ItemOrder) bundle.get(EXTRA_ITEM_ORDER);
                // With no index extra the first choice, 0, is used.
                choiceIndex = bundle.getInt(EXTRA_CHOICE_INDEX, 0);
            }

            // garnish stays null when the item has no choices, and the null check below then
            // closes the screen.
            if (itemMenu.getChoices() != null && itemMenu.getChoices().size() > 0) {
                if (itemMenu.getChoices().get(choiceIndex) != null) {
                    garnish = itemMenu.getChoices().get(choiceIndex);
                }
            }

            if (garnish != null && garnish.getGarnishItens() != null) {
                for (GarnishItemMenu garnishItemMenu : garnish.getGarnishItens()) {
                    // Each garnish item starts with a fresh order entry, so selections begin empty
                    // on first launch.
                    garnishItemOrders.add(new GarnishItemOrder(garnishItemMenu));
                }
            }
        }

        // An item that needs choices but lists none has nothing to choose here: the screen warns
        // and closes, as without extras.
        if (garnish == null) {
            Toast.makeText(this, R.string.item_option_complement_problem, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        /************************************************************************************/
        /* View set up                                                                      */
        /************************************************************************************/

        // Adapter set up
        optionsList = (ListView) findViewById(R.id.options_list);
        // The header is inflated against the list without being attached, so it gets the list's
        // layout parameters before addHeaderView adds it.
        View header = getLayoutInflater().inflate(R.layout.view_item_option_list_header, optionsList, false);

        TextView garnishName = (TextView) header.findViewById(R.id.garnish_name);

        int max = garnish.getMax();
        int min = garnish.getMin();

        // The adapter gets max and min so it can bound the quantities per row.
        adapter = new GarnishAdapter(this, garnishItemOrders, max, min);

        // The header is added as not selectable, and setSelectionAfterHeaderView starts the list
        // at the first option.
        optionsList.addHeaderView(header, null, false);
        optionsList.setAdapter(adapter);
        optionsList.setSelectionAfterHeaderView();


        // Name set up
        if (garnishName != null && garnish != null && garnish.getName() != null && !garnish.getName().isEmpty()) {
            // A choice allowing more than one item shows "name with min and max"; a single-choice
            // list shows only the name and also reacts to row taps.
            if (garnish.getMax() > 1) {
                garnishName.setText(getString(R.string.item_option_min_and_max, garnish.getName(), garnish.getMin(), garnish.getMax()));
            } else {
                garnishName.setText(garnish.getName());
                optionsList.setOnItemClickListener(new ItemOptionItemClickListener(this));
            }
        }

        Button buttonConfirm = (Button) findViewById(R.id.next);
        // Confirm is handled by ItemOptionConfirmListener, and validateSelection is
        // package-visible so it can be called from outside this class.
        buttonConfirm.setOnClickListener(new ItemOptionConfirmListener(this));

        setupToolbar();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        // Called last in onCreate, after itemMenu has been set, because the title is the item's
        // description.
        getSupportActionBar().setTitle(itemMenu.getDescription());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each order is saved under its own indexed key, which matches the loop that reads them
        // back in onCreate.
        for (int i = 0; i < garnishItemOrders.size(); i++) {
            outState.putSerializable(GARNISH_LIST + i, garnishItemOrders.get(i));
        }
        outState.putSerializable(ITEM_MENU, itemMenu);
        outState.putSerializable(ITEM_ORDER, itemOrder);
        outState.putSerializable(CHOICE, garnish);
        outState.putInt(CHOICE_INDEX, choiceIndex);
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingManager.trackPage(this, "ListaOpcoes");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (openedFromPromotion) {
                    // Result 90 tells the caller the screen was left from a promotion flow;
                    // onActivityResult in a parent option screen passes it on.
                    setResult(90);
                }

                // The closing animation depends on whether this screen was opened from another
                // option screen.
                if (getIntent().getBooleanExtra(EXTRA_IS_OPEN_ITEM_OPTION, false)) {
                    finish();
                    overridePendingTransition(R.anim.open_fade, R.anim.close_slide_right);
                } else {
                    finish();
                    overridePendingTransition(R.anim.open_fade, R.anim.close_next);
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (openedFromPromotion) {
            setResult(90);
        }

        // super.onBackPressed finishes the activity; the transition is set afterwards, as in the
        // home-button case.
        super.onBackPressed();

        if (getIntent().getBooleanExtra(EXTRA_IS_OPEN_ITEM_OPTION, false)) {
            overridePendingTransition(R.anim.open_fade, R.anim.close_slide_right);
        } else {
            overridePendingTransition(R.anim.open_fade, R.anim.close_next);
        }
    }

    // Checks the chosen quantity against the garnish min/max and warns the user if it does not fit
    final boolean validateSelection() {
        boolean garnishIsValid = false;
        int qtyGarnishItemOrderSum = 0;

        for (GarnishItemOrder garnishItemOrder : garnishItemOrders) {
            if (garnishItemOrder.getQty() != null && garnishItemOrder.getQty() > 0) {

                Log.d("Nome Complemento Qty", garnishItemOrder.getDescription() + " " + garnishItemOrder.getQty());

                qtyGarnishItemOrderSum = qtyGarnishItemOrderSum + garnishItemOrder.getQty();
            }
        }

        // Null or zero quantities add nothing to the sum, so min 0 with no picks passes.
        int max = garnish.getMax();
        int min = garnish.getMin();

        if (min > 1 && max == min && qtyGarnishItemOrderSum != min) {
            Toast.makeText(this, getString(R.string.item_option_warning_max_items, max), Toast.LENGTH_SHORT).show();
        } else if (((max - min > 1) || (min > 1)) && ((qtyGarnishItemOrderSum < min) || (qtyGarnishItemOrderSum > max))) {
            Toast.makeText(this, getString(R.string.item_option_warning_min_and_max_items, min, max), Toast.LENGTH_SHORT).show();
        } else if (qtyGarnishItemOrderSum >= min && qtyGarnishItemOrderSum <= max) {
            garnishIsValid = true;
        } else {
            Toast.makeText(this, R.string.item_option_warning_need_to_choose, Toast.LENGTH_SHORT).show();
        }

        return garnishIsValid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results 99 or 90 from either request code are passed to this screen's caller and the
        // screen closes, so a chain of option screens unwinds in turn.
        if ((requestCode == OPTION_TO_OPTION_RC || requestCode == OPTION_RC)
                && (resultCode == 99 || resultCode == 90)) {
            setResult(resultCode);
            finish();
        }
    }

}
