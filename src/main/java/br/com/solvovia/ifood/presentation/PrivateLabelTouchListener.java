package br.com.solvovia.ifood.presentation;

import android.view.MotionEvent;
import android.view.View;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.presentation.view.FloatingActionButton;

class PrivateLabelTouchListener
   implements android.view.View.OnTouchListener
{

   final BaseActivity activity;

   PrivateLabelTouchListener( BaseActivity mainprivatelabelactivity)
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
         ((FloatingActionButton) view).setColor(activity.getResources().getColor(R.color.fab_pressed));
      else
      if( motionevent.getAction() == 1 )
         ((FloatingActionButton) view).setColor(activity.getResources().getColor(R.color.colorPrimary));
      return false;
   }
}
