/*
 * Turns the list of categories into RecyclerView rows with CategoryMenuAdapter.count and locate,
 * so positions follow the same title-then-items order as the ListView adapter. Index 0 has no
 * items, so it yields a single row at position 0, and that row becomes the restaurant header. Item
 * rows are filled by CategoryItemsAdapter and title rows by CategoryMenuAdapter.titleView, reusing
 * the holder's view. A tap on an item row reaches the OnMenuItemClickListener with the row's
 * position.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.presentation.adapters.CategoryItemsAdapter;
import br.com.solvovia.ifood.presentation.adapters.MenuItemViewHolder;
import br.com.solvovia.ifood.presentation.view.RestaurantDetailsHeaderView;

import com.miretec.webservice.model.menu.CategoryMenu;
import com.miretec.webservice.model.menu.ItemMenu;
import com.miretec.webservice.model.restaurant.Restaurant;

import java.util.List;

/**
 * Menu of a restaurant: the entry at index 0 of the list (an empty category) is shown as the
 * restaurant header, then every category as a title row followed by its item rows.
 */
public class RestaurantMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<CategoryMenu> categories;
    private final Restaurant restaurant;
    /**
     * Null until setOnItemClickListener is called; until then taps on items do nothing.
     */
    private OnMenuItemClickListener listener;

    public RestaurantMenuAdapter(Context context, List<CategoryMenu> categories, Restaurant restaurant) {
        this.context = context;
        this.categories = categories;
        this.restaurant = restaurant;
    }

    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The item of the row, or null on the header and on title rows.
     */
    public ItemMenu getMenuItem(int position) {
        // Uses the same flattening as getItemCount. For example, with [empty, A(2 items)],
        // position 3 gives {1,1}, the second item of A.
        int[] at = CategoryMenuAdapter.locate(categories, position);
        return at == null || at[1] < 0 ? null : categories.get(at[0]).getItens().get(at[1]);
    }

    @Override
    public int getItemCount() {
        return CategoryMenuAdapter.count(categories);
    }

    /**
     * 0 restaurant header, 1 category title, 2 item.
     */
    @Override
    public int getItemViewType(int position) {
        int[] at = CategoryMenuAdapter.locate(categories, position);
        // With categories [empty, A(2 items)], position 0 gives {0,-1}, so type 0 (header).
        // Position 1 gives {1,-1}, type 1 (title). Position 2 gives {1,0}, type 2 (item).
        return at[1] >= 0 ? 2 : at[0] == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (viewType == 0) {
            // onBindViewHolder casts the itemView of type 0 to RestaurantDetailsHeaderView, so
            // this layout's root must be that view.
            view = inflater.inflate(R.layout.view_restaurant_menu_header, parent, false);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.view_filter_list_header, parent, false);
        } else {
            view = inflater.inflate(R.layout.view_main_menu_row_private_label, parent, false);
            // The tag lets CategoryItemsAdapter.getView find its MenuItemViewHolder through
            // convertView.getTag instead of inflating a new row.
            view.setTag(new MenuItemViewHolder(null, view));
        }
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; the holder
        // only carries itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int[] at = CategoryMenuAdapter.locate(categories, position);
        CategoryMenu category = categories.get(at[0]);
        if (at[1] >= 0) {
            // The bound itemView is passed as convertView. It is never null, so getView only
            // refills it, and the null parent is never used for inflating.
            new CategoryItemsAdapter(context, category).getView(at[1], holder.itemView, null);
            // The position is captured at bind time. The listener field is read at tap time, so a
            // listener set after binding still gets the tap.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view, position);
                    }
                }
            });
        } else if (at[0] == 0) {
            ((RestaurantDetailsHeaderView) holder.itemView).setRestaurant(restaurant, false);
        } else {
            // convertView is not null here, so titleView only sets the category name on the
            // existing row.
            CategoryMenuAdapter.titleView(context, category, holder.itemView, null);
        }
    }
}
