/*
 * Handles the response to a place lookup from the order preview. On code "00" the "place" object
 * is parsed as an Address and set on the cached order, and PreviewPaymentActivity opens with
 * request code 6.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.parser.ResponseParser;

class PlaceAddressCallback extends WebResponseCallback {

    final PreviewOrderActivity activity;

    PlaceAddressCallback(PreviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONResponse model) {
        // Any other code, a null response or an unparsed place does nothing here: no message and
        // no navigation.
        if (model != null && model.getCode().equals("00")) {
            Address address = ResponseParser.parseObject("place", Address.class, model.getData());

            if (address != null) {
                OrderCache.getInstance().getOrder().setAddress(address);
                Intent intent = new Intent(activity, PreviewPaymentActivity.class);
                activity.startActivityForResult(intent, 6);
                activity.overridePendingTransition(R.anim.open_slide_left, R.anim.close_fade);
            }
        }
    }
}
