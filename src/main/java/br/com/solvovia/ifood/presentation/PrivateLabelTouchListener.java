package br.com.solvovia.ifood.presentation;

import android.view.MotionEvent;
import android.view.View;

import br.com.solvovia.ifood.cachorrodorosario.R;

class PrivateLabelTouchListener
   implements android.view.View.OnTouchListener
{

   final MainPrivateLabelActivity activity;

   PrivateLabelTouchListener( MainPrivateLabelActivity mainprivatelabelactivity)
   {
      activity = mainprivatelabelactivity;
   }

   /**
    * Action 0 (down) shows the pressed colour and 1 (up) restores the primary one; returning false
    * keeps click handling working.
    */
   public boolean onTouch( View view, MotionEvent motionevent)
   {
      if( motionevent.getAction() == 0 )
         activity.floatingActionButton.setColor(activity.getResources().getColor(R.color.fab_pressed));
      else
      if( motionevent.getAction() == 1 )
         activity.floatingActionButton.setColor(activity.getResources().getColor(R.color.colorPrimary));
      return false;
   }
}
