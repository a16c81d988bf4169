/*
 * Displays a read-only view of an order that has already been evaluated. onCreate takes the Order
 * from saved state when the screen is recreated and from the launch intent otherwise. It fills the
 * header, discount and delivery rows, then builds the criteria rows, the item rows with the total,
 * and the comment with any restaurant reply. Only the first restaurant order is read for the
 * title, the items and the reply logo, and onSaveInstanceState stores the intent's order under the
 * same key onCreate reads back.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.text.ImageLoader;
import br.com.solvovia.ifood.text.StringFormatter;

import com.miretec.webservice.model.order.ItemOrder;
import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.model.order.RestaurantOrder;
import com.miretec.webservice.model.restaurant.Evaluation;
import com.miretec.webservice.model.restaurant.EvaluationCriteria;
import com.miretec.webservice.model.restaurant.EvaluationItem;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EvaluatedOrderActivity extends BaseActivity {

    private TextView totalView;
    private TextView publicView;
    private TextView replyView;
    private TextView commentView;
    private LinearLayout commentLayout;
    private LinearLayout replyLayout;
    private ImageView userImage;
    private ImageView restaurantImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluated_order);
        // This new Order is always overwritten by one of the two branches below.
        Order order = new Order();

        if (savedInstanceState != null) {
            order = (Order) savedInstanceState.getSerializable("order");
        } else {
            order = (Order) getIntent().getSerializableExtra("order");
        }

        // The title comes from the first restaurant order's restaurant, so the order must hold at
        // least one restaurant order.
        setTitle(order.getRestaurantOrder().get(0).getRestaurant().getName());

        setupToolbar();

        TextView evaluationDetails = (TextView) findViewById(R.id.evaluated_order_details);

        LinearLayout discountLayout = (LinearLayout) findViewById(R.id.discount);
        TextView discountValor = (TextView) findViewById(R.id.discount_value);

        LinearLayout deliveryLayout = (LinearLayout) findViewById(R.id.delivery);
        TextView deliveryValor = (TextView) findViewById(R.id.delivery_fee);

        totalView = (TextView) findViewById(R.id.total);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        replyLayout = (LinearLayout) findViewById(R.id.reply_layout);
        replyView = (TextView) findViewById(R.id.restaurant_reply);
        commentView = (TextView) findViewById(R.id.comment_field);
        publicView = (TextView) findViewById(R.id.is_public);
        userImage = (ImageView) findViewById(R.id.img_user_small);
        restaurantImage = (ImageView) findViewById(R.id.restaurant_img);


        // The number is cut to its last four digits and zero-padded, e.g. 123456 gives "#3456" and
        // 42 gives "#0042"; the date is written day/month/year in the device locale.
        evaluationDetails.setText(getString(R.string.evaluated_order_details, "#" + new DecimalFormat("0000").format(order.getNumber() % 10000), new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(order.getDate())));

        // Discount wins over credit: credit is shown in the same views only when the discount is
        // null or not above zero, and when both are absent neither branch makes the row visible.
        if (order.getDiscount() != null && order.getDiscount() > 0) {
            discountLayout.setVisibility(View.VISIBLE);
            discountValor.setVisibility(View.VISIBLE);
            discountValor.setText(StringFormatter.formatCurrency(order.getDiscount()));
        } else if (order.getCredit() != null && order.getCredit() > 0) {
            discountLayout.setVisibility(View.VISIBLE);
            discountValor.setVisibility(View.VISIBLE);
            discountValor.setText(StringFormatter.formatCurrency(order.getCredit()));
        }

        // Any non-null fee is shown, including zero.
        if (order.getDeliveryFee() != null) {
            deliveryLayout.setVisibility(View.VISIBLE);
            deliveryValor.setText(StringFormatter.formatCurrency(order.getDeliveryFee()));
        }

        // Each of these fills its own section and does not depend on the others' output.
        showCriteria(order.getEvaluation());
        showItems(order);
        showComment(order);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null or empty comment hides the whole comment section, and the reply is then never
     * examined.
     */
    private void showComment(Order order) {
        Evaluation evaluation = order.getEvaluation();
        if (evaluation.getComment() == null || evaluation.getComment().equals("")) {
            commentLayout.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
            userImage.setVisibility(View.VISIBLE);
            commentView.setText(evaluation.getComment());
            // The public label appears only when the evaluation is marked visible.
            if (evaluation.getVisible()) {
                publicView.setVisibility(View.VISIBLE);
            } else {
                publicView.setVisibility(View.GONE);
            }
            // The user picture comes from the signed-in account's Facebook id, not from the order,
            // at size 60.
            ImageLoader.loadFacebookPicture(getIfoodApp().getAccount().getFacebookId(), userImage, 60);
            showReply(order);
        }
    }

    /**
     * Reached only from showComment, so a reply is shown only beside a non-empty comment; a null
     * or empty reply hides its section.
     */
    private void showReply(Order order) {
        Evaluation evaluation = order.getEvaluation();
        if (evaluation.getReply() == null || evaluation.getReply().equals("")) {
            replyLayout.setVisibility(View.GONE);
        } else {
            replyLayout.setVisibility(View.VISIBLE);
            replyView.setText(evaluation.getReply());
            ImageLoader.loadRestaurantLogo(this, order.getRestaurantOrder().get(0).getRestaurant().getLogoUrl(), restaurantImage);
        }
    }

    /**
     * Appends a synthetic "Média Final" row to a copy of the evaluation's item list, so the order
     * kept for a restored screen stays as it came. Its restaurant flag is true, so it is always
     * shown, and it comes last.
     */
    private void showCriteria(Evaluation evaluation) {

        LinearLayout criteriaList = (LinearLayout) findViewById(R.id.criteriaEvaluatedList);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        EvaluationCriteria criteria = new EvaluationCriteria();
        criteria.setTitle("Média Final");
        criteria.setRestaurant(true);

        EvaluationItem item = new EvaluationItem();
        item.setGrade(computeAverageGrade(evaluation));
        item.setEvaluationCriteria(criteria);

        List<EvaluationItem> items = new ArrayList<>(evaluation.getEvaluationItens());
        items.add(item);

        // Rows are added in list order, so the average row comes last; items whose criteria
        // restaurant flag is null or false get no row.
        for (EvaluationItem evaluationItem : items) {

            criteria = evaluationItem.getEvaluationCriteria();

            if (criteria.getRestaurant() != null && criteria.getRestaurant()) {

                View v = inflater.inflate(R.layout.view_evaluated_criteria_row, null);
                TextView criteriaName = v.findViewById(R.id.criteria_name);
                RatingBar rb = v.findViewById(R.id.criteria_rating_bar);
                TextView grade = v.findViewById(R.id.criteria_grade);

                criteriaName.setText(criteria.getTitle());
                rb.setRating(evaluationItem.getGrade().floatValue());
                // The bar gets the full grade, while the text is rounded to one decimal in the
                // default locale, e.g. 3.6666 shows as 3.7 or 3,7.
                grade.setText(String.format("%.1f", evaluationItem.getGrade()));

                criteriaList.addView(v);
            }
        }
    }

    /**
     * Averages only items whose criteria type is "1-5" and skips the rest, e.g. grades 4 and 5 of
     * type "1-5" plus a 2 of another type give 9/2 = 4.5. With no "1-5" items the division is
     * 0.0/0, which yields NaN.
     */
    private Double computeAverageGrade(Evaluation evaluation) {
        Double grade = 0.;
        int itemCount = 0;

        for (EvaluationItem evaluationItem : evaluation.getEvaluationItens()) {
            if (evaluationItem.getEvaluationCriteria().getType().equals("1-5")) {
                grade += evaluationItem.getGrade();

                itemCount++;
            }
        }

        return grade / itemCount;
    }

    private void showItems(Order order) {

        LinearLayout restaurantItems = (LinearLayout) findViewById(R.id.restaurant_itens);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);


        RestaurantOrder restaurantOrder = order.getRestaurantOrder().get(0);
        // Each row shows the description, the item's total value, and the quantity with an x
        // suffix, e.g. 2 becomes "2x".
        for (ItemOrder itemOrder : restaurantOrder.getItens()) {

            View v = inflater.inflate(R.layout.view_evaluation_item_row, null);
            TextView itemName = (TextView) v.findViewById(R.id.item_name);
            TextView itemPrice = (TextView) v.findViewById(R.id.item_price);
            TextView itemQty = (TextView) v.findViewById(R.id.item_qty);

            itemName.setText(itemOrder.getDescription());
            itemPrice.setText(StringFormatter.formatCurrency(itemOrder.getTotalValue()));
            itemQty.setText(itemOrder.getQty() + "x");
            restaurantItems.addView(v);
        }

        // A missing total is shown as a formatted 0.0 rather than left blank.
        if (order.getTotalOrderValue() != null) {
            totalView.setText(StringFormatter.formatCurrency(order.getTotalOrderValue()));
        } else {
            totalView.setText(StringFormatter.formatCurrency(0.0));
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the order from the launch intent under "order", the key the savedInstanceState
        // branch of onCreate reads on recreation.
        outState.putSerializable("order", getIntent().getSerializableExtra("order"));
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingManager.trackPage(this, "MinhasAvaliações");
    }
}
