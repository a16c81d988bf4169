/*
 * Opens the item details screen for a tapped menu search result.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;
import android.widget.AdapterView;

import com.miretec.webservice.model.menu.ItemMenu;

class MenuSearchItemClickListener
   implements android.widget.AdapterView.OnItemClickListener
{

   final MenuSearchPrivateLabelActivity activity;

   MenuSearchItemClickListener( MenuSearchPrivateLabelActivity menusearchprivatelabelactivity)
   {
      activity = menusearchprivatelabelactivity;
   }

   public void onItemClick( AdapterView adapterview, View view, int i, long l)
   {
      // This runs only when the adapter has no header, the tap is past position 0 and the row's
      // type is 1. A null item is skipped.
      if( activity.resultsAdapter.getHeaderCount() == 0 && i > 0 && activity.resultsAdapter.getItemType(i) == 1 )
      {
         ItemMenu itemMenu = activity.resultsAdapter.getItem(i);
         if( itemMenu != null )
            activity.openItemDetails(itemMenu, false);
      }
   }
}
