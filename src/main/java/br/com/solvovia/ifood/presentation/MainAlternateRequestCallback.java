/*
 * Web request callback that reacts only to a failure. onError shows MainActivity's error dialog
 * with both error strings and the request given at construction. Start, finish and multi-error
 * events are ignored, so no loading indicator appears.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;

class MainAlternateRequestCallback extends WebCallback
{

   final MainActivity activity;
   final WebRequest request;

   MainAlternateRequestCallback( MainActivity mainactivity, WebRequest webrequest)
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
