/*
 * Opens the phone dialer for the restaurant of the order shown on the order details screen.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;

import br.com.solvovia.ifood.text.StringFormatter;

class OrderDetailsCallPhoneClickListener
   implements android.view.View.OnClickListener
{

   final OrderDetailsActivity activity;

   OrderDetailsCallPhoneClickListener( OrderDetailsActivity orderdetailsactivity)
   {
      activity = orderdetailsactivity;
   }

   public void onClick( View view)
   {
      // Devices without telephony do nothing. ACTION_DIAL only fills in the dialer.
      if( ((TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() != TelephonyManager.PHONE_TYPE_NONE )
      {
         Intent intent = new Intent(Intent.ACTION_DIAL);
         // The number comes from the first restaurant order's restaurant, with its mask removed by
         // StringFormatter before "tel:" is prefixed. The order needs at least one restaurant
         // order.
         intent.setData(Uri.parse((new StringBuilder()).append("tel:").append(StringFormatter.stripPhoneMask(activity.order.getRestaurantOrder().get(0).getRestaurant().getPhoneIf())).toString()));
         activity.startActivity(intent);
      }
   }
}
