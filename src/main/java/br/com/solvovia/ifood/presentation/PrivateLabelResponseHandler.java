/*
 * Moves the menu response onto the UI thread with runOnUiThread, because
 * PrivateLabelResponseRunnable changes view visibility and fills the menu.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class PrivateLabelResponseHandler extends WebResponseCallback
{

   final MainPrivateLabelActivity activity;

   PrivateLabelResponseHandler( MainPrivateLabelActivity mainprivatelabelactivity)
   {
      activity = mainprivatelabelactivity;
   }

   @Override
   public void onResponse( JSONResponse jsonresponse)
   {
      activity.runOnUiThread(new PrivateLabelResponseRunnable(this, jsonresponse));
   }
}
