/*
 * Extends the support drawer toggle so the drawer's open and close events also reach the activity
 * kept in this listener.
 */
package br.com.solvovia.ifood.presentation;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * The toolbar's drawer toggle; the options menu is rebuilt when the drawer opens or closes.
 */
class DrawerToggleListener extends ActionBarDrawerToggle {
    final BaseActivity activity;

    /**
     * The toggle itself is built on activity, but the field used for menu rebuilds is owner; the
     * two arguments may be different activities.
     */
    DrawerToggleListener(BaseActivity owner, BaseActivity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                         int openRes, int closeRes) {
        super(activity, drawerLayout, toolbar, openRes, closeRes);
        this.activity = owner;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The base call runs first so the toggle keeps its own open-state handling; the menu
        // rebuild follows it.
        super.onDrawerOpened(drawerView);
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        activity.supportInvalidateOptionsMenu();
    }
}
