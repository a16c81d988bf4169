/*
 * Body of the thread that MainPaymentOptionsResponseHandler starts. It hands the stored response
 * to handlePaymentsResponse on the handler's MainActivity.
 */
package br.com.solvovia.ifood.presentation;

import com.miretec.webservice.model.JSONResponse;

class MainPaymentOptionsResponseRunnable
   implements Runnable
{

   final MainPaymentOptionsResponseHandler owner;
   final JSONResponse response;

   MainPaymentOptionsResponseRunnable( MainPaymentOptionsResponseHandler handler, JSONResponse jsonresponse)
   {
      owner = handler;
      response = jsonresponse;
   }

   public void run()
   {
      owner.activity.handlePaymentsResponse(response);
   }
}
