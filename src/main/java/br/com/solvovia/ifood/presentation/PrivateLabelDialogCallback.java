/*
 * Positive-button handler for MainPrivateLabelActivity dialogs. The library's default handling
 * runs first, then onDialogButtonClicked. Other buttons keep the default.
 */
package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.MaterialDialog;

class PrivateLabelDialogCallback extends MaterialDialog.ButtonCallback
{

   final MainPrivateLabelActivity activity;

   PrivateLabelDialogCallback( MainPrivateLabelActivity mainprivatelabelactivity)
   {
      activity = mainprivatelabelactivity;
   }

   @Override
   public void onPositive(MaterialDialog dialog)
   {
      super.onPositive(dialog);
      activity.onDialogButtonClicked();
   }
}
