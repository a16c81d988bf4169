package br.com.solvovia.ifood.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.presentation.adapters.CategoryItemsAdapter;

import com.miretec.webservice.model.menu.CategoryMenu;
import com.miretec.webservice.model.menu.ItemMenu;

import java.util.List;

/**
 * ListView of menu categories: each category is a title row (type 0) followed by one row per item
 * (type 1), so position 0 is always the first category's title. The list passed in is shown as it
 * is, so callers change it in place and then call refresh().
 */
public class CategoryMenuAdapter extends BaseAdapter {

    private final Context context;
    private final List<CategoryMenu> categories;
    /** Header views the ListView shows above these rows. */
    private final int headerCount;

    public CategoryMenuAdapter(Context context, List<CategoryMenu> categories, int headerCount) {
        this.context = context;
        this.categories = categories;
        this.headerCount = headerCount;
    }

    /**
     * Rows of the categories: one title plus one per item each. A category without item list (the
     * empty entry RestaurantMenuFragment keeps at index 0) takes its title row only.
     */
    public static int count(List<CategoryMenu> categories) {
        int count = 0;
        for (CategoryMenu category : categories) {
            count += 1 + (category.getItens() == null ? 0 : category.getItens().size());
        }
        return count;
    }

    /**
     * Returns {category index, item index} of a row, the item index being -1 on a title row; null
     * past the last row.
     */
    public static int[] locate(List<CategoryMenu> categories, int position) {
        for (int i = 0; i < categories.size(); i++) {
            List<ItemMenu> items = categories.get(i).getItens();
            int size = items == null ? 0 : items.size();
            if (position <= size) {
                return new int[]{i, position - 1};
            }
            position -= 1 + size;
        }
        return null;
    }

    /**
     * Row of a category title (list_header_title), used by the menu adapters of both packages.
     */
    public static View titleView(Context context, CategoryMenu category, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_filter_list_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.list_header_title)).setText(category.getName());
        return convertView;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    /**
     * 0 for a category title, 1 for an item.
     */
    public int getItemType(int position) {
        return locate(categories, position)[1] < 0 ? 0 : 1;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count(categories);
    }

    /**
     * The item of the row, or null on a title row (and past the end).
     */
    @Override
    public ItemMenu getItem(int position) {
        int[] at = locate(categories, position);
        return at == null || at[1] < 0 ? null : categories.get(at[0]).getItens().get(at[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(categories, position);
        CategoryMenu category = categories.get(at[0]);
        if (at[1] < 0) {
            return titleView(context, category, convertView, parent);
        }
        // Item rows look and are filled as in the private-label category screen.
        return new CategoryItemsAdapter(context, category).getView(at[1], convertView, parent);
    }
}
