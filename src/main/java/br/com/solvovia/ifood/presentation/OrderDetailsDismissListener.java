/*
 * Dialog button handler that dismisses the dialog and then closes the order details screen,
 * whichever button was pressed.
 */
package br.com.solvovia.ifood.presentation;

import android.content.DialogInterface;

class OrderDetailsDismissListener
   implements android.content.DialogInterface.OnClickListener
{

   final OrderDetailsActivity activity;

   OrderDetailsDismissListener( OrderDetailsActivity orderdetailsactivity)
   {
      activity = orderdetailsactivity;
   }

   public void onClick( DialogInterface dialoginterface, int i)
   {
      dialoginterface.dismiss();
      activity.finish();
   }
}
