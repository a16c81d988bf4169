package br.com.solvovia.ifood.presentation;

import android.database.DataSetObserver;
import android.view.View;

class PreviewOrderDataObserver extends DataSetObserver
{

   final PreviewOrderActivity activity;

   PreviewOrderDataObserver( PreviewOrderActivity previeworderactivity)
   {
      activity = previeworderactivity;
   }

   /**
    * Refreshes orderItems first, then shows the list when it has entries and the empty view
    * otherwise.
    */
   public void onChanged()
   {
      activity.refreshItems();
      if( activity.orderItems.size() > 0 )
      {
         activity.emptyView.setVisibility(View.GONE);
         activity.listView.setVisibility(View.VISIBLE);
         return;
      } else
      {
         activity.emptyView.setVisibility(View.VISIBLE);
         activity.listView.setVisibility(View.GONE);
         return;
      }
   }
}
