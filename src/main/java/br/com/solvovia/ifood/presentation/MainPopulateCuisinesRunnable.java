/*
 * Adds each cuisine's name and an unselected flag to MainActivity's filter lists, in cuisines
 * order, then refreshes the restaurant filter adapter.
 */
package br.com.solvovia.ifood.presentation;

class MainPopulateCuisinesRunnable
   implements Runnable
{

   final MainActivity activity;

   MainPopulateCuisinesRunnable( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   public void run()
   {
      // The lists are appended to, not cleared.
      for( int i = 0; i < activity.cuisines.size(); i++ )
      {
         activity.cuisineNames.add(activity.cuisines.get(i).getName());
         activity.cuisineSelections.add(Boolean.valueOf(false));
      }

      activity.restaurantFilterAdapter.notifyDataSetChanged();
   }
}
