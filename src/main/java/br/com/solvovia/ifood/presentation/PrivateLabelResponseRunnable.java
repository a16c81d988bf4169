package br.com.solvovia.ifood.presentation;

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
      // Hides the progress bar and shows the menu before onMenuResponse fills it. 8 is GONE
      // and 0 is VISIBLE.
      owner.activity.progressBar.setVisibility(8);
      owner.activity.menuRecyclerView.setVisibility(0);
      owner.activity.headerLayout.setVisibility(0);
      owner.activity.onMenuResponse(response);
   }
}
