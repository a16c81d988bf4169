/*
 * Shows one menu item before it is added to the cart: its image, name, details, chosen garnishes,
 * unit and total price, a quantity stepper and an observations field. The menu item and a prepared
 * order line come from the intent on first launch, or from the saved state after recreation, and
 * both are saved again together with the quantity. The restaurant's COBRANCA setting decides
 * whether a flavour warning may appear and whether the order line is adjusted by its more
 * expensive part before prices are shown. Clicks on confirm, plus and minus go to listener classes
 * that receive this activity.
 */
package br.com.solvovia.ifood.presentation;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.text.StringFormatter;

import com.miretec.webservice.model.menu.ItemMenu;
import com.miretec.webservice.model.order.GarnishItemOrder;
import com.miretec.webservice.model.order.GarnishOrder;
import com.miretec.webservice.model.order.ItemOrder;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class AddItemActivity extends BaseActivity {

    /**
     * The menu entry shown and the order line built from it. After the title step, onCreate uses
     * both without null checks, so openers must supply ITEM_MENU and ITEM_ORDER.
     */
    ItemMenu itemMenu;
    ItemOrder itemOrder;

    ImageView productLogo;

    TextView itemNameView;
    TextView itemDescriptionView;
    TextView garnishView;
    TextView pizzaWarningView;

    TextView unitValueView;
    TextView totalValueView;
    TextView quantityView;

    ImageView increaseButton;
    ImageView decreaseButton;
    boolean openedFromPromotion;

    EditText observationsField;

    Button confirmButton;
    /**
     * Number of units of this item. It starts at 1, is restored from ITEM_QTY, and divides the
     * garnish counts in refreshChoices.
     */
    Integer quantity = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item);

        setupToolbar();

        // On first launch the data comes from the intent. After recreation, item, order and
        // quantity are restored from the saved state, and the promotion flag from the intent.
        if (savedInstanceState == null) {
            if (getIntent().getExtras() != null) {
                itemMenu = (ItemMenu) getIntent().getSerializableExtra("ITEM_MENU");
                itemOrder = (ItemOrder) getIntent().getSerializableExtra("ITEM_ORDER");
                openedFromPromotion = getIntent().getBooleanExtra("isOpenFromPromotion", false);
            }
        } else {
            itemMenu = (ItemMenu) savedInstanceState.get("ITEM_MENU");
            itemOrder = (ItemOrder) savedInstanceState.get("ITEM_ORDER");
            quantity = (Integer) savedInstanceState.get("ITEM_QTY");
            openedFromPromotion = getIntent().getBooleanExtra("isOpenFromPromotion", false);
        }

        if (itemMenu != null && itemMenu.getDescription() != null) {
            getSupportActionBar().setTitle(itemMenu.getDescription());
        } else {
            getSupportActionBar().setTitle(getString(R.string.action_add_item));
        }

        // The order line's quantity is set from this field before any price is read, so the totals
        // below reflect a restored quantity.
        itemOrder.setQty(new BigDecimal(quantity));

        productLogo = (ImageView) findViewById(R.id.prod_logo);

        productLogo.setImageBitmap(null);
        if(itemMenu.getLogoUrl()==null || "".equals(itemMenu.getLogoUrl())){
            productLogo.setVisibility(View.GONE);
        }else{
            try {
                // Each path segment is URL-encoded on its own so the slashes survive, and the plus
                // sign the encoder uses for a space becomes %20. For example, pizza boa/1.jpg
                // becomes /pizza%20boa/1.jpg, and the content URL plus pratos is then put in
                // front. A literal plus sign in a name is already %2B at that point, so the
                // replace leaves it alone.
                String[] parsedLogoUrl = itemMenu.getLogoUrl().split("/");
                String logoUrl = "";
                for(String parsedPartUrl : parsedLogoUrl){
                    logoUrl += "/" + URLEncoder.encode(parsedPartUrl, "UTF-8").replace(" ", "%20").replace("+", "%20");
                }
                logoUrl = StringFormatter.getContentUrl(this) + "pratos"+logoUrl;
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(logoUrl, productLogo);
            } catch (Exception e) {
                e.printStackTrace();
                productLogo.setVisibility(View.GONE);
            }
        }
        itemNameView = (TextView) findViewById(R.id.item_name);
        itemDescriptionView = (TextView) findViewById(R.id.item_description);
        garnishView = (TextView) findViewById(R.id.item_garnish);
        observationsField = (EditText) findViewById(R.id.observations);
        pizzaWarningView = (TextView) findViewById(R.id.warning_pizza);

        confirmButton = (Button) findViewById(R.id.add);
        confirmButton.setOnClickListener(new AddToCartClickListener(this));

        unitValueView = (TextView) findViewById(R.id.valor_unit_field);
        totalValueView = (TextView) findViewById(R.id.valor_field);
        quantityView = (TextView) findViewById(R.id.qty_items_field);

        itemNameView.setText(itemMenu.getDescription());

        if (itemMenu.getDetails() == null || "".equals(itemMenu.getDetails())) {
            itemDescriptionView.setVisibility(View.GONE);
        } else {
            itemDescriptionView.setText(itemMenu.getDetails());
        }

        if (!itemMenu.getNeedChoices()) {
            garnishView.setVisibility(View.GONE);
        } else {
            refreshChoices();
        }

        // When the config is missing, has no COBRANCA key, or has any value other than INDIVIDUAL,
        // the warning may show and adjustForMoreExpensivePart is applied. With INDIVIDUAL, the
        // warning is hidden and the order line is left as it is.
        Map<String, String> config = OrderCache.getInstance().getRestaurant().getConfig();

        boolean showWarning = (config == null || !config.containsKey("COBRANCA")
                || !"INDIVIDUAL".equals(config.get("COBRANCA")));

        if (showWarning) {
            if (!shouldShowFlavourWarning()) {
                pizzaWarningView.setVisibility(View.GONE);
            } else {
                pizzaWarningView.setVisibility(View.VISIBLE);
            }

            // The adjustment runs before the currency text below is formatted, so the prices shown
            // already include it.
            itemOrder.adjustForMoreExpensivePart();
        } else {
            pizzaWarningView.setVisibility(View.GONE);
        }

        quantityView.setText(String.valueOf(quantity));

        // The unit and total fields both start from the order line's total at the current
        // quantity; with the first-launch quantity of 1, the two are equal.
        String currency = StringFormatter.formatCurrency(itemOrder.getTotalValue());
        unitValueView.setText(currency);
        totalValueView.setText(currency);

        totalValueView = (TextView) findViewById(R.id.valor_field);

        increaseButton = (ImageView) findViewById(R.id.btn_item_add);
        increaseButton.setOnClickListener(new IncrementQuantityListener(this));

        decreaseButton = (ImageView) findViewById(R.id.btn_item_sub);
        decreaseButton.setOnClickListener(new AddItemQuantityDecrementListener(this));

        // minus button is only enabled while the quantity is above one
        if (Integer.parseInt(quantityView.getText().toString()) > 1) {
            decreaseButton.setEnabled(true);
        } else {
            decreaseButton.setEnabled(false);
        }
    }

    boolean hasDiscount(ItemMenu itemMenu) {
        if (itemMenu == null || itemMenu.getUnitOriginalPrice() == null) {
            return false;
        }

        BigDecimal original = itemMenu.getUnitOriginalPrice();
        BigDecimal price = itemMenu.getUnitPrice();

        return (original.doubleValue() < price.doubleValue());
    }

    /**
     * Lists each garnish item with a positive quantity as a line of the form Nx description. N is
     * the stored quantity divided by the item quantity in integer arithmetic, so a stored 6 with
     * quantity 3 shows 2x, and a stored 5 with quantity 2 also shows 2x. Groups with a null item
     * list are skipped, and an empty result clears the view.
     */
    final void refreshChoices() {
        StringBuilder garnishTextBuilder = new StringBuilder();

        for (GarnishOrder garnish : itemOrder.getChoices()) {
            if (garnish.getGarnishItens() != null) {
                for (GarnishItemOrder garnishItem : garnish.getGarnishItens()) {
                    if (garnishItem.getQty() != null && garnishItem.getQty().intValue() > 0) {
                        garnishTextBuilder.append(garnishItem.getQty().intValue() / quantity + "x ");
                        garnishTextBuilder.append(garnishItem.getDescription());
                        garnishTextBuilder.append("\n");
                    }
                }
            }
        }

        garnishView.setText(garnishTextBuilder.toString());
    }

    @Override
    public void onStart() {
        super.onStart();

        TrackingManager.trackPage(this, "AdicionarProduto");
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Result code 90 is set for openers that came from a promotion, on both the home
                // button and the back key.
                if (openedFromPromotion) {
                    setResult(90);
                }
                // The cameFromItemOption flag picks the exit animation: close_slide_right when
                // set, close_next otherwise.
                if (getIntent().getBooleanExtra("cameFromItemOption", false)) {
                    finish();
                    overridePendingTransition(R.anim.open_fade, R.anim.close_slide_right);
                } else {
                    finish();
                    overridePendingTransition(R.anim.open_fade, R.anim.close_next);
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (openedFromPromotion) {
            setResult(90);
        }
        // overridePendingTransition runs after super.onBackPressed has finished the activity,
        // which is when the exit animation takes effect.
        super.onBackPressed();
        if (getIntent().getBooleanExtra("cameFromItemOption", false)) {
            overridePendingTransition(R.anim.open_fade, R.anim.close_slide_right);
        } else {
            overridePendingTransition(R.anim.open_fade, R.anim.close_next);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys match the ones read in onCreate's restore branch. The promotion flag is not
        // saved because it is read again from the intent.
        outState.putSerializable("ITEM_MENU", itemMenu);
        outState.putSerializable("ITEM_ORDER", itemOrder);
        outState.putSerializable("ITEM_QTY", quantity);
    }

    /**
     * Called only after COBRANCA has been found not to be INDIVIDUAL. In that state it returns
     * true as soon as any choice group's code is SABOR or SBR followed by 2, 3 or 4. A null or
     * empty choice list gives false.
     */
    private boolean shouldShowFlavourWarning() {
        boolean isMoreExpensiveCalculation = false;
        List<GarnishOrder> choices = itemOrder.getChoices();

        Map<String, String> config = OrderCache.getInstance().getRestaurant().getConfig();

        if (choices != null && choices.size() > 0) {
            for (GarnishOrder order : itemOrder.getChoices()) {
                isMoreExpensiveCalculation |= ("SABOR2".equals(order.getCode()))
                        || ("SBR2".equals(order.getCode()))
                        || ("SABOR3".equals(order.getCode()))
                        || ("SBR3".equals(order.getCode()))
                        || ("SABOR4".equals(order.getCode()))
                        || ("SBR4".equals(order.getCode()))
                        && (config == null || !config.containsKey("COBRANCA")
                        || !"INDIVIDUAL".equals(config.get("COBRANCA")));
            }
        }

        return isMoreExpensiveCalculation;
    }
}
