package br.com.solvovia.ifood.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.restaurant.Evaluation;
import com.miretec.webservice.model.restaurant.EvaluationItem;

import java.util.List;

/**
 * Reviews of a restaurant, one row per group built by RestaurantEvaluationFragment: a commented
 * review alone, or up to two reviews without comment side by side. Each review shows the mean of
 * its grades for the restaurant's criteria (1 to 5 stars), the comment and the restaurant's reply.
 */
public class EvaluationListAdapter extends BaseAdapter {

    private final Context context;
    private final List<List<Evaluation>> groups;

    public EvaluationListAdapter(Context context, List<List<Evaluation>> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public List<Evaluation> getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_evaluation_group_row, parent, false);
        }
        List<Evaluation> group = groups.get(position);
        Evaluation first = group.get(0);
        ((RatingBar) convertView.findViewById(R.id.evaluation_rating)).setRating(score(first));
        RatingBar second = (RatingBar) convertView.findViewById(R.id.evaluation_rating_second);
        second.setVisibility(group.size() > 1 ? View.VISIBLE : View.GONE);
        if (group.size() > 1) {
            second.setRating(score(group.get(1)));
        }
        setText(convertView, R.id.evaluation_comment, first.getComment());
        setText(convertView, R.id.evaluation_reply, first.getReply());
        return convertView;
    }

    private static void setText(View row, int id, String text) {
        TextView view = (TextView) row.findViewById(id);
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Mean grade of the criteria flagged for the restaurant; 0 when there is none.
     */
    private static float score(Evaluation evaluation) {
        float sum = 0;
        int count = 0;
        if (evaluation.getEvaluationItens() != null) {
            for (EvaluationItem item : evaluation.getEvaluationItens()) {
                if (item.getGrade() != null && item.getEvaluationCriteria() != null
                        && Boolean.TRUE.equals(item.getEvaluationCriteria().getRestaurant())) {
                    sum += item.getGrade();
                    count++;
                }
            }
        }
        return count == 0 ? 0 : sum / count;
    }
}
