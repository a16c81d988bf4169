/*
 * Handles the positive button of an address confirmation dialog by restarting MainActivity with
 * the chosen address. The current activity is finished first, and the new one receives the address
 * as the "address" extra.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.miretec.webservice.model.account.Address;

class AddressConfirmDialogCallback extends MaterialDialog.ButtonCallback
{

   final MainActivity activity;
   final Address address;

   AddressConfirmDialogCallback( MainActivity mainactivity, Address address1)
   {
      activity = mainactivity;
      address = address1;
   }

   public void onPositive(MaterialDialog dialog)
   {
      super.onPositive(dialog);
      activity.finish();
      Intent intent = new Intent(activity, MainActivity.class);
      intent.putExtra("address", address);
      activity.startActivity(intent);
   }
}
