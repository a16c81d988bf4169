/*
 * Forwards an address web response to MainActivity.handleAddressResponse on the thread that
 * delivers the callback, with no processing of its own.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class MainAddressResponseHandler extends WebResponseCallback
{

   final MainActivity activity;

   MainAddressResponseHandler( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   @Override
   public void onResponse( JSONResponse jsonresponse)
   {
      activity.handleAddressResponse(jsonresponse);
   }
}
