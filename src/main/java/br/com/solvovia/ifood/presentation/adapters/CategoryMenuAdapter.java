/*
 * Position 0 is always the search/toggle header; every other position is shifted by one before it
 * is mapped to the categories. In list mode, rows come from the shared count/locate/titleView of
 * the other CategoryMenuAdapter, applied to position - 1. In grid mode, row position - 1 is the
 * category at that index. viewMode is read live by the item count, the view types, the binding and
 * the span lookup, so setViewMode must redraw everything. Item rows are filled by
 * CategoryItemsAdapter on views tagged with a MenuItemViewHolder.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solvovia.ifood.callbacks.MenuItemBinder;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.presentation.CategoryDetailsPrivateLabelActivity;

import com.miretec.webservice.model.menu.CategoryMenu;
import com.miretec.webservice.model.menu.ItemMenu;

import java.util.ArrayList;

import static br.com.solvovia.ifood.presentation.adapter.CategoryMenuAdapter.count;
import static br.com.solvovia.ifood.presentation.adapter.CategoryMenuAdapter.locate;
import static br.com.solvovia.ifood.presentation.adapter.CategoryMenuAdapter.titleView;

/**
 * Menu of the private-label home. Row 0 holds the search bar and the list/grid switch, both handed
 * to the MenuItemBinder. View mode 0 lists every category title with its items (a tap opens the
 * item through the binder); mode 1 shows the categories as a two-column grid, a tap opening
 * CategoryDetailsPrivateLabelActivity.
 */
public class CategoryMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ArrayList<CategoryMenu> categories;
    private final MenuItemBinder binder;
    /**
     * Only the value 1 selects the grid. Every other value behaves as list mode in each method
     * that checks it.
     */
    private int viewMode = 0;

    public CategoryMenuAdapter(Context context, ArrayList<CategoryMenu> categories, MenuItemBinder binder) {
        this.context = context;
        this.categories = categories;
        this.binder = binder;
    }

    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        // A full redraw is needed because the row count and the view types both change with the
        // mode.
        notifyDataSetChanged();
    }

    /**
     * Lays the list out on two columns: every row takes both, except the category cells of mode 1.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Two spans, so that grid cells can sit side by side while other rows fill the width.
        GridLayoutManager grid = new GridLayoutManager(context, 2);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header always spans both columns. In mode 1 each category takes one span,
                // giving two per line. In mode 0 every row is full width.
                return viewMode == 1 && position > 0 ? 1 : 2;
            }
        });
        // Set on attach, so it replaces any layout manager the caller had put on the RecyclerView.
        recyclerView.setLayoutManager(grid);
    }

    @Override
    public int getItemCount() {
        // With two categories holding 3 and 1 items, mode 0 gives 1 + (4 + 2) = 7 rows, and mode 1
        // gives 1 + 2 = 3.
        return 1 + (viewMode == 1 ? categories.size() : count(categories));
    }

    /**
     * 0 search bar, 1 category (title or grid cell), 2 item.
     */
    @Override
    public int getItemViewType(int position) {
        // With two categories holding 3 and 1 items in mode 0, position 1 gives locate(0) =
        // {0,-1}, a title (1). Position 2 gives {0,0}, an item (2). Position 5 gives locate(4) =
        // {1,-1}, the second title.
        return position == 0 ? 0 : viewMode == 1 || locate(categories, position - 1)[1] < 0 ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.view_private_label_menu_header, parent, false);
            // These views are captured by the click listeners, which hand them to the binder.
            final Toolbar toolbar = (Toolbar) view.findViewById(R.id.search_toolbar);
            final TextView title = (TextView) view.findViewById(R.id.view_mode_title);
            final ImageView icon = (ImageView) view.findViewById(R.id.view_mode_icon);
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binder.bindToolbar(toolbar);
                }
            });
            view.findViewById(R.id.view_mode_toggle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binder.toggleViewMode(title, icon);
                }
            });
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.view_filter_list_header, parent, false);
        } else {
            view = inflater.inflate(R.layout.view_main_menu_row_private_label, parent, false);
            // The tag lets CategoryItemsAdapter.getView find its MenuItemViewHolder through
            // convertView.getTag and refill the row without inflating.
            view.setTag(new MenuItemViewHolder(null, view));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header's listeners were attached in onCreateViewHolder, and it holds no per-position
        // data to bind.
        if (position == 0) {
            return;
        }
        // Stays null for title rows in list mode, so those rows react to no tap.
        View.OnClickListener click = null;
        if (viewMode == 1) {
            // In grid mode each position after the header is one category, taken directly by
            // index.
            final CategoryMenu category = categories.get(position - 1);
            titleView(context, category, holder.itemView, null);
            click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CategoryDetailsPrivateLabelActivity.class);
                    intent.putExtra("category_menu", category);
                    context.startActivity(intent);
                }
            };
        } else {
            int[] at = locate(categories, position - 1);
            CategoryMenu category = categories.get(at[0]);
            if (at[1] < 0) {
                titleView(context, category, holder.itemView, null);
            } else {
                // Refills the recycled row in place, because itemView is passed as convertView.
                new CategoryItemsAdapter(context, category).getView(at[1], holder.itemView, null);
                // The item is captured at bind time, so a tap opens the item shown in the row.
                final ItemMenu item = category.getItens().get(at[1]);
                click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        binder.bindItemMenu(item);
                    }
                };
            }
        }
        // Rebinding always replaces the listener. A recycled view that was once an item or grid
        // cell does not keep its old tap when it shows a title.
        holder.itemView.setOnClickListener(click);
        // Setting a null listener does not reset clickable, so it is cleared here by hand. A
        // non-null listener leaves the row clickable.
        holder.itemView.setClickable(click != null);
    }
}
