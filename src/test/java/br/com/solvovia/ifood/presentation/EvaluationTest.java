/*
 * Tests the evaluation tabs against the test server. It covers the pending and evaluated lists,
 * grading a pending order through EvaluationOrderActivity and its comment screen, a failed send,
 * and a push that opens an evaluation. The helpers find a tab fragment's list once it holds the
 * expected count and open a pending order, waiting for its three criteria rows. They also tap a
 * seek bar as a finger would and read back the grades the server stored. The tests depend on the
 * seeded orders: 5001 and 4301 are pending with every criterion at 3, and one order is already
 * evaluated.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.presentation.fragment.EvaluatedOrdersFragment;
import br.com.solvovia.ifood.presentation.fragment.PendingEvaluationsFragment;

import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.model.order.OrderFilter;
import com.miretec.webservice.model.restaurant.Evaluation;
import com.miretec.webservice.model.restaurant.EvaluationItem;
import com.miretec.webservice.parser.ResponseParser;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** EvaluationTabActivity: pending orders evaluated through EvaluationOrderActivity, evaluated ones shown. */
public class EvaluationTest extends AfterOrderTest {

    /** The list of the tab's fragment of the type, once it holds count orders. */
    static ListView list(EvaluationTabActivity tab, Class<? extends Fragment> type, int count) {
        // Fragments are found by type rather than by position; the first attached instance of the
        // type is used.
        for (Fragment fragment : tab.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                ListView list = fragment.getView().findViewById(R.id.to_evaluate_list);
                // Waiting for the exact count means the list is read only once it holds the
                // expected orders.
                waitFor(() -> list.getCount() == count);
                return list;
            }
        }
        // Reached only when no attached fragment has the type.
        throw new AssertionError(type);
    }

    static Order order(ListView list, int position) {
        return (Order) list.getItemAtPosition(position);
    }

    /** Opens the pending order at position and waits for its criteria rows. */
    static EvaluationOrderActivity evaluate(EvaluationTabActivity tab, ListView pending, int position) {
        // The list's own click path is used with a null view, and the position is also passed as
        // the id.
        pending.performItemClick(null, position, position);
        EvaluationOrderActivity evaluation = next(tab, EvaluationOrderActivity.class);
        LinearLayout criteria = view(evaluation, R.id.criteriaList);
        // Three child rows mean the criteria have arrived; the screen is used only after that.
        waitFor(() -> criteria.getChildCount() == 3);
        return evaluation;
    }

    /** Touches the bar at the fraction of its width and lets go, as a finger does. */
    static void touch(SeekBar bar, float fraction) {
        // A detached bar has no size, so it is measured and laid out at 400 by 40 pixels before a
        // touch position means anything.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 40);
        // Maps the fraction onto the track between the paddings; with zero padding, 0.68 gives x =
        // 272 and 0.8 gives x = 320.
        float x = bar.getPaddingLeft() + fraction * (400 - bar.getPaddingLeft() - bar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time form a tap, not a drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 20, 0));
    }

    /** The evaluation the server keeps for the order number. */
    static Evaluation stored(long number) {
        OrderFilter filter = new OrderFilter();
        filter.setOrderNumber(number);
        // Looks the order up by number on the server and returns the evaluation of the first
        // match.
        return ResponseParser.parseList("orderList", Order.class, call(client().findOrders(filter)).getData()).get(0).getEvaluation();
    }

    static List<String> grades(Evaluation evaluation) {
        List<String> grades = new ArrayList<>();
        for (EvaluationItem item : evaluation.getEvaluationItens()) {
            // Each entry joins the criterion title and grade, so the assertions compare text such
            // as "Comida 5.0".
            grades.add(item.getEvaluationCriteria().getTitle() + " " + item.getGrade());
        }
        return grades;
    }

    @Test
    public void aPendingOrderIsGradedCommentedAndSentThenLeavesThePendingTab() {
        EvaluationTabActivity tab = drawer(main(), "key_menu_orders_evaluation", EvaluationTabActivity.class);
        ListView pending = list(tab, PendingEvaluationsFragment.class, 2);
        assertEquals(Long.valueOf(5001), order(pending, 0).getNumber());
        EvaluationOrderActivity evaluation = evaluate(tab, pending, 0);
        LinearLayout criteria = view(evaluation, R.id.criteriaList);
        // Each criterion row yields its title and its current grade, and every criterion starts at
        // 3.
        assertEquals(Arrays.asList("Comida", "3", "Entrega", "3", "Embalagem", "3"), texts(criteria));
        ((SeekBar) criteria.getChildAt(0).findViewById(R.id.note_bar)).setProgress(40);
        ((SeekBar) view(evaluation, R.id.nota_ifood_bar)).setProgress(7);
        // The criterion bar stores progress / 10 + 1, so 40 becomes grade 5; the overall bar shows
        // progress + 1, so 7 shows 8.
        assertEquals("8", evaluation.notaIfoodView.getText().toString());

        view(evaluation, R.id.comment_field).performClick();
        EvaluationCommentActivity comment = next(evaluation, EvaluationCommentActivity.class);
        comment.commentInput.setText("Chegou quentinho");
        // Typing 16 characters leaves 284, so the comment limit is 300 characters.
        assertEquals("284 caracteres restantes", comment.counterView.getText().toString());
        comment.publicCheckBox.setChecked(false);
        // Confirming sets a result on the comment screen; the test hands that result to the
        // evaluation screen itself.
        shadowOf(comment).clickMenuItem(R.id.confirm);
        shadowOf(evaluation).receiveResult(comment.getIntent(), shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        assertEquals("Chegou quentinho", ((TextView) view(evaluation, R.id.comment_field)).getText().toString());
        // With the public box unticked, the is_public label on the evaluation screen is hidden.
        assertEquals(View.GONE, view(evaluation, R.id.is_public).getVisibility());

        view(evaluation, R.id.send).performClick();
        // The screen finishes only after a successful send, as the failed-send test shows.
        waitFor(evaluation::isFinishing);
        assertEquals(evaluation.getString(R.string.pending_evaluation_thanks), ShadowToast.getTextOfLatestToast());
        Evaluation stored = stored(5001);
        assertEquals("Chegou quentinho", stored.getComment());
        assertFalse(stored.getVisible());
        // The stored grades confirm the mapping: progress 40 became 5.0, the untouched criteria
        // stayed 3.0 and overall progress 7 became 8.0.
        assertEquals(Arrays.asList("Comida 5.0", "Entrega 3.0", "Embalagem 3.0", "Avaliação geral 8.0"), grades(stored));
        // Returning RESULT_OK to the tab reloads both lists: 4301 is left pending and 5001 heads
        // the evaluated list.
        shadowOf(tab).receiveResult(evaluation.getIntent(), Activity.RESULT_OK, null);
        assertEquals(Long.valueOf(4301), order(list(tab, PendingEvaluationsFragment.class, 1), 0).getNumber());
        assertEquals(Long.valueOf(5001), order(list(tab, EvaluatedOrdersFragment.class, 2), 0).getNumber());
    }

    @Test
    public void anEvaluatedOrderShowsItsGradesWithTheAverageItemsCommentAndReply() {
        EvaluationTabActivity tab = drawer(main(), "key_menu_orders_evaluation", EvaluationTabActivity.class);
        ListView evaluated = list(tab, EvaluatedOrdersFragment.class, 1);
        evaluated.performItemClick(null, 0, 0);
        EvaluatedOrderActivity order = next(tab, EvaluatedOrderActivity.class);
        // The evaluated screen lists each criterion with its grade, followed by the final average
        // label and its value.
        assertEquals(Arrays.asList("Comida", "5.0", "Entrega", "5.0", "Embalagem", "4.0", "Média Final", "4.5"),
                texts(view(order, R.id.criteriaEvaluatedList)));
        // rebuilt, as on a rotation, it shows the same grades
        ActivityController<? extends Activity> screen = built.get(built.size() - 1);
        order = (EvaluatedOrderActivity) screen.recreate().get();
        assertEquals(Arrays.asList("Comida", "5.0", "Entrega", "5.0", "Embalagem", "4.0", "Média Final", "4.5"),
                texts(view(order, R.id.criteriaEvaluatedList)));
        assertEquals(Arrays.asList("1x", "Dogão completo", "R$ 18,00"), texts(view(order, R.id.restaurant_itens)));
        // visibleText gives null for a hidden view, so the middle entry also checks that the
        // public label is shown.
        assertEquals(Arrays.asList("Chegou quente e rápido!", "Comentário público", "Obrigado, volte sempre!"),
                Arrays.asList(text(order, R.id.comment_field), visibleText(order, R.id.is_public), text(order, R.id.restaurant_reply)));
    }

    @Test
    public void gradesGoFrom1To10OnTheOverallBarAndSnapToStepsOnACriterion() {
        EvaluationTabActivity tab = drawer(main(), "key_menu_orders_evaluation", EvaluationTabActivity.class);
        EvaluationOrderActivity evaluation = evaluate(tab, list(tab, PendingEvaluationsFragment.class, 2), 1);
        SeekBar overall = view(evaluation, R.id.nota_ifood_bar);
        // Progress 0 shows 1 and progress 9 shows 10, the two ends of the overall range.
        overall.setProgress(0);
        assertEquals("1", evaluation.notaIfoodView.getText().toString());
        overall.setProgress(9);
        assertEquals("10", evaluation.notaIfoodView.getText().toString());
        View food = ((LinearLayout) view(evaluation, R.id.criteriaList)).getChildAt(0);
        SeekBar foodBar = food.findViewById(R.id.note_bar);
        touch(foodBar, 0.68f);
        // A tap at 0.68 of the track snaps to progress 20, which the label shows as grade 3; a tap
        // at 0.8 snaps to 30.
        assertEquals(20, foodBar.getProgress());
        assertEquals("3", ((TextView) food.findViewById(R.id.nota)).getText().toString());
        touch(foodBar, 0.8f);
        assertEquals(30, foodBar.getProgress());
        view(evaluation, R.id.send).performClick();
        waitFor(evaluation::isFinishing);
        // Progress 30 is stored as 4.0, and the overall bar left at progress 9 is stored as 10.0.
        assertEquals(Arrays.asList("Comida 4.0", "Entrega 3.0", "Embalagem 3.0", "Avaliação geral 10.0"), grades(stored(4301)));
    }

    @Test
    public void aFailedSendShowsTheErrorAndKeepsTheScreenForASecondSend() {
        EvaluationTabActivity tab = drawer(main(), "key_menu_orders_evaluation", EvaluationTabActivity.class);
        EvaluationOrderActivity evaluation = evaluate(tab, list(tab, PendingEvaluationsFragment.class, 2), 0);
        // Only the next save request fails, so the second send below can go through.
        server.failNext("evaluation/save", "Fora do ar");
        view(evaluation, R.id.send).performClick();
        AlertDialog error = dialogSaying(evaluation.getString(R.string.pending_evaluation_error));
        assertEquals(evaluation.getString(R.string.pending_evaluation_error_title), shadowOf(error).getTitle().toString());
        // The screen stays open after the error, keeping the grades entered so far for the next
        // send.
        assertFalse(evaluation.isFinishing());
        ((SeekBar) view(evaluation, R.id.nota_ifood_bar)).setProgress(7);
        view(evaluation, R.id.send).performClick();
        waitFor(evaluation::isFinishing);
        // The untouched criteria keep 3.0, and the overall value set between the two sends is the
        // one stored.
        assertEquals(Arrays.asList("Comida 3.0", "Entrega 3.0", "Embalagem 3.0", "Avaliação geral 8.0"), grades(stored(5001)));
    }

    @Test
    public void aPushNamingAnOrderOpensItsEvaluation() {
        // Called for its setup: a selected address and a first pass through the splash screen.
        main();
        // The extras mark the intent as a push asking to evaluate order 4301; the splash screen
        // routes through the tab to that order's evaluation screen.
        Intent push = new Intent().putExtra("cameFromPush", "yes").putExtra("action", "evaluate").putExtra("value", "4301");
        EvaluationTabActivity tab = next(build(SplashScreen.class, push), EvaluationTabActivity.class);
        EvaluationOrderActivity evaluation = next(tab, EvaluationOrderActivity.class);
        assertEquals(Long.valueOf(4301), evaluation.order.getNumber());
    }

    static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    static String visibleText(Activity activity, int id) {
        // Null stands for a hidden view, so callers can tell a hidden view from empty text.
        return view(activity, id).getVisibility() == View.VISIBLE ? text(activity, id) : null;
    }
}
