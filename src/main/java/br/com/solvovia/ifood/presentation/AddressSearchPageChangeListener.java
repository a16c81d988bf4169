/*
 * Pushes the activity's last known location to the fragment on the newly selected address search
 * page. Page 1 also records whether that fix is accurate. Nothing happens until lastLocation is
 * set.
 */
package br.com.solvovia.ifood.presentation;

import android.support.v4.view.ViewPager;

class AddressSearchPageChangeListener
   implements ViewPager.OnPageChangeListener
{

   final AddressSearchActivity activity;

   AddressSearchPageChangeListener( AddressSearchActivity addresssearchactivity)
   {
      activity = addresssearchactivity;
   }

   public void onPageScrollStateChanged( int i)
   {
   }

   public void onPageScrolled( int i, float f, int j)
   {
   }

   public void onPageSelected( int i)
   {
      if( activity.lastLocation != null )
      {
         if( i == 1 && !activity.locationAccurate )
         {
            // getAccuracy is in meters. A 350 m fix sets locationAccurate to true, so later visits
            // to page 1 skip this branch. A 1500 m fix keeps it false, so the check repeats each
            // time.
            if( activity.lastLocation.getAccuracy() < 1000F )
               activity.locationAccurate = true;
            else
               activity.locationAccurate = false;
            if( activity.streetFragment != null && activity.streetFragment.isAdded() )
            {
               activity.streetFragment.handleDeviceLocation(activity.lastLocation);
               return;
            }
         } else
         if( i == 2 && activity.gpsFragment != null && activity.gpsFragment.isAdded() )
         {
            // Page 2 gets the location on every selection, with no accuracy check.
            activity.gpsFragment.updateLastLocation(activity.lastLocation);
            return;
         }
      }
   }
}
