package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class MainCuisinesResponseHandler extends WebResponseCallback
{

   final MainActivity activity;

   MainCuisinesResponseHandler( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   /**
    * Hands the response to a new thread, so handleCuisinesResponse runs off the main thread.
    */
   @Override
   public void onResponse( JSONResponse jsonresponse)
   {
      (new Thread(new MainCuisinesResponseRunnable(this, jsonresponse))).start();
   }
}
