/*
 * Lets the user write or edit the comment for an order evaluation, choose whether it is public,
 * and return both to the caller. onCreate reads the order, any previous comment and the previous
 * public flag from the intent, then fills the hint, text, counter and checkbox. It attaches the
 * checkbox listener and the text watcher only after those values are set. Confirm puts commentText
 * and isPublic in the result with RESULT_OK, while home finishes without setting a result.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.text.ImageLoader;

import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.model.order.RestaurantOrder;

public class EvaluationCommentActivity extends BaseActivity {

    ImageView userImage;
    EditText commentInput;
    TextView counterView;
    CheckBox publicCheckBox;
    /**
     * Starts from the previousPublicBool extra, which defaults to true when absent, and is the
     * value confirm returns.
     */
    Boolean isPublic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Order order = (Order) getIntent().getSerializableExtra("order");
        // getExtras is used directly, so the launching intent must carry extras; a missing
        // previousComment gives null.
        String text = getIntent().getExtras().getString("previousComment");
        isPublic = getIntent().getExtras().getBoolean("previousPublicBool", true);

        setContentView(R.layout.activity_insert_comment);

        userImage = (ImageView) findViewById(R.id.img_user);
        commentInput = (EditText) findViewById(R.id.comment);
        counterView = (TextView) findViewById(R.id.counter);
        publicCheckBox = (CheckBox) findViewById(R.id.is_public);

        if (order.getRestaurantOrder().get(0).getRestaurant().getName() != null) {
            commentInput.setHint(getString(R.string.order_evaluation_leave_comment, order.getRestaurantOrder().get(0).getRestaurant().getName()));
        }

        if (text != null && !text.equals("")) {
            commentInput.setText(text);
            // The counter is set only for a non-empty previous comment and shows the characters
            // left out of 300, e.g. a 120-character comment shows 180.
            counterView.setText(getString(R.string.order_evaluation_caracteres_count, String.valueOf(300 - text.length())));
        }

        // Only true is applied; when false, the checkbox keeps the state from the layout.
        if (isPublic) {
            publicCheckBox.setChecked(true);
        }

        // Attached after the initial check state is applied, as the text watcher is after the
        // initial text.
        publicCheckBox.setOnCheckedChangeListener(new EvaluationCommentCheckListener(this));

        if (getIfoodApp().getAccount() != null && getIfoodApp().getAccount().getFacebookId() != null) {
            ImageLoader.loadFacebookPicture(getIfoodApp().getAccount().getFacebookId(), userImage, 60);
        }

        commentInput.addTextChangedListener(new CommentTextWatcher(this));

        setupToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_comment, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.confirm:
                // The result carries the isPublic field as it stands now, not a fresh read of the
                // checkbox.
                Intent intent = new Intent();

                intent.putExtra("commentText", commentInput.getText().toString());
                intent.putExtra("isPublic", isPublic);

                setResult(Activity.RESULT_OK, intent);
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingManager.trackPage(this, "Comentário");
    }
}
