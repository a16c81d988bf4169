/*
 * Searches restaurants by name when a query is submitted. Typing alone does nothing.
 */
package br.com.solvovia.ifood.presentation;

import android.support.v7.widget.SearchView;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

class MainSearchQueryListener
   implements SearchView.OnQueryTextListener
{

   final MainActivity activity;

   MainSearchQueryListener( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   public boolean onQueryTextChange( String s)
   {
      return false;
   }

   public boolean onQueryTextSubmit( String s)
   {
      // Submissions are tracked even when the restaurants fragment is absent.
      TrackingManager.trackRestaurantSearch(s);
      if( activity.restaurantsFragment != null && activity.restaurantsFragment.isAdded() )
      {
         activity.restaurantsFragment.searchByName(s);
         activity.searchView.clearFocus();
      }
      // Returning true marks the submit as handled, so SearchView skips its default action.
      return true;
   }
}
