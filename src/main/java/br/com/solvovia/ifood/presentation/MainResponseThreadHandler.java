package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class MainResponseThreadHandler extends WebResponseCallback
{

   final MainActivity activity;

   MainResponseThreadHandler( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   /**
    * Hands the response to a new thread, so handleCuisinesResponse runs off the main thread.
    */
   @Override
   public void onResponse( JSONResponse jsonresponse)
   {
      (new Thread(new MainResponseRunnable(this, jsonresponse))).start();
   }
}
