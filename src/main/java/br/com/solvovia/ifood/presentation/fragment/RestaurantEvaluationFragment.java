/*
 * Shows a restaurant's evaluations in pages of 30, with a header holding the criteria averages and
 * the overall score. loadEvaluations sends a request for the current page and for the restaurant
 * in OrderCache. EvaluationRequestCallback drives the progress views, and
 * EvaluationResponseCallback parses the result, groups it with groupEvaluations and, on page 1,
 * builds the header. EvaluationScrollListener raises page and calls loadEvaluations again, guarded
 * by loadingMore. Nothing in this class starts the first load, and loadEvaluations needs the views
 * that onCreateView creates.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.presentation.adapters.EvaluationListAdapter;

import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.restaurant.Evaluation;
import com.miretec.webservice.model.restaurant.EvaluationCriteria;
import com.miretec.webservice.model.restaurant.EvaluationFilter;
import com.miretec.webservice.model.restaurant.EvaluationItem;
import com.miretec.webservice.model.restaurant.Restaurant;

import java.util.ArrayList;
import java.util.List;

public class RestaurantEvaluationFragment extends BaseFragment {

    LinearLayout progressLayout;
    LinearLayout emptyLayout;
    ListView listView;
    LinearLayout footerLayout;
    private View rootView;
    /**
     * Adapter data: each inner list is one row group built by groupEvaluations, and it keeps
     * growing across pages.
     */
    private List<List<Evaluation>> groups = new ArrayList<>();

    private AbsListView.OnScrollListener scrollListener = new EvaluationScrollListener(this);

    /**
     * indica que está efetuando a requisição de mais itens
     */
    boolean loadingMore = false;

    /**
     * One-based page sent with the next request; the callbacks compare it with 1 to tell the first
     * load from later ones.
     */
    int page = 1;
    /**
     * Lista com as médias dos restaurantes
     */
    List<EvaluationItem> averages;
    /**
     * Total de avaliações encontradas para o restaurante
     * Serve para determinar se há itens adicionais a serem carregados
     */
    int totalEvaluations;
    /**
     * Adapter com a lista de avaliações do restaurante
     */
    EvaluationListAdapter evaluationAdapter;
    /**
     * Variável eque controla se já foi carregado o layout.
     */
    public boolean loaded = false;

    /**
     * Latest evaluation request; it is cancelled in onDestroy and passed to the error dialog.
     */
    WebRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_restaurant_evaluation, container,
                false);

        progressLayout = (LinearLayout) rootView.findViewById(R.id.evaluation_progress);
        // Visible from the start and hidden by EvaluationRequestCallback.onFinish for page 1.
        progressLayout.setVisibility(View.VISIBLE);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.evaluation_empty);

        // A footer built in code: a centered progress bar shown while later pages load.
        footerLayout = new LinearLayout(getActivity());

        ProgressBar progressBar = new ProgressBar(getActivity());

        footerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        footerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        footerLayout.addView(progressBar);

        listView = (ListView) rootView.findViewById(R.id.list);
        listView.setOnScrollListener(scrollListener);

        // Built over groups, which groupEvaluations extends before the response callback calls
        // notifyDataSetChanged.
        evaluationAdapter = new EvaluationListAdapter(getActivity(), groups);
        listView.setAdapter(evaluationAdapter);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    final void buildHeader() {
        View convertView = getActivity().getLayoutInflater().inflate(R.layout.view_restaurant_evaluation_header, null);
        TextView textViewRestaurantEvaluation = (TextView) convertView.findViewById(R.id.text_grade);
        RatingBar ratingBar = (RatingBar) convertView.findViewById(R.id.restaurant_evaluation_rating_bar);

        LinearLayout evaluationCriteriaList = (LinearLayout) convertView.findViewById(R.id.evaluation_criteria_list);


        // filterAverages turns a null list into an empty one, so the loop below runs zero times
        // when no averages were received.
        averages = filterAverages(averages);

        /**
         * Monta a lista com as médias dos critérios de avaliação do restaurante
         */
        for (EvaluationItem evaluationItem : averages) {

            EvaluationCriteria criteria = evaluationItem.getEvaluationCriteria();
            // Only criteria flagged for the restaurant get a row; a null flag counts as false.
            if (criteria.getRestaurant() == null || !criteria.getRestaurant()) {
                continue;
            }

            // Preenche a linha de critérios do restaurante
            View criteriaRow = getActivity().getLayoutInflater().inflate(R.layout.view_evaluation_criteria_row, null);

            TextView tvTitle = (TextView) criteriaRow.findViewById(R.id.criteria_title);

            tvTitle.setText(evaluationItem.getEvaluationCriteria().getTitle());


            RatingBar rbCriteria = (RatingBar) criteriaRow.findViewById(R.id.criteria_rating);
            TextView tvCriteriaScore = (TextView) criteriaRow.findViewById(R.id.criteria_value);

            rbCriteria.setRating(evaluationItem.getGrade().floatValue());
            // Formatted with one decimal in the default locale, so 4.56 shows as 4.6 under a
            // locale that uses a dot separator.
            tvCriteriaScore.setText(String.format("%.1f", evaluationItem.getGrade()));


            evaluationCriteriaList.addView(criteriaRow);
        }


        Restaurant cachedRestaurant = OrderCache.getInstance().getRestaurant();

        // The overall score comes from the cached restaurant, not from the response; when it is
        // absent, the header keeps its layout defaults.
        if (cachedRestaurant != null && cachedRestaurant.getEvaluation() != null) {

            // Divides by 20, so an evaluation of 90 gives 4.5 for both the text and the rating
            // bar.
            Double score = cachedRestaurant.getEvaluation().doubleValue() / 20.0;

            // monta o cabeçallho da lista de critérios de avaliação
            textViewRestaurantEvaluation.setText(String.format("%.1f", score));
            ratingBar.setRating(score.floatValue());
        }

        // ListView on older platform versions rejects a header added after an adapter is set, so
        // the adapter is removed and set again around addHeaderView.
        listView.setAdapter(null);
        listView.addHeaderView(convertView);
        listView.setAdapter(evaluationAdapter);
    }

    /**
     * Filtra a lista de médias de avaliação removendo os critérios de Call Center e Site.
     */
    private synchronized List<EvaluationItem> filterAverages(List<EvaluationItem> averages) {

        List<EvaluationItem> result = new ArrayList<>();

        if (averages != null && !averages.isEmpty()) {

            for (EvaluationItem evaluationItem : averages) {

                // Skips the two criteria whose titles match these strings exactly; any other title
                // is kept.
                if (evaluationItem.getEvaluationCriteria().getTitle().equals("Atendimento do Call Center") ||
                        evaluationItem.getEvaluationCriteria().getTitle().equals("Avalia\u00e7\u00e3o do Site")
                        ) {
                    continue;
                }
                result.add(evaluationItem);
            }

            // Rewrites the passed list in place and also returns a new list; a null or empty input
            // returns an empty list and leaves the input unchanged.
            averages.clear();
            averages.addAll(result);
        }

        return result;
    }

    public void loadEvaluations() {

        // Requires a restaurant in OrderCache.
        long restaurantId = OrderCache.getInstance().getRestaurant().getId();
        EvaluationFilter filter = new EvaluationFilter();
        filter.setPage(page);
        // This page size must match the 30 that EvaluationScrollListener uses to decide whether
        // more pages exist.
        filter.setPageSize(30);
        filter.setVisible(true);
        filter.setSort(1);
        filter.setRestaurantId(restaurantId);

        request = webService.createEvaluationRequest(filter);

        // The request callback handles progress and errors; the response callback parses the
        // result and updates the list.
        request.addListener(new EvaluationRequestCallback(this));
        request.addListener(new EvaluationResponseCallback(this));

        request.execute();
    }

    /**
     * Monta a lista de grupos com a primeira avaliação que tenha Comentário, adicionando também
     * as avaliações que não tenha comentários depois do primeiro.
     * <p/>
     * Pois a regra de negócio é que apenas 1(uma) avaliação com Comentário é listada.
     */
    final void groupEvaluations(List<Evaluation> evaluations) {

        // Example: a commented C1 followed by uncommented U1, U2 and U3 gives the groups [C1],
        // [U1, U2], [U3]. A commented evaluation always starts a new group, and an uncommented one
        // joins the last group only when that group holds exactly one uncommented evaluation.
        for (Evaluation evaluation : evaluations) {

            // Se a avaliação contém Comentário
            if (evaluation.getComment() != null && !"".equals(evaluation.getComment())) {

                List<Evaluation> group = new ArrayList<>();
                group.add(evaluation);
                groups.add(group);

            } else {
                List<Evaluation> selectedGroup = new ArrayList<>();

                // Se tem um grupo na lista, pega o último grupo
                if (!groups.isEmpty()) {
                    // The last group may come from an earlier page, so pairing continues across
                    // page boundaries.
                    selectedGroup = groups.get(groups.size() - 1);
                }
                // Se tem elemento no grupo
                // e o primeiro elemento não tem comentário
                if (!selectedGroup.isEmpty() &&
                        ((selectedGroup.get(0).getComment() == null || "".equals(selectedGroup.get(0).getComment())) &&
                                selectedGroup.size() == 1)
                        ) {

                    selectedGroup.add(evaluation);

                } else {

                    List<Evaluation> group = new ArrayList<>();
                    group.add(evaluation);
                    groups.add(group);

                }
            }
        }
    }
}
