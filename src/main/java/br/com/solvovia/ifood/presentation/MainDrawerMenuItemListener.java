/*
 * Menu item handler that toggles MainActivity's right drawer and always closes the left drawer.
 */
package br.com.solvovia.ifood.presentation;

import android.support.v4.view.GravityCompat;
import android.view.MenuItem;

class MainDrawerMenuItemListener
   implements android.view.MenuItem.OnMenuItemClickListener
{

   final MainActivity activity;

   MainDrawerMenuItemListener( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   public boolean onMenuItemClick( MenuItem menuitem)
   {
      if( activity.drawerLayout.isDrawerOpen(GravityCompat.END) )
         activity.drawerLayout.closeDrawer(activity.rightDrawer);
      else
         activity.drawerLayout.openDrawer(activity.rightDrawer);
      activity.drawerLayout.closeDrawer(activity.leftDrawer);
      // Returning false leaves the click unconsumed, so the menu's other handling still runs.
      return false;
   }
}
