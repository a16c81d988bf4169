/*
 * Tints MainActivity's floating action button while it is pressed: the pressed colour on touch
 * down and the primary colour on release.
 */
package br.com.solvovia.ifood.presentation;

import android.view.MotionEvent;
import android.view.View;

import br.com.solvovia.ifood.cachorrodorosario.R;

class MainFabTouchListener
   implements android.view.View.OnTouchListener
{

   final MainActivity activity;

   MainFabTouchListener( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   /**
    * Returning false leaves the event unconsumed, so clicks still reach the button.
    */
   public boolean onTouch( View view, MotionEvent motionevent)
   {
      // Other actions, such as moves, leave the colour as it is. The button tinted is always
      // activity.fab, whichever view was touched.
      if( motionevent.getAction() == MotionEvent.ACTION_DOWN )
         activity.fab.setColor(activity.getResources().getColor(R.color.fab_pressed));
      else
      if( motionevent.getAction() == MotionEvent.ACTION_UP )
         activity.fab.setColor(activity.getResources().getColor(R.color.colorPrimary));
      return false;
   }
}
