/*
 * Shows one order's details for evaluation: items, discount or credit, delivery fee and total,
 * with a per-criterion grade row for each criterion and an overall grade seek bar. The order comes
 * from the saved state when there is one, otherwise from the launching intent. An evaluation
 * request is then sent with two listeners. addCriteriaRow builds one row per criterion and appends
 * a new item graded 3 to evaluationItems. The comment and its public flag live in fields, are
 * edited in EvaluationCommentActivity under request code 1, and are redrawn by showComment
 * whenever they change.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.text.ImageLoader;
import br.com.solvovia.ifood.text.StringFormatter;

import com.miretec.webservice.model.order.ItemOrder;
import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.model.order.RestaurantOrder;
import com.miretec.webservice.model.restaurant.EvaluationCriteria;
import com.miretec.webservice.model.restaurant.EvaluationItem;
import com.miretec.webservice.request.WebRequest;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EvaluationOrderActivity extends BaseActivity {
    TextView notaIfoodView;
    private TextView totalView;
    private TextView publicLabel;
    Order order;
    /**
     * Grows by one item per call to addCriteriaRow and is never cleared here, so adding the same
     * criterion twice gives two items.
     */
    List<EvaluationItem> evaluationItems = new ArrayList<>();
    /**
     * Empty until the comment editor returns a result; showComment treats null and empty alike.
     */
    String comment = new String();
    /**
     * Starts true and is passed to the editor as the previous value; a result without the isPublic
     * extra turns it false.
     */
    Boolean isPublic = true;
    EvaluationItem overallEvaluation = new EvaluationItem();
    private EditText commentField;
    private ImageView userImage;
    private ImageView editButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_evaluate_order);

        // A saved state wins over the intent. onSaveInstanceState stores the intent's order, so a
        // recreated screen shows the same order.
        if (savedInstanceState != null) {
            this.order = (Order) savedInstanceState.getSerializable("order");
        } else {
            this.order = (Order) getIntent().getSerializableExtra("order");
        }

        // Only the first restaurant order is used, for the title, the evaluation request and the
        // item list; an empty restaurant order list throws here.
        setTitle(order.getRestaurantOrder().get(0).getRestaurant().getName());
        setupToolbar();

        TextView detailsView = (TextView) findViewById(R.id.evaluation_order_details);

        LinearLayout discountLayout = (LinearLayout) findViewById(R.id.discount);
        TextView discountValueView = (TextView) findViewById(R.id.discount_value);
        LinearLayout deliveryLayout = (LinearLayout) findViewById(R.id.delivery);
        TextView deliveryFeeView = (TextView) findViewById(R.id.delivery_fee);
        totalView = (TextView) findViewById(R.id.total);

        commentField = (EditText) findViewById(R.id.comment_field);
        publicLabel = (TextView) findViewById(R.id.is_public);
        userImage = (ImageView) findViewById(R.id.img_user_small);
        editButton = (ImageView) findViewById(R.id.edit);
        notaIfoodView = (TextView) findViewById(R.id.nota_ifood);

        SeekBar notaIfoodBar = (SeekBar) findViewById(R.id.nota_ifood_bar);

        Button sendButton = (Button) findViewById(R.id.send);

        // Only the last four digits of the order number are shown
        detailsView.setText(getString(R.string.evaluated_order_details,
                "#" + new DecimalFormat("0000").format(order.getNumber() % 10000),
                new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(order.getDate())));

        // Discount takes precedence: credit fills the same row only when there is no positive
        // discount. For example, discount 5.0 with credit 2.0 shows 5.0. With neither, the row
        // keeps its layout default.
        if (order.getDiscount() != null && order.getDiscount() > 0) {
            discountLayout.setVisibility(View.VISIBLE);
            discountValueView.setVisibility(View.VISIBLE);
            discountValueView.setText(StringFormatter.formatCurrency(order.getDiscount()));
        } else if (order.getCredit() != null && order.getCredit() > 0) {
            discountLayout.setVisibility(View.VISIBLE);
            discountValueView.setVisibility(View.VISIBLE);
            discountValueView.setText(StringFormatter.formatCurrency(order.getCredit()));
        }

        // A zero fee still shows the row; only a null fee leaves it in its layout default state.
        if (order.getDeliveryFee() != null) {
            deliveryLayout.setVisibility(View.VISIBLE);
            deliveryFeeView.setText(StringFormatter.formatCurrency(order.getDeliveryFee()));
        }

        // comment is still empty at this point, so showComment starts the comment area in its
        // empty, boxed state.
        loadEvaluation(order);
        fillOrderData(order);
        showComment();

        // The comment is edited in a separate screen, so the field is not directly editable
        commentField.setKeyListener(null);
        commentField.setOnClickListener(new EvaluationOrderClickListener(this));
        sendButton.setOnClickListener(new EvaluationSubmitClickListener(this));
        // Listeners are wired only after the data is filled in.
        notaIfoodBar.setOnSeekBarChangeListener(new OverallGradeSeekBarListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Tints only the layer with id progress. The bar's progress drawable must be a LayerDrawable
     * whose progress layer is a ClipDrawable, or the casts fail.
     */
    public void setSeekBarColor(SeekBar seekBar, int color) {
        LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        ClipDrawable secondaryProgress = (ClipDrawable) layerDrawable.findDrawableByLayerId(R.id.progress);
        secondaryProgress.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Sends the intent's order, not the field, plus the current comment and flag so the editor can
     * prefill them; onActivityResult matches request code 1.
     */
    final void openCommentEditor() {
        Intent i = new Intent(this, EvaluationCommentActivity.class);

        i.putExtra("order", getIntent().getSerializableExtra("order"));
        i.putExtra("previousComment", comment);
        i.putExtra("previousPublicBool", isPublic);

        startActivityForResult(i, 1);
    }

    /**
     * A non-empty comment removes the field's box background and shows the user's Facebook picture
     * at size 60 and the edit button, plus the public label only when isPublic. Otherwise all
     * three are hidden, the boxed background returns and the text is cleared.
     */
    private void showComment() {
        if (comment != null && !comment.equals("")) {
            commentField.setBackgroundDrawable(null);
            userImage.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);

            if (isPublic) {
                publicLabel.setVisibility(View.VISIBLE);
            } else {
                publicLabel.setVisibility(View.GONE);
            }

            commentField.setText(comment);
            ImageLoader.loadFacebookPicture(getIfoodApp().getAccount().getFacebookId(), userImage, 60);

            // Set again on every non-empty redraw; each call replaces the previous listener.
            editButton.setOnClickListener(new EvaluationCommentEditClickListener(this));
        } else {
            commentField.setBackgroundResource(R.drawable.edittext_background);
            userImage.setVisibility(View.GONE);
            publicLabel.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            commentField.setText("");
        }
    }

    /**
     * Both listeners are attached before execute, the first also receiving the request itself.
     */
    private void loadEvaluation(Order order) {
        WebRequest request = getApiClient().getEvaluation(
                order.getRestaurantOrder().get(0).getRestaurant().getId(),
                order.getCustomer().getId(),
                order.getNumber());
        request.addListener(new EvaluationOrderCallback(this, request));
        request.addListener(new CriteriaLoadCallback(this));
        request.execute();
    }

    /**
     * Each new item starts at grade 3. The same item object goes into evaluationItems and into the
     * bar's listener along with ratingView, so both refer to the same item.
     */
    void addCriteriaRow(LinearLayout criteriaList, LayoutInflater inflater, EvaluationCriteria criteria) {
        View row = inflater.inflate(R.layout.view_criteria_list_row, null);
        TextView nameView = (TextView) row.findViewById(R.id.criteria_name);
        TextView ratingView = (TextView) row.findViewById(R.id.nota);
        SeekBar seekBar = (SeekBar) row.findViewById(R.id.note_bar);

        EvaluationItem item = new EvaluationItem();
        item.setEvaluationCriteria(criteria);
        item.setGrade(3d);

        evaluationItems.add(item);

        nameView.setText(criteria.getTitle());
        seekBar.setOnSeekBarChangeListener(new GradeSeekBarListener(this, ratingView, item));

        criteriaList.addView(row);
    }

    /**
     * One row per item of the first restaurant order, showing its total value and a quantity such
     * as "2x" for 2. A null order total is shown as zero currency.
     */
    private void fillOrderData(Order order) {
        LinearLayout restaurantItensList = (LinearLayout) findViewById(R.id.restaurant_itens);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (ItemOrder item : order.getRestaurantOrder().get(0).getItens()) {
            View row = inflater.inflate(R.layout.view_evaluation_item_row, null);
            TextView nameView = (TextView) row.findViewById(R.id.item_name);
            TextView priceView = (TextView) row.findViewById(R.id.item_price);
            TextView qtyView = (TextView) row.findViewById(R.id.item_qty);

            nameView.setText(item.getDescription());
            priceView.setText(StringFormatter.formatCurrency(item.getTotalValue()));
            qtyView.setText(item.getQty() + "x");

            restaurantItensList.addView(row);
        }

        if (order.getTotalOrderValue() != null) {
            totalView.setText(StringFormatter.formatCurrency(order.getTotalOrderValue()));
        } else {
            totalView.setText(StringFormatter.formatCurrency(0d));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Uses the same page name as the evaluation tabs screen.
        TrackingManager.trackPage(this, "MinhasAvaliações");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the comment editor is applied; a cancelled editor leaves comment
        // and flag unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A null text is drawn as an empty comment by showComment.
            comment = data.getStringExtra("commentText");
            isPublic = data.getBooleanExtra("isPublic", false);

            showComment();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the intent's order rather than the field, which matches what onCreate read on
        // first launch.
        outState.putSerializable("order", getIntent().getSerializableExtra("order"));
    }
}
