/*
 * Reloads the first restaurant page when the search view closes.
 */
package br.com.solvovia.ifood.presentation;

import android.support.v7.widget.SearchView;

class MainSearchCloseListener
   implements SearchView.OnCloseListener
{

   final MainActivity activity;

   MainSearchCloseListener( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   public boolean onClose()
   {
      activity.restaurantsFragment.reloadFirstPage();
      // Returning false keeps SearchView's default close behaviour.
      return false;
   }
}
