/*
 * Runs on the thread that MainCuisinesResponseHandler starts. It passes the cuisines response to
 * handleCuisinesResponse on the handler's activity, so that work stays off the main thread.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.model.JSONResponse;

class MainCuisinesResponseRunnable
   implements Runnable
{

   final MainCuisinesResponseHandler owner;
   final JSONResponse response;

   MainCuisinesResponseRunnable( MainCuisinesResponseHandler handler, JSONResponse jsonresponse)
   {
      owner = handler;
      response = jsonresponse;
   }

   public void run()
   {
      owner.activity.handleCuisinesResponse(response);
   }
}
