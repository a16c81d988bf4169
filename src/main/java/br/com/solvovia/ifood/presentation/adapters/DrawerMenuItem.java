package br.com.solvovia.ifood.presentation.adapters;

/**
 * One row of the side drawer: a key naming the screen it opens, a title and an icon (resource ids).
 */
public class DrawerMenuItem {
    private String key;
    private int titleRes;
    private int iconResId;

    public DrawerMenuItem(String key, int titleRes, int iconResId) {
        this.key = key;
        this.titleRes = titleRes;
        this.iconResId = iconResId;
    }

    public String getKey() {
        return key;
    }

    public int getTitle() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getIconResId() {
        return iconResId;
    }
}
