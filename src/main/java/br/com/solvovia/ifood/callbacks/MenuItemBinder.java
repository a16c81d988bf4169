package br.com.solvovia.ifood.callbacks;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.miretec.webservice.model.menu.ItemMenu;

/** The screen that hosts a menu list: binds its toolbar row, opens an item, switches the view mode. */
public interface MenuItemBinder {
    void bindToolbar(Toolbar toolbar);

    void bindItemMenu(ItemMenu item);

    void toggleViewMode(TextView title, ImageView icon);
}
