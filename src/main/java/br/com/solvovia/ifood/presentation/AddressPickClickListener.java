/*
 * Reacts to a click on the address picker. It logs the event, then opens the saved address list
 * when AddressCache holds an address, or address search otherwise.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;

import br.com.solvovia.ifood.cache.AddressCache;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

class AddressPickClickListener
   implements android.view.View.OnClickListener
{

   final MainActivity activity;

   AddressPickClickListener( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   public void onClick( View view)
   {
      TrackingManager.trackRestaurantListAddress();
      if( AddressCache.getInstance().hasAddress() )
      {
         Intent intent = new Intent(activity, AddressListActivity.class);
         intent.putExtra("forceOpen", true);
         // Request code 2 marks a result from the address list, and 4 below marks one from address
         // search.
         activity.startActivityForResult(intent, 2);
         return;
      } else
      {
         Intent intent = new Intent(activity, AddressSearchActivity.class);
         // The origin extra is BaseActivity's simple name, not MainActivity's.
         intent.putExtra("extra_origin_class", BaseActivity.class.getSimpleName());
         activity.startActivityForResult(intent, 4);
         return;
      }
   }
}
