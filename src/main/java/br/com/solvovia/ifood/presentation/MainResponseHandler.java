package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.client.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class MainResponseHandler extends WebResponseCallback
{

   final MainActivity activity;

   MainResponseHandler( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   /**
    * Passes a successful response straight to the activity, on the calling thread.
    */
   @Override
   public void onSuccess( JSONResponse jsonresponse)
   {
      activity.handleResponse(jsonresponse);
   }
}
