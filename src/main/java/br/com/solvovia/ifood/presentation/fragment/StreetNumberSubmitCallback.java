/*
 * Listener for the street-number lookup: shows the fragment's progress bar when the request starts
 * and, on error, hides it and asks the host activity to show an error dialog with the request.
 * Progress and finish updates need no action.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;

class StreetNumberSubmitCallback extends WebCallback {
    final SubmitStreetNumberClick click;
    /**
     * Kept only to hand to showErrorDialog together with the title and message.
     */
    final WebRequest request;

    StreetNumberSubmitCallback(SubmitStreetNumberClick click, WebRequest request) {
        this.click = click;
        this.request = request;
    }

    @Override
    public void onProgress(String... strings) {
    }

    @Override
    public void onStart() {
        // showLocationList hides the bar again, and so does a failure to reach the server.
        click.fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish(JSONResponse jsonResponse) {
    }

    @Override
    public void onError(String title, String message) {
        // Hidden before the error dialog so a failed lookup does not leave the bar spinning over
        // the list.
        click.fragment.progressBar.setVisibility(View.GONE);
        ((BaseActivity) click.fragment.getActivity()).showErrorDialog(title, message, request);
    }
}
