/*
 * Shows MainPrivateLabelActivity's menu once its response arrives, on the UI thread that
 * PrivateLabelResponseHandler posts to. The views are switched first, and then onMenuResponse gets
 * the response.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import com.miretec.webservice.model.JSONResponse;

class PrivateLabelResponseRunnable
   implements Runnable
{

   final PrivateLabelResponseHandler owner;
   final JSONResponse response;

   PrivateLabelResponseRunnable( PrivateLabelResponseHandler privatelabelresponsehandler, JSONResponse jsonresponse)
   {
      owner = privatelabelresponsehandler;
      response = jsonresponse;
   }

   public void run()
   {
      // Hides the progress bar and shows the menu before onMenuResponse fills it.
      owner.activity.progressBar.setVisibility(View.GONE);
      owner.activity.menuRecyclerView.setVisibility(View.VISIBLE);
      owner.activity.headerLayout.setVisibility(View.VISIBLE);
      owner.activity.onMenuResponse(response);
   }
}
