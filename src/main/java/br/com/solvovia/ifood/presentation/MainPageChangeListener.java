package br.com.solvovia.ifood.presentation;

import android.support.v4.view.ViewPager;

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

   /**
    * Collapses search on every scroll callback, including small drags.
    */
   public void onPageScrolled( int i, float f, int j)
   {
      activity.collapseSearch();
   }

   public void onPageSelected( int i)
   {
      MainActivity mainactivity = activity;
      boolean flag;
      // Page 0 shows search and restaurant filters, and page 1 shows promotion filters. 0 is
      // View.VISIBLE and 8 is View.GONE.
      if( i == 0 )
         flag = true;
      else
         flag = false;
      mainactivity.setSearchVisible(flag);
      mainactivity = activity;
      byte byte1;
      if( i == 0 )
         byte1 = 0;
      else
         byte1 = 8;
      mainactivity.restaurantFilterList.setVisibility(byte1);
      mainactivity = activity;
      byte byte0 = 8;
      if( i == 1 )
         byte0 = 0;
      mainactivity.promotionFilterList.setVisibility(byte0);
      // Tracking reads counts from the fragments, so both must exist by the time a page is
      // selected.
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
