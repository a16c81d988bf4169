package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

class MainDialogCallback extends n
{

   final MainActivity activity;

   MainDialogCallback( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   /**
    * Runs the superclass handling first, then tells the activity the button was clicked.
    */
   @Override
   public void a( h h1)
   {
      super.a(h1);
      activity.onDialogButtonClicked();
   }
}
