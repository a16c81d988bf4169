/*
 * Tracks the list fragment's runningRequest flag and reports errors for a restaurant list load.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;

class ListLoadCallback extends WebCallback {

    final RestaurantListFragment fragment;
    final WebRequest request;

    ListLoadCallback(final RestaurantListFragment fragment,
                     final WebRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onStart() {
        // This flag makes RestaurantListScrollListener hold back page requests.
        // ThreadedResponseRunnable or PagedResponseRunnable clear it when a response arrives.
        this.fragment.runningRequest = true;
    }

    @Override
    public void onError(final String code, final String message) {
        // The flag is cleared before the dialog is shown, so scrolling can load pages again. The
        // request is passed along with the error.
        this.fragment.runningRequest = false;
        ((BaseActivity) this.fragment.getActivity()).showErrorDialog(code, message, this.request);
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onProgress(final String... messages) {
    }

	/**
	 * onFinish leaves runningRequest alone; the response callbacks reset it.
	 */
	@Override
    public void onFinish(final JSONResponse response) {
	}
}
