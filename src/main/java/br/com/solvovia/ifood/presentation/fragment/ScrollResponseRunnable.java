package br.com.solvovia.ifood.presentation.fragment;

import android.app.Activity;

import com.miretec.webservice.model.JSONResponse;

class ScrollResponseRunnable implements Runnable {

	final ScrollResponseCallback callback;
	final JSONResponse response;

	ScrollResponseRunnable(ScrollResponseCallback callback,
			JSONResponse response) {
		this.callback = callback;
		this.response = response;
	}

	@Override
	public void run() {
		this.callback.listener.fragment.handleListResponse(this.response);
		// Hiding the loader goes through runOnUiThread, since this runs on a worker thread and
		// views may only be touched from the UI thread.
		// A fragment left while the page was loading has no activity any more.
		Activity activity = this.callback.listener.fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new ScrollUiRunnable(this));
		}
	}

}
