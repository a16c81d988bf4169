/*
 * Callback that ignores the start, finish and multiple-error events of a web request. On a single
 * error it shows MainActivity's error dialog with the two messages and the request passed to the
 * constructor.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;

class MainFallbackRequestCallback extends WebCallback
{

   final MainActivity activity;
   final WebRequest request;

   MainFallbackRequestCallback( MainActivity mainactivity, WebRequest webrequest)
   {
      activity = mainactivity;
      request = webrequest;
   }

   @Override
   public void onErrors( String as[])
   {
   }

   @Override
   public void onStart()
   {
   }

   @Override
   public void onFinish( JSONResponse jsonresponse)
   {
   }

   @Override
   public void onError( String s, String s1)
   {
      activity.showErrorDialog(s, s1, request);
   }
}
