/*
 * Appends each payment option's description and a false selection flag to MainActivity's lists,
 * index-aligned with paymentOptions as selectPaymentMethods expects. It then refreshes the filter
 * adapter.
 */
package br.com.solvovia.ifood.presentation;

class MainPopulatePaymentOptionsRunnable
   implements Runnable
{

   final MainActivity activity;

   MainPopulatePaymentOptionsRunnable( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   public void run()
   {
      for( int i = 0; i < activity.paymentOptions.size(); i++ )
      {
         activity.paymentOptionNames.add(activity.paymentOptions.get(i).getDescription());
         activity.paymentSelections.add(Boolean.valueOf(false));
      }

      activity.restaurantFilterAdapter.notifyDataSetChanged();
   }
}
