/*
 * Tints a floating action button while it is pressed. Unlike MainFabTouchListener, it colours the
 * touched view itself, so one instance works for any such button on any BaseActivity.
 */
package br.com.solvovia.ifood.presentation;

import android.view.MotionEvent;
import android.view.View;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.presentation.view.FloatingActionButton;

class PrivateLabelTouchListener
   implements android.view.View.OnTouchListener
{

   final BaseActivity activity;

   PrivateLabelTouchListener( BaseActivity activity)
   {
      this.activity = activity;
   }

   /**
    * Down shows the pressed colour and up restores the primary one; returning false keeps click
    * handling working.
    */
   public boolean onTouch( View view, MotionEvent motionevent)
   {
      if( motionevent.getAction() == MotionEvent.ACTION_DOWN )
         ((FloatingActionButton) view).setColor(activity.getResources().getColor(R.color.fab_pressed));
      else
      if( motionevent.getAction() == MotionEvent.ACTION_UP )
         ((FloatingActionButton) view).setColor(activity.getResources().getColor(R.color.colorPrimary));
      return false;
   }
}
