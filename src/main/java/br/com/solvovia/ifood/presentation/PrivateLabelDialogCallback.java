package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

class PrivateLabelDialogCallback extends n
{

   final MainPrivateLabelActivity activity;

   PrivateLabelDialogCallback( MainPrivateLabelActivity mainprivatelabelactivity)
   {
      activity = mainprivatelabelactivity;
   }

   /**
    * Keeps the superclass behaviour, then lets the activity react to the button.
    */
   @Override
   public void a( h h1)
   {
      super.a(h1);
      activity.onDialogButtonClicked();
   }
}
