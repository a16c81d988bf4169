/*
 * Moves input focus to MainActivity's search view when the attached view is clicked.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class MainSearchFocusClickListener
   implements android.view.View.OnClickListener
{

   final MainActivity activity;

   MainSearchFocusClickListener( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   public void onClick( View view)
   {
      activity.searchView.requestFocus();
   }
}
