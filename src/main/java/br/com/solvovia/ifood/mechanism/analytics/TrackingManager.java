/*
 * Single static entry point that fans each app event out to the analytics backends. Google
 * Analytics gets category/action/label events, optionally with a numeric value. Localytics gets
 * named events with string attribute maps. Some events also go to MobileAppTracker, Facebook,
 * Google conversion tracking or the TV data tracker. Callers pass only screen paths, labels, ids
 * or model objects; the backend-specific categories, actions, event names and attribute keys are
 * fixed here. initializeSDKs is meant to run before the tracking calls, because TvDataTracking's
 * static tracker is set only during its initialize.
 */
package br.com.solvovia.ifood.mechanism.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.model.restaurant.Restaurant;

import java.util.HashMap;
import java.util.Map;

public class TrackingManager {

	private static final String tag = TrackingManager.class.getSimpleName();

	private static TrackingManager instance = null;

	private TrackingManager () {
	}

	/**
	 * Starts Google Analytics, Flurry, Facebook, Localytics and the TV data tracker in turn. The
	 * Flurry, Localytics and TV data initializers catch their own exceptions, so a failure there
	 * does not stop the calls after them.
	 */
	public static void initializeSDKs(Context context) {
		Log.d(tag,"initializeSDKs");
		GoogleAnalytics.initialize(context);
		FlurryAnalytics.initialize(context);
		FacebookAnalytics.initialize(context);
		LocalyticsAnalytics.initialize(context);
		TvDataTracking.initialize(context);
	}

	/**
	 * The same path is sent as a Google Analytics screen, as a Localytics screen (which also opens
	 * a session and uploads) and as a TV data page.
	 */
	public static void trackPage(Activity activity, String pagePath) {
		Log.d(tag, "trackPage: " + pagePath);
		GoogleAnalytics.trackScreen(pagePath);
		LocalyticsAnalytics.trackPage(pagePath);
		TvDataTracking.trackPage(pagePath);
	}

	/**
	 * One placed order goes to five reporters in sequence. Of the shown ones, MobileAppTracker
	 * logs and skips a null order, and Localytics still sends "Comprou" with null restaurant
	 * fields and 0.0 totals.
	 */
	public static void trackTransactionOrder(Order order) {
		Log.d(tag, "trackTransactionOrder");
		GoogleAnalytics.trackTransaction(order);
		GoogleConversion.trackConversion(order);
		FacebookAnalytics.trackTransaction(order);
		MobileAppTrackerAnalytics.trackOrder(order);
		LocalyticsAnalytics.trackPurchase(order);
	}

	/**
	 * Meant for onResume: Facebook is notified, and MobileAppTracker records referral sources and
	 * a session. The MobileAppTracker call has no try/catch of its own, so an exception from it
	 * reaches the caller.
	 */
	public static void trackOnResume(Activity activity) {
		Log.d(tag,"trackOnResume");
		FacebookAnalytics.trackActivityResumed(activity);
		MobileAppTrackerAnalytics.trackActivityResumed(activity);
	}

	/**
	 * Pair with trackOnResume; only Facebook is told about pauses.
	 */
	public static void trackOnPause(Activity activity) {
		Log.d(tag,"trackOnPause");
		FacebookAnalytics.trackActivityPaused(activity);
	}

	public static void trackOnStop(Activity activity) {
		Log.d(tag,"trackOnStop");
	}

	/**
	 * Sends MobileAppTracker action "open" and the Localytics "AbriuApp" event, whose TipoAbertura
	 * depends on the stored first-open flag.
	 */
	public static void trackAppOpen(Activity activity) {
		Log.d(tag,"trackAppOpen");
		MobileAppTrackerAnalytics.trackEventAction("open");

		LocalyticsAnalytics.trackAppOpen();
	}

	/**
	 * A close is reported only to MobileAppTracker, as action "close".
	 */
	public static void trackAppClose() {
		Log.d(tag,"trackAppClose");
		MobileAppTrackerAnalytics.trackEventAction("close");
	}

	/**
	 * The three search methods share category "CEP" and differ only in action; the label is passed
	 * through unchanged.
	 */
	public static void trackSearchScroll(String label) {
		GoogleAnalytics.trackEventWithLabel("CEP"
				, "Busca Restaurantes Scroll", label);
	}

	public static void trackSearchOnlineSuccess(String label) {
		GoogleAnalytics.trackEventWithLabel("CEP"
				, "Busca Restaurantes Online Sucesso", label);
	}

	public static void trackSearchOnlineFailure(String label) {
		GoogleAnalytics.trackEventWithLabel("CEP"
				, "Busca Restaurantes Online Fracasso", label);
	}

	/**
	 * A push is counted in both Google Analytics (category "Push", action "receive") and
	 * MobileAppTracker (action "Push").
	 */
	public static void trackPushReceived(String label) {
		Log.d(tag, "trackPushReceivedWithText");
		GoogleAnalytics.trackEventWithLabel("Push", "receive", label);
		MobileAppTrackerAnalytics.trackEventAction("Push");
	}

	/**
	 * The Home events carry an action only, with no label or value.
	 */
	public static void trackLocalizeHome() {
		GoogleAnalytics.trackEvent("Home"
				, "Localize");
	}

	public static void trackAddressHome() {
		GoogleAnalytics.trackEvent("Home"
				, "Endereco");
	}

	public static void trackLoginHome() {
		GoogleAnalytics.trackEvent("Home"
				, "Login");
	}

	/**
	 * Same category and action as trackLocalizeConfirm, with a numeric value added.
	 */
	public static void trackLocalizeConfirmWithValue(String label, long value) {
		GoogleAnalytics.trackEventWithLabelAndValue("Localize"
				, "Confirma", label, value);
	}

	public static void trackLocalizeCancel(String label) {
		GoogleAnalytics.trackEventWithLabel("Localize"
				, "Cancela", label);
	}

	/**
	 * The label is fixed to "Resultados" and the caller's number goes in the value.
	 */
	public static void trackLocalizeCancelResults(long value) {
		GoogleAnalytics.trackEventWithLabelAndValue("Localize"
				, "Cancela", "Resultados", value);
	}

	public static void trackLocalizeFailure(String label) {
		GoogleAnalytics.trackEventWithLabel("Localize"
				, "Falha", label);
	}

	public static void trackLocalizeConfirm(String label) {
		GoogleAnalytics.trackEventWithLabel("Localize"
				, "Confirma", label);
	}

	/**
	 * The numeric value is sent to Google Analytics as a label string, so 12 becomes "12".
	 * Localytics only gets "BuscouEndereço" with Tipo "BuscaRua"; the zip and GPS variants below
	 * differ only in action and Tipo.
	 */
	public static void trackStreetSearch(long value) {
		GoogleAnalytics.trackEventWithLabel("BuscaEndereco"
				, "BuscaEndereco", String.valueOf(value));

		Map<String,String> attributes = new HashMap<String,String>();
		attributes.put("Tipo", "BuscaRua");
		LocalyticsAnalytics.trackEventWithAttributes("BuscouEndereço", attributes);
	}

	/**
	 * Google action "BuscaCEP"; Localytics Tipo "BuscaCEP".
	 */
	public static void trackZipSearch(long value) {
		GoogleAnalytics.trackEventWithLabel("BuscaEndereco"
				, "BuscaCEP", String.valueOf(value));

		Map<String,String> attributes = new HashMap<String,String>();
		attributes.put("Tipo", "BuscaCEP");
		LocalyticsAnalytics.trackEventWithAttributes("BuscouEndereço", attributes);
	}

	/**
	 * Google action "BuscaGPS"; Localytics Tipo "BuscaGPS".
	 */
	public static void trackGpsSearch(long value) {
		GoogleAnalytics.trackEventWithLabel("BuscaEndereco"
				, "BuscaGPS", String.valueOf(value));

		Map<String,String> attributes = new HashMap<String,String>();
		attributes.put("Tipo", "BuscaGPS");
		LocalyticsAnalytics.trackEventWithAttributes("BuscouEndereço", attributes);
	}

	/**
	 * Input and submit both use action "InformarNro"; only input carries a label.
	 */
	public static void trackAddressNumberInput(String label) {
		GoogleAnalytics.trackEventWithLabel("BuscaEndereco"
				, "InformarNro", label);
	}

	public static void trackAddressNumberSubmit() {
		GoogleAnalytics.trackEvent("BuscaEndereco"
				, "InformarNro");
	}

	/**
	 * Selections mirror the searches. Google gets label and value under "SelecaoEndereco".
	 * Localytics gets "SelecionouEndereço" with the same Tipo values as the searches: BuscaRua,
	 * BuscaCEP or BuscaGPS.
	 */
	public static void trackStreetSelection(String label,
			long value) {
		GoogleAnalytics.trackEventWithLabelAndValue("SelecaoEndereco"
				, "SelecaoEndereco", label, value);

		Map<String,String> attributes = new HashMap<String,String>();
		attributes.put("Tipo", "BuscaRua");
		LocalyticsAnalytics.trackEventWithAttributes("SelecionouEndereço", attributes);
	}

	public static void trackZipSelection(String label,
			long value) {
		GoogleAnalytics.trackEventWithLabelAndValue("SelecaoEndereco"
				, "SelecaoCEP", label, value);

		Map<String,String> attributes = new HashMap<String,String>();
		attributes.put("Tipo", "BuscaCEP");
		LocalyticsAnalytics.trackEventWithAttributes("SelecionouEndereço", attributes);
	}

	public static void trackGpsSelection(String label,
			long value) {
		GoogleAnalytics.trackEventWithLabelAndValue("SelecaoEndereco"
				, "SelecaoGPS", label, value);

		Map<String,String> attributes = new HashMap<String,String>();
		attributes.put("Tipo", "BuscaGPS");
		LocalyticsAnalytics.trackEventWithAttributes("SelecionouEndereço", attributes);
	}

	/**
	 * Only successful email or Facebook logins reach Localytics, as "Login" with Tipo Email or
	 * Facebook; failures and cancels go to Google Analytics only.
	 */
	public static void trackEmailLoginSuccess() {
		GoogleAnalytics.trackEventWithLabel("Login"
				, "Email", "Sucesso");

		Map<String,String> attributes = new HashMap<String,String>();
		attributes.put("Tipo", "Email");
		LocalyticsAnalytics.trackEventWithAttributes("Login", attributes);
	}

	public static void trackEmailLoginFailure() {
		GoogleAnalytics.trackEventWithLabel("Login"
				, "Email", "Falha");
	}

	public static void trackFacebookLoginSuccess() {
		GoogleAnalytics.trackEventWithLabel("Login"
				, "Facebook", "Sucesso");

		Map<String,String> attributes = new HashMap<String,String>();
		attributes.put("Tipo", "Facebook");
		LocalyticsAnalytics.trackEventWithAttributes("Login", attributes);
	}

	public static void trackFacebookLoginCancel() {
		GoogleAnalytics.trackEventWithLabel("Login"
				, "Facebook", "Cancelar");
	}

	public static void trackFacebookLoginFailure() {
		GoogleAnalytics.trackEventWithLabel("Login"
				, "Facebook", "Falha");
	}

	/**
	 * A successful signup also sends an attribute-less Localytics "Cadastro" event; a failed one
	 * goes to Google Analytics only.
	 */
	public static void trackSignupSuccess() {
		GoogleAnalytics.trackEventWithLabel("Login"
				, "Cadastro", "Sucesso");

		LocalyticsAnalytics.trackSimpleEvent("Cadastro");
	}

	public static void trackSignupFailure() {
		GoogleAnalytics.trackEventWithLabel("Login"
				, "Cadastro", "Falha");
	}

	/**
	 * The list size is sent as a string, so 25 becomes TamanhoLista "25".
	 */
	public static void trackRestaurantsViewed(int lstSize) {
		Map<String,String> attributes = new HashMap<String,String>();
		attributes.put("TamanhoLista", String.valueOf(lstSize));
		LocalyticsAnalytics.trackEventWithAttributes("ViuRestaurantes", attributes);
	}

	/**
	 * restaurant and its getMainFoodType() must be non-null, because neither this method nor its
	 * map building catches exceptions and a null throws to the caller. The restaurant id also
	 * serves as the Google event value.
	 */
	public static void trackOpenRestaurantSelected(String label,
			Restaurant restaurant) {
		GoogleAnalytics.trackEventWithLabelAndValue("ListaRestaurante"
				, "SelecaoAberto", label, restaurant.getId());

		Map<String,String> attributes = new HashMap<String,String>();
		attributes.put("FRN_ID", String.valueOf(restaurant.getId()));
		attributes.put("NomeRestaurante", restaurant.getName());
		attributes.put("Cozinha", restaurant.getMainFoodType().getName());
		attributes.put("FaixaPreço", String.valueOf(restaurant.getAvgPrice()));
		LocalyticsAnalytics.trackEventWithAttributes("SelecionouRestaurante", attributes);
	}

	/**
	 * Closed restaurants are reported only to Google Analytics, with the id as value.
	 */
	public static void trackClosedRestaurantSelected(String label,
			Restaurant restaurant) {
		GoogleAnalytics.trackEventWithLabelAndValue("ListaRestaurante"
				, "SelecaoFechado", label, restaurant.getId());
	}

	public static void trackRestaurantSearch(String label) {
		GoogleAnalytics.trackEventWithLabel("ListaRestaurante"
				, "Busca", label);
	}

	public static void trackRestaurantFilter(String label) {
		GoogleAnalytics.trackEventWithLabel("ListaRestaurante"
				, "Filtro", label);
	}

	public static void trackRestaurantListAddress() {
		GoogleAnalytics.trackEvent("ListaRestaurante"
				, "Endereco");
	}

	/**
	 * Same shape as trackRestaurantsViewed, under "ViuPromoções".
	 */
	public static void trackPromotionsViewed(int lstSize) {
		Map<String,String> attributes = new HashMap<String,String>();
		attributes.put("TamanhoLista", String.valueOf(lstSize));
		LocalyticsAnalytics.trackEventWithAttributes("ViuPromoções", attributes);
	}

	/**
	 * value is used twice: as the Google event value and as the Localytics "PromocaoDesconto"
	 * attribute. The restaurant needs the same non-null parts as in trackOpenRestaurantSelected.
	 */
	public static void trackPromotionClick(String label, long value, Restaurant restaurant) {
		GoogleAnalytics.trackEventWithLabelAndValue("ListaPromocao"
				, "Clique", label, value);

		Map<String,String> attributes = new HashMap<String,String>();
		attributes.put("FRN_ID", String.valueOf(restaurant.getId()));
		attributes.put("NomeRestaurante", restaurant.getName());
		attributes.put("Cozinha", restaurant.getMainFoodType().getName());
		attributes.put("FaixaPreço", String.valueOf(restaurant.getAvgPrice()));
		attributes.put("PromocaoDesconto", String.valueOf(value));
		LocalyticsAnalytics.trackEventWithAttributes("SelecionouPromo", attributes);
	}

	/**
	 * The menu, reviews and info accesses all use label "Acesso" and put the restaurant id in the
	 * value.
	 */
	public static void trackCategoryMenuAccess(long restaurantId) {
		GoogleAnalytics.trackEventWithLabelAndValue("ListaCategoria"
				, "Cardapio", "Acesso", restaurantId);
	}

	public static void trackCategoryRating(String label) {
		GoogleAnalytics.trackEventWithLabel("ListaCategoria"
				, "Nota", label);
	}

	public static void trackCategoryItemCount(String label) {
		GoogleAnalytics.trackEventWithLabel("ListaCategoria"
				, "TotalItens", label);
	}

	public static void trackCategoryImageCount(String label) {
		GoogleAnalytics.trackEventWithLabel("ListaCategoria"
				, "TotalImagens", label);
	}

	public static void trackCategoryReviewsAccess(long restaurantId) {
		GoogleAnalytics.trackEventWithLabelAndValue("ListaCategoria"
				, "Avaliacoes", "Acesso", restaurantId);
	}

	public static void trackCategoryInfoAccess(long restaurantId) {
		GoogleAnalytics.trackEventWithLabelAndValue("ListaCategoria"
				, "Informacoes", "Acesso", restaurantId);
	}

	/**
	 * Sends the standard four restaurant attributes (FRN_ID, NomeRestaurante, Cozinha,
	 * FaixaPreço), so a null restaurant or food type throws here.
	 */
	public static void trackItemAdded(Restaurant restaurant) {
		Map<String,String> attributes = new HashMap<String,String>();
		attributes.put("FRN_ID", String.valueOf(restaurant.getId()));
		attributes.put("NomeRestaurante", restaurant.getName());
		attributes.put("Cozinha", restaurant.getMainFoodType().getName());
		attributes.put("FaixaPreço", String.valueOf(restaurant.getAvgPrice()));
		LocalyticsAnalytics.trackEventWithAttributes("AdicionouItem", attributes);
	}

	/**
	 * Like trackItemAdded, plus "PromocaoDesconto" rendered from the long value.
	 */
	public static void trackPromotionAdded(Restaurant restaurant, long promotionValue) {
		Map<String,String> attributes = new HashMap<String,String>();
		attributes.put("FRN_ID", String.valueOf(restaurant.getId()));
		attributes.put("NomeRestaurante", restaurant.getName());
		attributes.put("Cozinha", restaurant.getMainFoodType().getName());
		attributes.put("FaixaPreço", String.valueOf(restaurant.getAvgPrice()));
		attributes.put("PromocaoDesconto", String.valueOf(promotionValue));
		LocalyticsAnalytics.trackEventWithAttributes("AdicionouPromo", attributes);
	}

	public static void trackAddressChangeNew() {
		GoogleAnalytics.trackEvent("TrocaEndereco"
				, "Novo");
	}

	public static void trackAddressChangeList(String label) {
		GoogleAnalytics.trackEventWithLabel("TrocaEndereco"
				, "Lista", label);
	}

	/**
	 * Same category and action as trackAddressChangeList, with a numeric value added.
	 */
	public static void trackAddressChangeListWithValue(String label, long value) {
		GoogleAnalytics.trackEventWithLabelAndValue("TrocaEndereco"
				, "Lista", label, value);
	}

	public static void trackMenuList(String categoryName) {
		GoogleAnalytics.trackEventWithLabel("Menu"
				, "Lista", categoryName);
	}

	/**
	 * orderValue is rendered with String.valueOf(double), so 42.5 gives "42.5" and 40 gives
	 * "40.0".
	 */
	public static void trackCartViewed(Restaurant restaurant, double orderValue) {
		Map<String,String> attributes = new HashMap<String,String>();
		attributes.put("FRN_ID", String.valueOf(restaurant.getId()));
		attributes.put("NomeRestaurante", restaurant.getName());
		attributes.put("Cozinha", restaurant.getMainFoodType().getName());
		attributes.put("FaixaPreço", String.valueOf(restaurant.getAvgPrice()));
		attributes.put("ValorOrdem", String.valueOf(orderValue));
		LocalyticsAnalytics.trackEventWithAttributes("ViuCarrinho", attributes);
	}

	public static void trackCartConfirm() {
		GoogleAnalytics.trackEvent("TrocaCarrinho"
				, "Confirma");
	}

	public static void trackCartCancel() {
		GoogleAnalytics.trackEvent("TrocaCarrinho"
				, "Cancela");
	}

	/**
	 * The order is passed on unchanged. A null order is handled inside trackCheckoutView and
	 * yields null restaurant fields and 0.0 totals.
	 */
	public static void trackCheckoutViewed(Order order) {
		LocalyticsAnalytics.trackCheckoutView(order);
	}

	/**
	 * The payment events carry an action only: "NovoCartao" for a new card and "CartaoSalvo" for a
	 * saved one.
	 */
	public static void trackNewCardPayment() {
		GoogleAnalytics.trackEvent("Pagamento"
				, "NovoCartao");
	}

	public static void trackSavedCardPayment() {
		GoogleAnalytics.trackEvent("Pagamento"
				, "CartaoSalvo");
	}
}
