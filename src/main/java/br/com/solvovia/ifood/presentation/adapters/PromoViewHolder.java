/*
 * Holds the views of one promo row. PromoAdapter looks them up once when it inflates the row, then
 * reuses them through the row's tag.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;

class PromoViewHolder {

    ImageView productImage;
    TextView productName;
    TextView restaurantName;
    TextView originalPrice;
    TextView price;
    Button orderButton;

    TextView discountPercent;
    TextView welcomeBadge;

    /**
     * The view must be an inflated promo row. Each field is found there by its id, and is null if
     * that id is absent from the layout.
     */
    public PromoViewHolder(View view) {
        productImage = (ImageView) view.findViewById(R.id.promo_item_product_image);
        welcomeBadge = (TextView) view.findViewById(R.id.promo_welcome);
        productName = (TextView) view.findViewById(R.id.produdo_nome);
        restaurantName = (TextView) view.findViewById(R.id.restaurante_nome);
        originalPrice = (TextView) view.findViewById(R.id.preco_de);
        price = (TextView) view.findViewById(R.id.preco_por);
        orderButton = (Button) view.findViewById(R.id.btn_pedir);
        discountPercent = (TextView) view.findViewById(R.id.promo_percent);
    }

}
