/*
 * Web request callback for MainPrivateLabelActivity whose four callbacks all do nothing. A request
 * using it shows no loading state and reports no errors through it.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebCallback;
import com.miretec.webservice.model.JSONResponse;

class PrivateLabelRequestCallback extends WebCallback
{

   final MainPrivateLabelActivity activity;

   PrivateLabelRequestCallback( MainPrivateLabelActivity mainprivatelabelactivity)
   {
      activity = mainprivatelabelactivity;
   }

   @Override
   public void onStart()
   {
   }

   @Override
   public void onErrors( String as[])
   {
   }

   @Override
   public void onFinish( JSONResponse jsonresponse)
   {
   }

   @Override
   public void onError( String s, String s1)
   {
   }
}
