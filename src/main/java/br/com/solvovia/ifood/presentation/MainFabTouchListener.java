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
    * Action 0 is ACTION_DOWN and 1 is ACTION_UP. Returning false leaves the event unconsumed, so
    * clicks still reach the button.
    */
   public boolean onTouch( View view, MotionEvent motionevent)
   {
      if( motionevent.getAction() == 0 )
         activity.fab.setColor(activity.getResources().getColor(R.color.fab_pressed));
      else
      if( motionevent.getAction() == 1 )
         activity.fab.setColor(activity.getResources().getColor(R.color.colorPrimary));
      return false;
   }
}
