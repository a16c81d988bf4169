/*
 * Binds promotional menu items to rows. Each row shows a product image, the names, a
 * struck-through original price, the current price with its discount, and a welcome badge. Rows
 * are recycled through PromoViewHolder tags. The single click listener given at construction
 * serves every row's order button and reads the tapped item's position from the button's tag.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.text.StringFormatter;

import com.miretec.webservice.model.menu.PromoItem;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.List;

public class PromoAdapter extends ArrayAdapter<PromoItem> {

    private View.OnClickListener clickListener;
    PromoItem defaultItem = new PromoItem();

    public PromoAdapter(Context context, List<PromoItem> items, View.OnClickListener onClickListener) {
	 super(context, 0, items);
        clickListener = onClickListener;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PromoViewHolder viewHolder = null;

	    if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = inflater.inflate(R.layout.view_promo_row, null);

            viewHolder = new PromoViewHolder(convertView);

            convertView.setTag(viewHolder);

	    } else {

	        viewHolder = (PromoViewHolder) convertView.getTag();

	    }

        PromoItem item = getItem(position);

        // Clearing the image first keeps a recycled row from showing the previous item's picture
        // while the new one loads.
        viewHolder.productImage.setImageBitmap(null);

        try {

            // Each path segment is URL-encoded on its own and '+' becomes %20. A logo path "a/b
            // c.png" becomes "/a/b%20c.png", which is then appended after "pratos" to the content
            // base URL.
            String imageSplit[] = item.getItemMenu().getLogoUrl().split("/");
            String imageUrl = "";

            for (String chunk : imageSplit) {
                imageUrl += "/" + URLEncoder.encode(chunk, "UTF-8").replace(" ", "%20").replace("+", "%20");
            }

            imageUrl = StringFormatter.getContentUrl(getContext()) + "pratos" + imageUrl;

            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, viewHolder.productImage);

        } catch (Exception e) {
            // Any failure while building or loading the image only leaves it empty, and the rest
            // of the row is still filled.
            e.printStackTrace();
        }

        // Preenche detalhes do item/produto

        viewHolder.productName.setText(item.getItemMenu().getDescription());
        viewHolder.restaurantName.setText(item.getRestaurant().getName());

        // The badge shows only when the type string equals the name of the BOASVINDAS constant.
        if (item.getType().equals(PromoItem.Type.BOASVINDAS.name())) {
            viewHolder.welcomeBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.welcomeBadge.setVisibility(View.GONE);
        }

        viewHolder.originalPrice.setText(StringFormatter.formatCurrency(item.getItemMenu().getUnitOriginalPrice()));
        viewHolder.originalPrice.setPaintFlags(viewHolder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // A missing current price shows as zero, and the discount badge is hidden.
        if (item.getItemMenu().getUnitPrice() == null){
            viewHolder.price.setText(StringFormatter.formatCurrency(BigDecimal.ZERO));
            viewHolder.discountPercent.setVisibility(View.GONE);
        } else {
            viewHolder.price.setText(StringFormatter.formatCurrency(item.getItemMenu().getUnitPrice()));

            BigDecimal newPrice = item.getItemMenu().getUnitPrice();
            BigDecimal originalPrice = item.getItemMenu().getUnitOriginalPrice();

            // The discount is the distance from 100 percent. A price of 15 against an original of
            // 20 gives 75 - 100 = -25, shown as "25%". The format rounds to a whole number.
            Double percent = Math.abs(
                    ((newPrice.doubleValue() / originalPrice.doubleValue()) * 100) - 100
                    );

            viewHolder.discountPercent.setText(String.format("%,.0f%%", percent));
            viewHolder.discountPercent.setVisibility(View.VISIBLE);
        }

        // Adiciona listener para o click do botao de pedir

        viewHolder.orderButton.setTag(position);
        // The listener finds the item by the position in the button's tag, so the tag is reset on
        // every bind.
        viewHolder.orderButton.setOnClickListener(clickListener);

	    return convertView;
	}

}
