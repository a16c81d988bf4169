/*
 * Click handler that asks MainPrivateLabelActivity to hide the restaurant information.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class PrivateLabelClickListener
   implements android.view.View.OnClickListener
{

   final MainPrivateLabelActivity activity;

   PrivateLabelClickListener( MainPrivateLabelActivity mainprivatelabelactivity)
   {
      activity = mainprivatelabelactivity;
   }

   public void onClick( View view)
   {
      activity.hideRestaurantInfo();
   }
}
