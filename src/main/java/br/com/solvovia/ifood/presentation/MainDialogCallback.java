/*
 * On the dialog's positive button, runs the library's default handling first and then
 * MainActivity.onDialogButtonClicked. Other buttons keep their default behaviour.
 */
package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.MaterialDialog;

class MainDialogCallback extends MaterialDialog.ButtonCallback
{

   final MainActivity activity;

   MainDialogCallback( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   @Override
   public void onPositive(MaterialDialog dialog)
   {
      super.onPositive(dialog);
      activity.onDialogButtonClicked();
   }
}
