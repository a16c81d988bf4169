package br.com.solvovia.ifood.presentation;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Selection mode of the restaurant search field: returning false from onCreateActionMode keeps
 * the copy/paste bar from opening.
 */
class MainSearchSelectionCallback implements ActionMode.Callback {

    final MainActivity activity;

    MainSearchSelectionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
