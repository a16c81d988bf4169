/*
 * Holds a row's views. SuggestionVoteClickListener reads them to hide sendVoteText and show
 * sentImage once a vote is accepted.
 */
package br.com.solvovia.ifood.presentation;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one suggestion row.
 */
class SuggestionRowHolder {
    TextView sendVoteText;
    TextView voteLabelText;
    TextView voteQuantityText;
    TextView neighborhoodText;
    TextView nameText;
    ImageView sentImage;
}
