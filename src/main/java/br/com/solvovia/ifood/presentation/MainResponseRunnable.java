package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.model.JSONResponse;

class MainResponseRunnable
   implements Runnable
{

   final MainResponseThreadHandler owner;
   final JSONResponse response;

   MainResponseRunnable( MainResponseThreadHandler mainresponsethreadhandler, JSONResponse jsonresponse)
   {
      owner = mainresponsethreadhandler;
      response = jsonresponse;
   }

   /**
    * Runs on a thread started per response; no ordering is kept between concurrent responses.
    */
   public void run()
   {
      owner.activity.handleCuisinesResponse(response);
   }
}
