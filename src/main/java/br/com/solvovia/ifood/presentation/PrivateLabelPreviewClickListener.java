/*
 * Opens the order preview with the same transition as MainOpenPreviewClickListener. It takes any
 * BaseActivity, so other screens can reuse it.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;

import br.com.solvovia.ifood.cachorrodorosario.R;

class PrivateLabelPreviewClickListener
   implements android.view.View.OnClickListener
{

   final BaseActivity activity;

   PrivateLabelPreviewClickListener( BaseActivity activity)
   {
      this.activity = activity;
   }

   public void onClick( View view)
   {
      Intent intent = new Intent(activity, PreviewOrderActivity.class);
      activity.startActivity(intent);
      // This must follow startActivity to apply to that launch.
      activity.overridePendingTransition(R.anim.open_fab, R.anim.close_fade);
   }
}
