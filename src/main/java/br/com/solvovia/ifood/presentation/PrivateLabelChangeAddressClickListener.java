/*
 * Lets the user change address from MainPrivateLabelActivity. With an address in AddressCache the
 * saved list opens, otherwise address search does. Unlike AddressPickClickListener, nothing is
 * tracked.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.cache.AddressCache;

class PrivateLabelChangeAddressClickListener
   implements android.view.View.OnClickListener
{

   final MainPrivateLabelActivity activity;

   PrivateLabelChangeAddressClickListener( MainPrivateLabelActivity mainprivatelabelactivity)
   {
      activity = mainprivatelabelactivity;
   }

   public void onClick( View view)
   {
      if( AddressCache.getInstance().hasAddress() )
         activity.openAddressList();
      else
         activity.openAddressSearch();
   }
}
