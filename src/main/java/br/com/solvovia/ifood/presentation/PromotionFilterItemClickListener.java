/*
 * Handles clicks in MainActivity's promotion filter list by toggling the clicked option and
 * recomputing welcomeMode from the selections.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;
import android.widget.AdapterView;

class PromotionFilterItemClickListener
   implements android.widget.AdapterView.OnItemClickListener
{

   final MainActivity activity;

   PromotionFilterItemClickListener( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   public void onItemClick( AdapterView adapterview, View view, int i, long l)
   {
      selectPromotionType(i);
   }

   private void selectPromotionType( int i)
   {
      // The option index is the position minus one, so position 1 toggles option 0.
      activity.promotionFilterAdapter.toggleItem(i - 1, Boolean.valueOf(false), activity.promotionSelections);
      activity.promotionFilterAdapter.notifyDataSetChanged();
      // The loop reads entry 0 on every pass, so only the first option's flag matters. An empty
      // list leaves welcomeMode unchanged.
      i = 0;
      while( i < activity.promotionSelections.size() ) 
      {
         // welcomeMode ends false when the first option is selected and true otherwise; it is
         // later passed to loadPromos.
         if( activity.promotionSelections.get(0).booleanValue() )
            activity.welcomeMode = false;
         else
            activity.welcomeMode = true;
         i++;
      }
   }
}
