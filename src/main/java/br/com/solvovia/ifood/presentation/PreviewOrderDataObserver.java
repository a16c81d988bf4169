package br.com.solvovia.ifood.presentation;

import android.database.DataSetObserver;

class PreviewOrderDataObserver extends DataSetObserver
{

   final PreviewOrderActivity activity;

   PreviewOrderDataObserver( PreviewOrderActivity previeworderactivity)
   {
      activity = previeworderactivity;
   }

   /**
    * Refreshes orderItems first, then shows the list when it has entries and the empty view
    * otherwise; 8 is GONE.
    */
   public void onChanged()
   {
      activity.refreshItems();
      if( activity.orderItems.size() > 0 )
      {
         activity.emptyView.setVisibility(8);
         activity.listView.setVisibility(0);
         return;
      } else
      {
         activity.emptyView.setVisibility(0);
         activity.listView.setVisibility(8);
         return;
      }
   }
}
