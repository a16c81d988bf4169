package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class HomeLoginStatusCallback extends WebResponseCallback {

    final HomeActivity activity;

    HomeLoginStatusCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONResponse response) {
        // Any code other than "00" marks the session as logged out; no reply (null) changes nothing.
        if (response == null) return;
        if (!response.getCode().equals("00")) {
            activity.getIfoodApp().setLoggedIn(false);
        } else {
            activity.getIfoodApp().setLoggedIn(true);
        }
    }
}
