/*
 * Maps a click in MainActivity's restaurant filter list to one of four sections: delivery types,
 * sort orders, cuisines and payment methods. Each handler toggles the option's flag in its
 * selection list and refreshes the adapter. It then recomputes the matching state on the activity
 * or the order.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;
import android.widget.AdapterView;

import br.com.solvovia.ifood.cache.OrderCache;

class MainListItemClickListener
   implements android.widget.AdapterView.OnItemClickListener
{

   final MainActivity activity;

   MainListItemClickListener( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   public void onItemClick( AdapterView adapterview, View view, int i, long l)
   {
      // Each section of the list is preceded by one header row
      if( i < activity.deliveryTypeNames.size() + 1 )
      {
         selectTogo(i);
      } else
      if( i < activity.deliveryTypeNames.size() + activity.filterCodes.size() + 2 )
      {
         selectSortOrder(i);
         return;
      } else
      {
         // Example with 2 delivery types, 3 sort codes, 4 cuisines and 2 payments: sort options
         // sit at 4–6, the cuisine header at 7, cuisines at 8–11, the payment header at 12 and
         // payments at 13–14. Any later position matches no branch and is ignored.
         if( i < activity.deliveryTypeNames.size() + activity.filterCodes.size() + activity.cuisineNames.size() + 3 )
         {
            selectCuisines(i);
            return;
         }
         if( i < activity.deliveryTypeNames.size() + activity.filterCodes.size() + activity.cuisineNames.size() + activity.paymentOptionNames.size() + 4 )
         {
            selectPaymentMethods(i);
            return;
         }
      }
   }

   private void selectCuisines( int i)
   {
      // In that example, position 9 gives 9 - 2 - 3 - 3 = 1, the second cuisine. Cuisines and
      // payments pass true to toggleItem, while sort and delivery pass false.
      activity.restaurantFilterAdapter.toggleItem(i - activity.deliveryTypeNames.size() - activity.filterCodes.size() - 3, Boolean.valueOf(true), activity.cuisineSelections);
      activity.restaurantFilterAdapter.notifyDataSetChanged();
      // selectedCuisines is rebuilt from scratch, reading cuisines by the same index. So
      // cuisineSelections must stay aligned with cuisines, as MainPopulateCuisinesRunnable builds
      // them.
      activity.selectedCuisines.clear();
      for( i = 0; i < activity.cuisineSelections.size(); i++ )
         if( activity.cuisineSelections.get(i).booleanValue() )
            activity.selectedCuisines.add(activity.cuisines.get(i).getCode());

   }

   private void selectPaymentMethods( int i)
   {
      activity.restaurantFilterAdapter.toggleItem(i - activity.deliveryTypeNames.size() - activity.filterCodes.size() - activity.cuisineNames.size() - 4, Boolean.valueOf(true), activity.paymentSelections);
      activity.restaurantFilterAdapter.notifyDataSetChanged();
      // The same rebuild applies here, aligned with paymentOptions.
      activity.selectedPayments.clear();
      for( i = 0; i < activity.paymentSelections.size(); i++ )
         if( activity.paymentSelections.get(i).booleanValue() )
            activity.selectedPayments.add(activity.paymentOptions.get(i).getCode());

   }

   private void selectSortOrder( int i)
   {
      // Example: position 4 gives 4 - 2 - 2 = 0. selectedSortCode ends as the last flagged code
      // and is unchanged if none is flagged.
      activity.restaurantFilterAdapter.toggleItem(i - activity.deliveryTypeNames.size() - 2, Boolean.valueOf(false), activity.sortSelections);
      activity.restaurantFilterAdapter.notifyDataSetChanged();
      for( i = 0; i < activity.sortSelections.size(); i++ )
         if( activity.sortSelections.get(i).booleanValue() )
            activity.selectedSortCode = activity.filterCodes.get(i);

   }

   private void selectTogo( int i)
   {
      activity.restaurantFilterAdapter.toggleItem(i - 1, Boolean.valueOf(false), activity.deliverySelections);
      activity.restaurantFilterAdapter.notifyDataSetChanged();
      // Every pass reads entry 0, so togo ends false when the first delivery option is flagged and
      // true otherwise. An empty list leaves it unchanged.
      i = 0;
      while( i < activity.deliverySelections.size() ) 
      {
         if( activity.deliverySelections.get(0).booleanValue() )
         {
            OrderCache.getInstance().getOrder().setTogo(false);
         } else
         {
            OrderCache.getInstance().getOrder().setTogo(true);
         }
         i++;
      }
   }
}
