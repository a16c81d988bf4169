package br.com.solvovia.ifood.presentation.fragment;

import android.widget.AbsListView;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.order.Order;

/**
 * Requests the next page of search results when the user scrolls near the end of what is loaded.
 * It does nothing until maxRestaurants is known.
 */
class RestaurantListScrollListener implements AbsListView.OnScrollListener {

	final RestaurantListFragment fragment;

	RestaurantListScrollListener(RestaurantListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Fires when item posVisible is on screen and no more than 15 loaded items lie past it.
	 * posVisible is 15 on page 1 and steps by 30 per page after that: 15, 45, 75. For example, on
	 * page 2 with 60 items loaded, the request fires once item 45 is visible, as long as 60 is
	 * below maxRestaurants.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Caso já tenhamos o numero máximo de restaurantes
		if (this.fragment.maxRestaurants != null) {

			// Caso seja a primeira pagina o calculo muda
			int posVisible = this.fragment.page == 1 ? 15 : 15
					+ (30 * (this.fragment.page - 1));

			// Numero de itens pre carregados
			int numberOfLoaded = this.fragment.adapter.getCount();

			// Caso não haja nenhum carregamento executando
			if (!this.fragment.runningRequest && // solicitação em execução
					(firstVisibleItem <= posVisible) && // primeiro visivel
					(posVisible <= firstVisibleItem + visibleItemCount) && // ultimo
																			// visível
					(posVisible + 15 >= numberOfLoaded)) {

				// Caso ainda haja restaurantes a carregar
				if ((posVisible + 15 <= this.fragment.maxRestaurants)
						&& (numberOfLoaded < this.fragment.maxRestaurants)) {
					// Incremented before the filter is built, so setPage below sends the new page
					// number.
					this.fragment.page++;

					// Calculamos se o pedido será para retirada
					Order order = OrderCache.getInstance().getOrder();
					// A null togo counts as delivery.
					Boolean togo = Boolean.TRUE.equals(order.getTogo());

					// Seta os valores do sort
					this.fragment.filter.setSort(this.fragment.sortOrder
							.toString());
					// togo and delivery are always set as opposites.
					this.fragment.filter.setTogo(togo);
					this.fragment.filter.setDelivery(!togo);

					// Seta os valores do filtro aplicado
					this.fragment.filter
							.setCuisineTypes(this.fragment.cuisineTypes);
					this.fragment.filter
							.setPaymentType(this.fragment.paymentTypes);

					// Seta a localização
					this.fragment.filter
							.setLocationId(order.getAddress().getLocation()
									.getLocationId());

					// Seta a pagina atual
					this.fragment.filter.setPage(this.fragment.page);

					// Cria a request de scrolling
					WebRequest request = this.fragment.webService.listRestaurants(
							this.fragment.filter);
					// Scroll requests use their own callbacks, which show and hide the adapter's
					// loading indicator.
					request.addListener(new ScrollRequestCallback(this, request));
					request.addListener(new ScrollResponseCallback(this));
					request.execute();

					// Tracking de carregamento de restaurantes por scroll
					TrackingManager.trackSearchScroll(order.getAddress()
							.getLocation().getZipCode().toString());
				}
			}
		}
	}

	/**
	 * Unused: loading is driven only by onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
