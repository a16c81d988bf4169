/*
 * Ties a MainActivity web request to the screen. Loading is shown on start and hidden on finish. A
 * list of errors goes to showErrors, and a single error opens the error dialog with the request.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;

class MainRequestCallback extends WebCallback
{

   final MainActivity activity;
   final WebRequest request;

   MainRequestCallback( MainActivity mainactivity, WebRequest webrequest)
   {
      activity = mainactivity;
      request = webrequest;
   }

   @Override
   public void onErrors( String as[])
   {
      activity.showErrors(as);
   }

   @Override
   public void onStart()
   {
      activity.showLoading();
   }

   @Override
   public void onFinish( JSONResponse jsonresponse)
   {
      activity.hideLoading();
   }

   @Override
   public void onError( String s, String s1)
   {
      activity.showErrorDialog(s, s1, request);
   }
}
