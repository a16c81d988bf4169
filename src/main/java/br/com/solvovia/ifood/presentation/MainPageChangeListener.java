/*
 * Keeps MainActivity's toolbar and filter lists in step with the pager. Any scroll collapses the
 * search, and selecting a page shows its filter list and reports a page view with its item count.
 */
package br.com.solvovia.ifood.presentation;

import android.support.v4.view.ViewPager;
import android.view.View;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

class MainPageChangeListener
   implements ViewPager.OnPageChangeListener
{

   final MainActivity activity;

   MainPageChangeListener( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   public void onPageScrollStateChanged( int i)
   {
   }

   public void onPageScrolled( int i, float f, int j)
   {
      // Runs on every scroll callback, not once per swipe.
      activity.collapseSearch();
   }

   public void onPageSelected( int i)
   {
      // Page 0 shows search and restaurant filters, and page 1 shows promotion filters.
      activity.setSearchVisible(i == 0);
      activity.restaurantFilterList.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
      activity.promotionFilterList.setVisibility(i == 1 ? View.VISIBLE : View.GONE);
      // Pages past 1 hide both filter lists and the search, and send no tracking.
      if( i == 0 )
      {
         TrackingManager.trackPage(activity, "ListaRestaurantes");
         TrackingManager.trackRestaurantsViewed(activity.restaurantsFragment.getRestaurantCount());
         return;
      }
      if( i == 1 )
      {
         TrackingManager.trackPage(activity, "Promocoes");
         TrackingManager.trackPromotionsViewed(activity.promotionsFragment.getPromoCount());
         return;
      } else
      {
         return;
      }
   }
}
