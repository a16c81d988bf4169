/*
 * Lists previous orders, one row per order, and runs the edit and reorder flows that start from
 * those rows. getView shows the first restaurant order's restaurant, the totals, the address and
 * one inflated line per item. It binds an EditOrderClickListener and a ReorderClickListener to
 * that order. Those listeners call back into showClosedRestaurantWarning, showWrongAddressDialog
 * and fetchDeliveryFee. The fee request's callbacks return through onDeliveryFeeResponse, which
 * replaces the cached order and opens the payment screen. OrderCache is the shared state: the cart
 * order must be stored there before fetchDeliveryFee runs, because the request is built from it.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.presentation.BaseActivity;
import br.com.solvovia.ifood.presentation.PreviewPaymentActivity;
import br.com.solvovia.ifood.text.ImageLoader;
import br.com.solvovia.ifood.text.StringFormatter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.order.GarnishItemOrder;
import com.miretec.webservice.model.order.GarnishOrder;
import com.miretec.webservice.model.order.ItemOrder;
import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.model.order.RestaurantOrder;
import com.miretec.webservice.model.restaurant.Restaurant;

import java.util.List;

public class PreviousOrdersAdapter extends ArrayAdapter<Order> {

	/**
	 * Resource id 0 is passed because getView inflates its own row layout.
	 */
	public PreviousOrdersAdapter(Context context, List<Order> orders){
		 super(context, 0, orders);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	   
		// The inflater is fetched on every call, not only for new rows, because each bind also
		// inflates one child view per ordered item.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		PreviousOrderViewHolder view = null;
		// A new row has its views looked up once and stored as its tag, and a recycled row reads
		// them back. Because of this, every view below must be rewritten on each bind.
		if (convertView == null) {
	      convertView = inflater.inflate(R.layout.view_previous_orders_row, null);
	      
	      view = new PreviousOrderViewHolder();
	      
	      view.logo = (ImageView) convertView.findViewById(R.id.restaurant_logo);
	      view.cuisine = (TextView) convertView.findViewById(R.id.restaurant_cuisine);
	      view.restaurantName = (TextView) convertView.findViewById(R.id.restaurant_name);	
	      view.total = (TextView) convertView.findViewById(R.id.total);
	      view.status = (TextView) convertView.findViewById(R.id.restaurant_status);
	      view.deliveryFee = (TextView) convertView.findViewById(R.id.delivery_fee);
	      view.address = (TextView) convertView.findViewById(R.id.address);
	      view.editButton = (Button) convertView.findViewById(R.id.btn_edit);
	      view.reorderButton = (Button) convertView.findViewById(R.id.btn_order_again);
	      view.itemsContainer = (LinearLayout) convertView.findViewById(R.id.list);   
	      
	      convertView.setTag(view);
		
		} else {
			view = (PreviousOrderViewHolder) convertView.getTag();
		}
		
		Order order = getItem(position);
		
		// The row reads only the first restaurant order, so the order's restaurant list must not
		// be empty.
		Restaurant restaurant = order.getRestaurantOrder().get(0).getRestaurant();
		
		ImageLoader.loadRestaurantLogo(getContext(), restaurant.getLogoUrl(), view.logo);
		// The description is trimmed and lower-cased before capitalize, so " HOT DOGS " reaches it
		// as "hot dogs".
		view.cuisine.setText(StringFormatter.capitalize(restaurant.getMainFoodType().getDescription().trim().toLowerCase()));
		view.restaurantName.setText(restaurant.getName());
		view.deliveryFee.setText(StringFormatter.formatCurrency(order.getDeliveryFee()));

		// A null closed flag counts as closed, the same rule showClosedRestaurantWarning uses, so
		// a restaurant with unknown state never reads as open.
		if(order.getRestaurantOrder().get(0).getRestaurant().getClosed() == null || 
		   order.getRestaurantOrder().get(0).getRestaurant().getClosed()) {
			view.status.setText(R.string.closed);
			view.status.setTextColor(getContext().getResources().getColor(R.color.restaurant_closed_text));
		} else {
			view.status.setText(R.string.opened);
			view.status.setTextColor(getContext().getResources().getColor(R.color.restaurant_open_text));
		}

		view.total.setText(StringFormatter.formatCurrency(order.getTotalOrderValue()));		

		// When the location requires a complement, the street number is left off. Otherwise ", "
		// and the number are appended, so "Rua A" with number 120 shows as "Rua A, 120".
		view.address.setText(StringFormatter.capitalizeWords(order.getAddress().getLocation().getAddress()) + (order.getAddress().getLocation().getRequireCompl() ? "" : ", "+order.getAddress().getStreetNumber()));

	    // A recycled row still holds the previous order's item views, so they are removed before
	    // this order's items are added.
	    view.itemsContainer.removeAllViews();
	    
        for(ItemOrder item: order.getRestaurantOrder().get(0).getItens()){
      
        	// Each item gets a newly inflated child row, and nothing inside the container is
        	// reused.
        	View itemView = inflater.inflate(R.layout.view_previous_order_item_row, null);
      		
        	TextView name = (TextView) itemView.findViewById(R.id.name);
        	TextView garnish = (TextView) itemView.findViewById(R.id.garnish);
        	TextView obs = (TextView) itemView.findViewById(R.id.obs);
        	
        	TextView price = (TextView) itemView.findViewById(R.id.price);
        	price.setText(StringFormatter.formatCurrency(item.getTotalValue()));
        	
        	String quantity = "";
			// The prefix appears only above one, so a single item reads "X-Burger" and three read
			// "3x X-Burger".
			if (item.getQty() > 1){
			    quantity = (item.getQty() + "x ");
			}

            name.setText(quantity + item.getDescription());

			if (item.getChoices() != null && item.getChoices().size() > 0){
			    String fullGarnish = "";
				for(GarnishOrder garnishItem: item.getChoices()){
					
					for(GarnishItemOrder garnishOrderItem: garnishItem.getGarnishItens()){
						// Entries with a null or zero quantity add nothing. Each count is divided
						// by the item quantity, so a garnish count of 4 on an item of quantity 2
						// shows "2x". Every entry ends in a line break.
						fullGarnish = fullGarnish + (garnishOrderItem.getQty() != null && garnishOrderItem.getQty() > 0 ? ((garnishOrderItem.getQty()/item.getQty()) + "x " + garnishOrderItem.getDescription() + "\n") : "");
					}
					
				}
                // Remove a ultima quebra de linha, se houver
                int lastLineBreak = fullGarnish.lastIndexOf("\n");
                // Only the break after the last entry is cut, and the breaks between entries stay.
                if (lastLineBreak >= 0) {
                    fullGarnish = fullGarnish.substring(0, lastLineBreak);
                }
                // If every garnish entry was skipped, the text is empty and the view is hidden,
                // the same as for an item with no choices.
                if (!fullGarnish.equals("")){
                    garnish.setText(fullGarnish);
                    garnish.setVisibility(View.VISIBLE);
                } else {
                    garnish.setText("");
                    garnish.setVisibility(View.GONE);
                }
            } else {
                garnish.setText("");
                garnish.setVisibility(View.GONE);
            }
	        
	        // A note made only of whitespace counts as empty and hides the view.
	        if (item.getObs() != null && !item.getObs().trim().equals("")){
                obs.setText(item.getObs());
                obs.setVisibility(View.VISIBLE);
	        } else {
                obs.setText("");
                obs.setVisibility(View.GONE);
	        }


            view.itemsContainer.addView(itemView);

        }
    
        // New listeners are created on every bind, so a recycled row's buttons act on the order
        // now shown in it.
        view.reorderButton.setOnClickListener(new ReorderClickListener(this, order));
        view.editButton.setOnClickListener(new EditOrderClickListener(this, order));
 
	    return convertView;
	}

    /**
     * Asks the user to confirm the previous order's address. fromReorder is passed to
     * WrongAddressDialogCallback, which then either fetches the delivery fee (reorder) or opens
     * the order preview (edit).
     */
    void showWrongAddressDialog(Order order, Boolean fromReorder) {
        new MaterialDialog.Builder(getContext()).title(getContext().getString(R.string.warning)).titleColor(getContext().getResources().getColor(R.color.colorPrimary))
                .content(getContext().getString(R.string.dialog_message_wrong_address)).contentColor(getContext().getResources().getColor(R.color.dialog_content_text_color))
                .positiveText(R.string.proceed).positiveColor(getContext().getResources().getColor(R.color.button_dialog_positive))
                .negativeText(R.string.cancel).negativeColor(getContext().getResources().getColor(R.color.button_dialog_negative))
                .callback(new WrongAddressDialogCallback(this, order, fromReorder)).show();
    }

    /**
     * When the first restaurant is closed or its flag is null, shows an acknowledge-only dialog
     * with the given message and returns true. Callers stop their flow on true and go on when it
     * returns false.
     */
    public Boolean showClosedRestaurantWarning(Order order, String message) {
        if (order.getRestaurantOrder().get(0).getRestaurant().getClosed() == null ||
            order.getRestaurantOrder().get(0).getRestaurant().getClosed()) {

            new MaterialDialog.Builder(getContext()).title(getContext().getString(R.string.warning)).titleColor(getContext().getResources().getColor(R.color.colorPrimary))
                    .content(message).contentColor(getContext().getResources().getColor(R.color.dialog_content_text_color))
                    .positiveText(getContext().getString(R.string.ack))
                    .show();
            return true;

        }
        return false;
    }

    /**
     * Builds the fee request from the order currently in OrderCache, so callers must store the
     * cart order first. DeliveryTaxCallback drives the loading message and errors, and
     * DeliveryFeeResponseCallback passes the result to onDeliveryFeeResponse; both are added
     * before execute.
     */
    final void fetchDeliveryFee() {

        WebRequest webRequest = ((BaseActivity) getContext()).getApiClient().calculateDeliveryFee(OrderCache.getInstance().getOrder());
        webRequest.addListener(new DeliveryTaxCallback(this, webRequest));
        webRequest.addListener(new DeliveryFeeResponseCallback(this));
        webRequest.execute();

    }

    final void onDeliveryFeeResponse(JSONResponse response) {

        // Only code "00" goes on; any other code leaves the cache and the screen unchanged here.
        if (response.getCode().equals("00")) {

            // The order returned under "orderDeliveryFee" replaces the cached cart, so the payment
            // screen works with the order carrying the calculated fee.
            Order order = ResponseParser.parseObject(
                    "orderDeliveryFee",
                    Order.class,
                    response.getData()
            );

            OrderCache.getInstance().setOrder(order);


            Intent intent = new Intent(getContext(), PreviewPaymentActivity.class);
            // The payment screen receives this flag set to true whenever it is opened from this
            // flow.
            intent.putExtra("payment-toolbar-title-previous-orders", true);
            getContext().startActivity(intent);

        }

    }
}
