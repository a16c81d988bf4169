/*
 * Feeds a list with one row per item of a menu category, reading the count and each item straight
 * from the category's item list by position. getView reuses rows through a MenuItemViewHolder kept
 * as the row's tag and fills in the description and details. It then picks one of three price
 * formats and loads the item image through the shared Universal Image Loader instance, using a
 * content URL built from the item's logo path.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.text.StrikethroughTagHandler;
import br.com.solvovia.ifood.text.StringFormatter;

import com.miretec.webservice.model.menu.CategoryMenu;
import com.miretec.webservice.model.menu.ItemMenu;

import java.net.URLEncoder;

/**
 * Lists the items of a menu category
 *
 */
public class CategoryItemsAdapter extends BaseAdapter
{
    private CategoryMenu category;
    private Context context;

    public CategoryItemsAdapter(Context context, CategoryMenu category)
    {
        this.category = category;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MenuItemViewHolder menuItemHolder;
        // A new row is inflated and tagged only when the list has none to recycle; a recycled row
        // already carries its holder as its tag.
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(this.context);

            convertView = inflater.inflate(R.layout.view_main_menu_row_private_label, parent, false);

            menuItemHolder = new MenuItemViewHolder(this, convertView);
            convertView.setTag(menuItemHolder);
        }
        else
        {
            menuItemHolder = (MenuItemViewHolder) convertView.getTag();
        }

        // Position indexes the category's item list directly, matching getItem and getCount.
        ItemMenu item = this.category.getItens().get(position);
        menuItemHolder.descriptionText.setText(item.getDescription());

        menuItemHolder.detailsText.setText(item.getDetails());

        // A minimum price above the unit price shows the minimum-price text. Otherwise a positive
        // original price shows a from/to text, with the old price struck through by the tag
        // handler. Otherwise only the unit price is shown. For example, a minimum of 12.00 against
        // a unit price of 10.00 takes the first branch.
        if (item.getUnitMinPrice() != null && item.getUnitMinPrice().compareTo(item.getUnitPrice()) > 0)
        {
            menuItemHolder.priceText.setText(Html.fromHtml(String.format(this.context.getResources().getString(R.string.restaurant_details_min_unit_price), StringFormatter.formatCurrency(item.getUnitMinPrice()))));
        }
        else if (item.getUnitOriginalPrice() != null && item.getUnitOriginalPrice().signum() > 0)
        {
            menuItemHolder.priceText.setText(Html.fromHtml(String.format(this.context.getResources().getString(R.string.restaurant_details_from_to_price), StringFormatter.formatCurrency(item.getUnitOriginalPrice()), StringFormatter.formatCurrency(item.getUnitPrice())), null, new StrikethroughTagHandler()));
        }
        else
        {
            menuItemHolder.priceText.setText(StringFormatter.formatCurrency(item.getUnitPrice()));
        }

        String url = "";
        String logoUrl = "";
        if (item.getLogoUrl() != null && !"".equals(item.getLogoUrl()))
        {
			try
			{
				// Each path segment is encoded on its own so the slashes stay as separators, and
				// the encoder's "+" for a space becomes "%20". For example, "dish 1/img.png"
				// becomes "/dish%201/img.png".
				String split[] = item.getLogoUrl().split("/");
				String encURL = "";
				for (String s : split)
				{
					encURL = encURL + "/" + URLEncoder.encode(s, "UTF-8").replace(" ", "%20")
							.replace("+", "%20");
				}
				logoUrl = encURL;
				// The encoded path always starts with "/", so the URL is the content base, then
				// "pratos", then "/segment/...".
				url = StringFormatter.getContentUrl(this.context) + "pratos" + logoUrl;

				com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
				imageLoader.displayImage(url, menuItemHolder.logoImage);
				menuItemHolder.logoImage.setVisibility(View.VISIBLE);
			}

			catch (Exception e)
			{
				// Any failure while building the URL or starting the load hides the image instead
				// of failing the whole row.
				e.printStackTrace();
				menuItemHolder.logoImage.setVisibility(View.INVISIBLE);
			}
        }
        else
        {
            // Visibility is set in every branch because a recycled row may still hold an earlier
            // item's image. INVISIBLE keeps the image's layout space.
            menuItemHolder.logoImage.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public Object getItem(int position)
    {
        return this.category.getItens().get(position);
    }

    @Override
    public int getCount()
    {
        return this.category.getItens().size();
    }

    @Override
    public long getItemId(int position)
    {
        // The row id is simply the position.
        return position;
    }

}
