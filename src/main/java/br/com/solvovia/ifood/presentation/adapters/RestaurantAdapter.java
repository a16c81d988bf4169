/*
 * Backs the restaurant list with the adapter's own list, drawing open and closed restaurants
 * differently. A spinner row can sit at the end while another page loads. setRestaurants replaces
 * the list and appendRestaurants adds a page. Both find the first closed restaurant, so getView
 * can put the closed-section header there. showLoadingItem appends a shared placeholder with id 0,
 * which getView draws as a progress bar; appendRestaurants or hideLoadingItem removes it. Every
 * list change calls notifyDataSetChanged so the list redraws.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.text.ImageLoader;
import br.com.solvovia.ifood.text.StringFormatter;

import com.miretec.webservice.model.restaurant.Restaurant;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RestaurantAdapter extends BaseAdapter {

	private List<Restaurant> restaurants;
	private Context context;
	/**
	 * Index of the first restaurant whose closed flag is exactly true, or -1 when there is none.
	 * getView shows the closed header only on that row.
	 */
	private int closedPosition = -1;
    /**
     * One reused instance stands for the spinner row, and its id of 0 is what getView checks.
     */
    private Restaurant loadingPlaceholder;
	
	@Override
	public Object getItem(int position) {
		return getRestaurant(position);
	}
	
	public RestaurantAdapter(Context context) {
		this.context = context;
		restaurants = new ArrayList<Restaurant>();
        loadingPlaceholder = new Restaurant();
	}
	
	public void setRestaurants(List<Restaurant> restaurants) {
		// The restaurants are copied into the adapter's own list, so a later change to the
		// caller's list is not shown until the next call.
		this.restaurants.clear();
		closedPosition = -1;
		if (restaurants != null) {
			this.restaurants.addAll(restaurants);

            for (int i = 0; i < restaurants.size(); i++) {
                // Boolean.TRUE.equals skips a null flag, so with flags [false, null, true, true]
                // the header goes at index 2.
                if (Boolean.TRUE.equals(this.restaurants.get(i).getClosed())) {
                    closedPosition = i;
                    break;
                }
            }
	    }
		notifyDataSetChanged();
	}
	
	/**
	 * The page takes the loading row's place. The scan starts from the top, so the header stays on
	 * the first closed restaurant of the whole list.
	 */
	public void appendRestaurants(List<Restaurant> restaurants) {
		this.restaurants.remove(loadingPlaceholder);
		this.restaurants.addAll(restaurants);

		closedPosition = -1;
		for (int i = 0; i < this.restaurants.size(); i++) {
			if (Boolean.TRUE.equals(this.restaurants.get(i).getClosed())) {
				closedPosition = i;
				break;
			}
		}
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return restaurants.size();
	}
	
	public Restaurant getRestaurant(int position) {
		// An index past the end returns null rather than throwing. getView relies on this when it
		// looks at the row after the last one.
		return (restaurants != null && !restaurants.isEmpty() && position < restaurants.size()) ? restaurants.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id names a slot in the current list rather than a particular
		// restaurant.
		return position;
	}

	@Override
    public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	   
		RestaurantViewHolder view = null;
		
		if (convertView == null) {
	      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      convertView = inflater.inflate(R.layout.view_restaurant_row, null);
	      
	      view = new RestaurantViewHolder();
	      
	      view.container = (ViewGroup) convertView.findViewById(R.id.restaurant_container);
	      view.logo = (ImageView) convertView.findViewById(R.id.restaurant_logo);
	      view.title = (TextView) convertView.findViewById(R.id.restaurant_title);
	      view.category = (TextView) convertView.findViewById(R.id.restaurant_category);
	      view.distance = (TextView) convertView.findViewById(R.id.restaurant_distance);
	      view.motoIcon = (ImageView) convertView.findViewById(R.id.ic_moto);
	      view.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
	      view.onlinePayment = (LinearLayout) convertView.findViewById(R.id.online_payment);
	      
	      view.clockIcon = (ImageView) convertView.findViewById(R.id.ic_clock);
	      view.waitTime = (TextView) convertView.findViewById(R.id.restaurant_wait);
	      
	      view.cost = (TextView) convertView.findViewById(R.id.restaurant_cost);
	      view.costOff = (TextView) convertView.findViewById(R.id.restaurant_cost_off);
	      
	      // These ids are the same as distance and motoIcon, so both pairs of fields refer to the
	      // same two views.
	      view.distanceLabel = (TextView) convertView.findViewById(R.id.restaurant_distance);
	      view.distanceIcon = (ImageView) convertView.findViewById(R.id.ic_moto);
	      
	      view.rating = (TextView) convertView.findViewById(R.id.restaurant_item_rating);
	      view.ratingImage = (ImageView) convertView.findViewById(R.id.restaurant_item_rating_image);
	      
	      view.closedHeader = (TextView) convertView.findViewById(R.id.restautant_item_closed_header);
	      view.closedMask = convertView.findViewById(R.id.restautant_item_closed_mask);
	      view.divider = convertView.findViewById(R.id.view_divider);
	      
	      convertView.setTag(view);
		
		} else {

			view = (RestaurantViewHolder) convertView.getTag();
			
		}
		
		Restaurant r = getRestaurant(position);

			   
		// A null online-payment flag hides the marker.
		if(r.getAcceptOnlinePayment() != null && r.getAcceptOnlinePayment()){
			view.onlinePayment.setVisibility(View.VISIBLE);
		}else{
			view.onlinePayment.setVisibility(View.GONE);
		}
		
		// The placeholder from showLoadingItem has id 0, so this row shows only the progress bar
		// and the fields below are left untouched.
		if(r.getId() == 0){
			
			view.container.setVisibility(View.GONE);
			view.progressBar.setVisibility(View.VISIBLE);
			
		}else{
		
			view.container.setVisibility(View.VISIBLE);
			view.progressBar.setVisibility(View.GONE);
			
			ImageLoader.loadRestaurantLogo(context, r.getLogoUrl(), view.logo);  
			view.title.setText(r.getName());    
			
			//Preenche titulo da categoria e verifica se restaurante está aberto;
			if(r.getMainFoodType() != null && r.getMainFoodType().getDescription() != null){
				view.category.setText(StringFormatter.capitalizeWords(r.getMainFoodType().getDescription()));
			}else{
				view.category.setText("");
			}
			
			// Only an explicit false counts as open; a null flag takes the closed branch and shows
			// the mask.
			if (Boolean.FALSE.equals(r.getClosed())) {
	        	
	        	view.closedMask.setVisibility(View.GONE);
				Restaurant nextRestaurant = getRestaurant(position + 1);
	        	
				// An open row hides its divider when the next row is closed or has no flag. With
				// flags [false, true], row 0's divider is invisible. The last row has no next
				// restaurant and keeps its divider.
				if (nextRestaurant != null && (nextRestaurant.getClosed() == null || nextRestaurant.getClosed()) ) {
					view.divider.setVisibility(View.INVISIBLE);
				} else {
					view.divider.setVisibility(View.VISIBLE);
				}
				
			} else {
				
				view.closedMask.setVisibility(View.VISIBLE);
				view.divider.setVisibility(View.VISIBLE);
				
			}
			
			if (closedPosition >= 0 && position == closedPosition) {
				
				view.closedHeader.setVisibility(View.VISIBLE);
				
			} else {
				
				view.closedHeader.setVisibility(View.GONE);
				
			}
			
			// -1 marks an unknown distance. A recycled row gets its icon and text back.
			if(r.getDistance() != null && !r.getDistance().equals("") && r.getDistance() != -1 ){
				view.distance.setText(String.format("%.1fKm", r.getDistance().floatValue()));
				view.motoIcon.setVisibility(View.VISIBLE);
			}else{
				view.distance.setText("");
		    	view.motoIcon.setVisibility(View.INVISIBLE);
			}
				    	
				    	
		    //Preenche tempo
		    view.clockIcon.setVisibility(View.VISIBLE);
		    view.waitTime.setVisibility(View.VISIBLE);
		    // The wait is a fixed 15-minute window from the delivery time, so 30 reads "30-45min".
		    view.waitTime.setText(r.getDeliveryTime() + "-" + (r.getDeliveryTime() + 15) + "min");
		    
		    
		    
		    //Preenche custo
		    if(r.getAvgPrice() != null){
		    	
		    	// Five symbols are always split between cost and costOff. An average of 45 falls
		    	// in the over-40, up-to-60 band and gives "$$$" then "$$". Up to 30 gives one
		    	// filled symbol, and over 80 gives all five.
		    	Double avgPrice = r.getAvgPrice().doubleValue();
		    	String cost = new String();
		    	String costOff = new String();

		    	if(avgPrice <= 30){
		    		
		    		cost = "$";
		    		costOff = "$$$$";
		    		
		    	}else if(avgPrice <= 40){
		    		
		    		cost = "$$";
		    		costOff = "$$$";
		    		
		    	}else if(avgPrice <= 60){
		    		
		    		cost = "$$$";
		    		costOff = "$$";
		    		
		    	}else if(avgPrice <= 80){
		    		
		    		cost = "$$$$";
		    		costOff = "$";
		    		
		    	}else{
		    		
		    		cost = "$$$$$";
		    		costOff = "";
		    		
		    	}
		    	
		    	view.cost.setText(cost);
		    	view.costOff.setText(costOff);
		        view.cost.setVisibility(View.VISIBLE);
		                    
		    }else{
		    	// INVISIBLE keeps the cost view's space, and costOff shows all five symbols.
		    	view.cost.setVisibility(View.INVISIBLE);
		    	view.costOff.setText("$$$$$");
		    	
		    }
		    
		    //Preenche distancia
		    if(r.getDistance() != null && !r.getDistance().equals("") && !r.getDistance().equals("-1")){
		    	view.distanceLabel.setText(String.format("%.1fKm", r.getDistance().floatValue()));
		    }else{
		    	view.distanceIcon.setVisibility(View.INVISIBLE);
		    }
		    
		    //Preenche nota de avaliação                    
		    BigDecimal evaluation = r.getEvaluation();
		    
		    // Recent restaurants and those with no evaluation show the recent icon and no number.
		    if(Boolean.TRUE.equals(r.getRecent()) || evaluation == null){
		    	
		    	view.rating.setVisibility(View.GONE);
		    	view.ratingImage.setImageResource(R.drawable.ic_restaurant_recent);
		    	
		    }else{
		    	
		    	//Divide a nota de avaliação por 20 para exibição
		    	Double ratingValue = evaluation.doubleValue() / 20;
		    	
		    	// An evaluation of 90 divided by 20 displays as "4.5".
		    	view.rating.setText(String.format("%.1f", ratingValue));
		        view.rating.setVisibility(View.VISIBLE);
		        view.ratingImage.setImageResource(R.drawable.ic_restaurant_rating);
		    	
		    }
		    
		    	                 
		}
		return convertView;
	}

    public void showLoadingItem() {
        // The id is set to 0 on every call because getView chooses the spinner layout by that id.
        loadingPlaceholder.setId(0L);
        // The placeholder goes at the end, below the rows already loaded.
        restaurants.add(loadingPlaceholder);
        notifyDataSetChanged();
    }

    public void hideLoadingItem() {
        // Removes the placeholder if present and leaves the rest of the list as it is.
        restaurants.remove(loadingPlaceholder);
        notifyDataSetChanged();
    }
}
