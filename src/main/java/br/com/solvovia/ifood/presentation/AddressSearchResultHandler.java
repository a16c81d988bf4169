/*
 * Turns an address search reply into a result for the search screen. A response with code "00" has
 * its "place" object parsed as an Address and passed to finishWithAddress.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.account.Address;

class AddressSearchResultHandler extends WebResponseCallback {

	final AddressSearchActivity activity;
	
	AddressSearchResultHandler(AddressSearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONResponse response) {
		if (response != null && response.getCode().equals("00")) {
			Address address = ResponseParser.parseObject("place", Address.class, response.getData());
			// A null parse result leaves the activity open, as a null response or any other code
			// does.
			if (address != null) {
				activity.finishWithAddress(address);
			}
		}
	}

}
