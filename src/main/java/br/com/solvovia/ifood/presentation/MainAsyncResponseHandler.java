package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class MainAsyncResponseHandler extends WebResponseCallback
{

   final MainActivity activity;

   MainAsyncResponseHandler( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   /**
    * handlePaymentsResponse runs on a new thread, off the main thread, one thread per response.
    */
   @Override
   public void onResponse( JSONResponse jsonresponse)
   {
      (new Thread(new MainAsyncResponseRunnable(this, jsonresponse))).start();
   }
}
