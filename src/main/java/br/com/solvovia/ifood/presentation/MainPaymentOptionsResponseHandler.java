/*
 * Receives the payment options response and starts a new thread. That thread runs
 * handlePaymentsResponse through MainPaymentOptionsResponseRunnable, keeping the work off the
 * callback's thread.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.request.WebResponseCallback;
import com.miretec.webservice.model.JSONResponse;

class MainPaymentOptionsResponseHandler extends WebResponseCallback
{

   final MainActivity activity;

   MainPaymentOptionsResponseHandler( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   @Override
   public void onResponse( JSONResponse jsonresponse)
   {
      (new Thread(new MainPaymentOptionsResponseRunnable(this, jsonresponse))).start();
   }
}
