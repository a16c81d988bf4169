/*
 * Opens the order preview screen from MainActivity.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;

import br.com.solvovia.ifood.cachorrodorosario.R;

class MainOpenPreviewClickListener
   implements android.view.View.OnClickListener
{

   final MainActivity activity;

   MainOpenPreviewClickListener( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   public void onClick( View view)
   {
      Intent intent = new Intent(activity, PreviewOrderActivity.class);
      activity.startActivity(intent);
      // The transition override comes right after startActivity, so the preview opens with these
      // animations instead of the default ones.
      activity.overridePendingTransition(R.anim.open_fab, R.anim.close_fade);
   }
}
