/*
 * Shows a restaurant's menu as a RecyclerView of categories. On creation the categories come from
 * saved instance state, from a cache keyed by restaurant id, or from a web request. The web
 * request flows through MenuRequestCallback, MenuResponseCallback and MenuResponseRunnable into
 * onMenuResponse. That method sorts, caches and tracks the categories. An empty CategoryMenu sits
 * at index 0 of the displayed list but never in savedCategories. A promotion item named in the
 * intent opens on its own the first time categories become available from the cache or from a
 * response.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.solvovia.ifood.cache.CacheRegistry;
import br.com.solvovia.ifood.cache.CacheType;
import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.AddItemActivity;
import br.com.solvovia.ifood.presentation.ItemOptionActivity;
import br.com.solvovia.ifood.presentation.RestaurantDetailsActivity;
import br.com.solvovia.ifood.presentation.adapter.RestaurantMenuAdapter;

import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.menu.CategoryMenu;
import com.miretec.webservice.model.menu.ItemMenu;
import com.miretec.webservice.model.order.ItemOrder;
import com.miretec.webservice.model.restaurant.Restaurant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RestaurantMenuFragment extends BaseFragment {

	/**
	 * MenuResponseCallback also logs under this tag.
	 */
	static final String TAG = RestaurantMenuFragment.class.getSimpleName();
	/**
	 * loadRestaurantMenu sets this field, and onStop cancels it and sets it to null. A response
	 * does not clear it, so onStart asks again only after an onStop.
	 */
	WebRequest request;
	RestaurantMenuAdapter adapter;
	LinearLayout progressContainer;
	/**
	 * This list is handed to the adapter, which therefore shows whatever it holds, including the
	 * empty header at index 0.
	 */
	private List<CategoryMenu> menuCategories;
	/**
	 * Holds only the real categories. Instance state, getCategories and the promotion lookup use
	 * this list.
	 */
	private List<CategoryMenu> savedCategories;
	private RecyclerView.LayoutManager layoutManager;
	private RecyclerView recyclerView;
	/**
	 * A value of -1 or below means no promotion is pending. openPromotionItem resets it to -1
	 * after one lookup.
	 */
	private long promotionId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_restaurant_menu,
				container, false);

		// The default of -1L means no promotion when the extra is absent.
		promotionId = getActivity().getIntent().getLongExtra("extra_promotion_id", -1L);

		// The menu belongs to the restaurant currently held in OrderCache. Its id keys both the
		// cache and the request.
		Restaurant restaurant = OrderCache.getInstance().getRestaurant();
		if (restaurant != null){
			if(restaurant.getEvaluation() != null){
				TrackingManager.trackCategoryRating(restaurant.getEvaluation().toString());
			}
		}

		((RestaurantDetailsActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		((RestaurantDetailsActivity) getActivity()).getSupportActionBar().setTitle(restaurant.getName());


		menuCategories = new ArrayList<>();
		savedCategories = new ArrayList<>();

		adapter = new RestaurantMenuAdapter(getActivity(),
				menuCategories, restaurant);

		recyclerView = (RecyclerView) view.findViewById(R.id.list);
		recyclerView.setAdapter(null);
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		adapter.setOnItemClickListener(new MenuItemClickListener(this));

		progressContainer = (LinearLayout) view.findViewById(R.id.restaurant_menu_progress_container);
		// The progress container stays hidden until MenuRequestCallback.onStart shows it.
		progressContainer.setVisibility(View.GONE);

		/**
		 * recupera a lista de categorias
		 */
		if (savedInstanceState != null) {
			 /**
			* Recuperar as categorias quando ele restaurar o fragment
			*
			*/
			for (int cont = 0;; cont++) {
				// Categories are read from keys "mCategoryList0", "mCategoryList1" and so on, up
				// to the first missing key. For example, three saved categories give keys 0 to 2,
				// and key 3 ends the loop.
				Serializable serializable = savedInstanceState
						.getSerializable("mCategoryList" + cont);
				if (serializable == null)
					break;
				// A value of another type is skipped, but the loop keeps going.
				if (serializable instanceof CategoryMenu) {
					menuCategories.add((CategoryMenu) serializable);
					savedCategories.add((CategoryMenu) serializable);
				}
			}
			// The blank header is added again here because savedCategories, which was saved, never
			// contains it. This path opens no promotion item.
			CategoryMenu categoryMenu = new CategoryMenu();
			menuCategories.add(0,categoryMenu);
			adapter.notifyDataSetChanged();
		} else {

			/**
			 * recupera o cache do menu baseando-se no id do restaurante
			 */
			Object menuCache = CacheRegistry.getCache(CacheType.RESTAURANT_MENU_LIST)
					.get("restaurant-menu-list-cache" + restaurant.getId());

			// A cached list was stored already sorted by onMenuResponse, so it is used without
			// sorting. Item count and image count are not tracked again.
			if (menuCache != null && menuCache instanceof List) {
				Log.d("CacheManager", "Menu retrieved from cache : "
						+ "restaurant-menu-list-cache"
						+ restaurant.getId());
				List<CategoryMenu> menuList = (List<CategoryMenu>) menuCache;
				menuCategories.addAll(menuList);
				CategoryMenu categoryMenu = new CategoryMenu();
				savedCategories.addAll(menuList);
				menuCategories.add(0,categoryMenu);
				openPromotionItem();

			} else {
				// On a cache miss the menu is fetched, and onMenuResponse fills both lists.
				loadRestaurantMenu(restaurant.getId());
			}
		}

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A menu that onStop stopped loading is asked for again.
		if (this.request == null && savedCategories.isEmpty()) {
			// This runs right after onCreateView as well. At that point a pending request or
			// loaded categories keep it from sending a duplicate.
			loadRestaurantMenu(OrderCache.getInstance().getRestaurant().getId());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Caso uma request tenha sido efetuada, cancelar
		if (this.request != null) {
			// Cancels a menu request still in flight when the fragment stops; onStart sends it
			// again while no menu came.
			this.request.cancel();
			// Setting the field to null is what lets onStart send the request again.
			this.request = null;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		Log.d(TAG, "onSaveInstanceState");
		// Only real categories are written, each under its position in the list. onCreateView
		// reads them back in the same order and adds the header again.
		for (int i = 0; i < savedCategories.size(); i++) {
			outState.putSerializable("mCategoryList" + i, savedCategories.get(i));
		}

		super.onSaveInstanceState(outState);
	}

	/**
	 * retorna a lista de categorias de um restaurante
	 *
	 * @return categories
	 */
	public List<CategoryMenu> getCategories() {
		// This returns the live list, so callers see later reloads and could change the fragment's
		// data.
		return savedCategories;
	}

	public void openItem(ItemMenu itemMenu, boolean openFromPromotion) {
		// When the restaurant is closed, only a toast is shown and nothing is opened.
		if (OrderCache.getInstance().isRestaurantClosed()) {
			Toast.makeText(getActivity(), R.string.add_item_restaurant_closed,Toast.LENGTH_SHORT).show();
		}
		else {

			// Both the menu item and a new ItemOrder built from it go to the next activity under
			// these keys.
			ItemOrder itemOrder = new ItemOrder(itemMenu);
			Bundle args = new Bundle();
			args.putSerializable("ITEM_MENU", itemMenu);
			args.putSerializable("ITEM_ORDER", itemOrder);
			args.putBoolean("isOpenFromPromotion", openFromPromotion);

			// Items without choices go to AddItemActivity with request code 0, and the others go
			// to ItemOptionActivity with code 1. onActivityResult checks both codes.
			if (!itemMenu.getNeedChoices()) {
				Intent i = new Intent(getActivity(), AddItemActivity.class);
				i.putExtras(args);
				startActivityForResult(i, 0);
				getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_fade);
			} else {
				Intent i = new Intent(getActivity(), ItemOptionActivity.class);
				i.putExtras(args);
				startActivityForResult(i, 1);
				getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_fade);
			}

			// When the item is opened from a promotion, the transition is overridden again with 0,
			// 0, so it asks for no animation.
			if(openFromPromotion)
				getActivity().overridePendingTransition(0, 0);
		}
	}

	/**
	 * metodo para consulta do menu de uma loja e montar o menu
	 *
	 * @param id
	 *            - id do restaurante
	 */
	public void loadRestaurantMenu(long id) {
		Log.d(TAG, "getRestaurantMenu() id: " + id);

		// Each call replaces the field, which onStop cancels and MenuRequestCallback's error
		// dialog reads.
		this.request = webService
				.getRestaurantMenu(id);
		// The request callback shows progress and reports errors. The response callback hides
		// progress and passes the response on to onMenuResponse.
		this.request.addListener(new MenuRequestCallback(this));
		this.request.addListener(new MenuResponseCallback(this));
		this.request.execute();

	}

	public void onMenuResponse(JSONResponse response) {

		// Only a response with code "00" and a parsable "menu" list changes anything. Any other
		// response leaves the lists as they were.
		if (response != null && response.getCode().equals("00")) {
			List<CategoryMenu> categoryList = ResponseParser
					.parseList("menu",
							CategoryMenu.class, response.getData());

			if (categoryList != null) {
				// Sorting puts the "Boas Vindas" category first. Collections.sort is stable, so
				// the other categories keep the order they arrived in.
				sortCategories(categoryList);
				menuCategories.clear();
				menuCategories.addAll(categoryList);
				savedCategories.clear();
				savedCategories.addAll(categoryList);
				adapter.notifyDataSetChanged();

				// The sorted list is cached under the restaurant id. A later onCreateView for the
				// same restaurant then skips the request.
				Restaurant restaurant = OrderCache.getInstance()
						.getRestaurant();
				/** Save to cache **/
				CacheRegistry
						.getCache(CacheType.RESTAURANT_MENU_LIST)
						.put("restaurant-menu-list-cache"
								+ restaurant.getId(), categoryList);

				Integer itemCount = 0;
				Integer imageCount = 0;

				// The counts run before the blank header is added, so they cover only real
				// categories. For example, categories with 3 and 2 items, 4 of them with a
				// non-empty logo URL, track "5" and "4".
				for (CategoryMenu category : menuCategories) {
					itemCount += category.getItens().size();
					for (ItemMenu menu : category.getItens()) {
						if (menu.getLogoUrl() != null
								&& !"".equals(menu.getLogoUrl())) {
							imageCount += 1;
						}
					}
				}

				CategoryMenu categoryMenu = new CategoryMenu();
				menuCategories.add(0,categoryMenu);

				TrackingManager.trackCategoryItemCount(itemCount.toString());
				TrackingManager.trackCategoryImageCount(imageCount.toString());

				getActivity().getIntent().removeExtra("action");
			}
		}

		// This also runs when the response failed. openPromotionItem returns at once if no
		// categories were loaded.
		openPromotionItem();
	}

	/**
	 * Opens the item of current promotion. If not found, does nothing. if missing parameters, does nothing.
	 */
	private void openPromotionItem() {
		// Either guard exits before promotionId is reset. A promotion is therefore still pending
		// when a later response brings categories.
		if (promotionId <= 0 ) return;
		if (savedCategories == null || savedCategories.size()<=0) return;

		categories:
		for(CategoryMenu categoryMenu : savedCategories) {
			for(ItemMenu itemMenu : categoryMenu.getItens()) {
				// Each item's code is compared with the decimal text of promotionId. For example,
				// id 123 matches code "123". The labelled break stops both loops at the first
				// match.
				if(itemMenu.getCode().equals(String.valueOf(promotionId))) {
					openItem(itemMenu, true);
					break categories;
				}
			}
		}

		// The id is reset whether or not an item matched, so the promotion is looked up at most
		// once.
		promotionId = -1;

	}

	private static void sortCategories(List<CategoryMenu> categories) {
		Collections.sort(categories, new CategoryMenuComparator());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 90 from either item screen also finishes the host activity.
		if ( (requestCode == 0 || requestCode == 1) && resultCode == 90 ) {
			getActivity().finish();
		}
	}
}
