package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.model.JSONResponse;

class MainAsyncResponseRunnable
   implements Runnable
{

   final MainAsyncResponseHandler owner;
   final JSONResponse response;

   MainAsyncResponseRunnable( MainAsyncResponseHandler mainasyncresponsehandler, JSONResponse jsonresponse)
   {
      owner = mainasyncresponsehandler;
      response = jsonresponse;
   }

   /**
    * Runs off the main thread, so handlePaymentsResponse cannot update views directly from here.
    */
   public void run()
   {
      owner.activity.handlePaymentsResponse(response);
   }
}
