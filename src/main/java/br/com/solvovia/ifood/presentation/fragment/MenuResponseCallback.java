/*
 * Receives the menu response. It hides the progress container, then hands the response to the
 * fragment's onMenuResponse in a later pass of the message queue.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class MenuResponseCallback extends WebResponseCallback {

	final RestaurantMenuFragment fragment;

	MenuResponseCallback(RestaurantMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(final JSONResponse response) {
		Log.d(RestaurantMenuFragment.TAG, "getRestaurantMenu() onResponse()");
		// The container is hidden before the response is processed, so it is gone even when the
		// response fails.
		this.fragment.progressContainer.setVisibility(View.GONE);
		// new Handler() binds to the calling thread's looper. onMenuResponse therefore runs on
		// that thread after this callback returns.
		new Handler().post(new MenuResponseRunnable(this, response));
	}

	@Override
	public void onCancel() {
		// A cancelled request also hides the container, because onStop cancels requests that are
		// still in flight.
		super.onCancel();
		Log.d(RestaurantMenuFragment.TAG, "getRestaurantMenu() onCancel()");
		this.fragment.progressContainer.setVisibility(View.GONE);
	}
}
