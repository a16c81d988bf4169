/*
 * Applies the filter drawer selections held on MainActivity when the apply button is clicked. It
 * logs a label built from them, closes the right drawer, then reloads the content of the current
 * pager page.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

class MainApplyFiltersClickListener
   implements android.view.View.OnClickListener
{

   final MainActivity activity;

   MainApplyFiltersClickListener( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   public void onClick( View view)
   {
      // Builds the tracking label. For example, sort code 4 with a cuisine and a payment selected
      // gives "4 Cozinha Pagamento".
      String filter = "";
      if( activity.selectedSortCode != null )
         filter = (new StringBuilder()).append("").append(activity.selectedSortCode).toString();
      if( !activity.selectedCuisines.isEmpty() )
         filter = (new StringBuilder()).append(filter).append(" Cozinha").toString();
      if( !activity.selectedPayments.isEmpty() )
         filter = (new StringBuilder()).append(filter).append(" Pagamento").toString();
      TrackingManager.trackRestaurantFilter(filter);
      activity.drawerLayout.closeDrawer(activity.rightDrawer);
      if( activity.viewPager.getCurrentItem() == 0 )
      {
         // Page 0 needs selectedSortCode set, since intValue() is called on it.
         activity.restaurantsFragment.applyFilters(activity.selectedSortCode.intValue(), activity.selectedCuisines, activity.selectedPayments);
         // Page 0 reloads promotions as well as filtering restaurants.
         activity.promotionsFragment.reloadPromos();
         return;
      }
      if( activity.viewPager.getCurrentItem() == 1 )
      {
         // Page 1 reloads promotions with welcomeMode, which PromotionFilterItemClickListener
         // sets. Any other page only gets the tracking and the closed drawer.
         activity.promotionsFragment.loadPromos(activity.welcomeMode);
         return;
      } else
      {
         return;
      }
   }
}
