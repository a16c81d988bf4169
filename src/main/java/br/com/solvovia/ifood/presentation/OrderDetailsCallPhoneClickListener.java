package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;

import br.com.solvovia.ifood.text.StringFormatter;

import com.miretec.webservice.model.order.RestaurantOrder;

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
      // Phone type 0 is PHONE_TYPE_NONE, so devices without telephony do nothing. ACTION_DIAL only
      // fills in the dialer.
      if( ((TelephonyManager)activity.getSystemService("phone")).getPhoneType() != 0 )
      {
         Intent intent = new Intent("android.intent.action.DIAL");
         // Dials the first restaurant order's phone, with the mask stripped before it goes into
         // the tel: URI.
         intent.setData(Uri.parse((new StringBuilder()).append("tel:").append(StringFormatter.stripPhoneMask(((RestaurantOrder)activity.order.getRestaurantOrder().get(0)).getRestaurant().getPhoneIf())).toString()));
         activity.startActivity(intent);
      }
   }
}
