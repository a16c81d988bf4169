package br.com.solvovia.ifood.presentation;

import android.view.MenuItem;

class MainDrawerMenuItemListener
   implements android.view.MenuItem.OnMenuItemClickListener
{

   final MainActivity activity;

   MainDrawerMenuItemListener( MainActivity mainactivity)
   {
      activity = mainactivity;
   }

   /**
    * Toggles the right drawer and always closes the left one. Returning false leaves the item
    * unconsumed for other handlers.
    */
   public boolean onMenuItemClick( MenuItem menuitem)
   {
      // 8388613 is GravityCompat.END
      if( activity.drawerLayout.isDrawerOpen(8388613) )
         activity.drawerLayout.closeDrawer(activity.rightDrawer);
      else
         activity.drawerLayout.openDrawer(activity.rightDrawer);
      activity.drawerLayout.closeDrawer(activity.leftDrawer);
      return false;
   }
}
