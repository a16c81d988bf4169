package br.com.solvovia.ifood.presentation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.afollestad.materialdialogs.MaterialDialog;

// Opens the store page and remembers that the user was sent to rate the app
class StatusOrderRatingDialogCallback extends MaterialDialog.ButtonCallback {

    final StatusOrderActivity activity;

    StatusOrderRatingDialogCallback(StatusOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);
        // Opening this link needs an app that handles the market scheme; without one nothing
        // opens. It targets this app's own package name.
        appStoreIntent.setData(Uri.parse("market://details?id=" + activity.getApplicationContext().getPackageName()));
        try {
            activity.startActivity(appStoreIntent);
        } catch (ActivityNotFoundException e) {
            // No store app on the device: the link does not open.
            e.printStackTrace();
        }
        materialDialog.dismiss();

        SharedPreferences preferences = activity.getSharedPreferences(activity.getIfoodApp().getPreferencesName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The flag is written to the session's preferences file. commit blocks until the write
        // completes.
        editor.putBoolean("SETTING_AVALIACAO", true);
        editor.commit();
        super.onPositive(materialDialog);
    }
}
