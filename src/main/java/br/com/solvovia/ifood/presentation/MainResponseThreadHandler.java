package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.client.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class MainResponseThreadHandler extends WebResponseCallback
{

   final MainActivity activity;

   MainResponseThreadHandler( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   /**
    * Hands the response to a new thread, so handleResponseInBackground runs off the main thread.
    */
   @Override
   public void onSuccess( JSONResponse jsonresponse)
   {
      (new Thread(new MainResponseRunnable(this, jsonresponse))).start();
   }
}
