package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

class MainCheckoutClickListener
   implements android.view.View.OnClickListener
{

   final MainActivity activity;

   MainCheckoutClickListener( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   public void onClick( View view)
   {
      // Builds the tracking label. For example, sort index 3 with a cuisine and a payment selected
      // gives "3 Cozinha Pagamento".
      String filter = "";
      if( activity.selectedFilterIndex != null )
         filter = (new StringBuilder()).append("").append(activity.selectedFilterIndex).toString();
      String s = filter;
      if( !activity.selectedCuisines.isEmpty() )
         s = (new StringBuilder()).append(filter).append(" Cozinha").toString();
      filter = s;
      if( !activity.selectedPayments.isEmpty() )
         filter = (new StringBuilder()).append(s).append(" Pagamento").toString();
      TrackingManager.trackRestaurantFilter(filter);
      activity.drawerLayout.closeDrawer(activity.rightDrawer);
      // Page 0 is restaurants and page 1 promotions. Any other page only closes the drawer.
      if( activity.viewPager.getCurrentItem() == 0 )
      {
         // Page 0 needs selectedFilterIndex set, since intValue() is called on it.
         activity.restaurantsFragment.applyFilters(activity.selectedFilterIndex.intValue(), activity.selectedCuisines, activity.selectedPayments);
         activity.promotionsFragment.reloadPromos();
         return;
      }
      if( activity.viewPager.getCurrentItem() == 1 )
      {
         activity.promotionsFragment.loadPromos(activity.hasLoadedFilters);
         return;
      } else
      {
         return;
      }
   }
}
