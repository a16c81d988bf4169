/*
 * Shows notification settings and lets the user turn the NEWS subscription on or off. onCreate
 * requests the topic list for the signed-in account's email. When handleTopicsResponse gets a
 * response with data, it refills the shared topics list and chains to an account request.
 * handleAccountResponse then copies account fields into the shared account, sets the news switch
 * from the NEWS topic, and only then attaches the toggle listeners. updateNewsSubscription sends a
 * subscribe request built from that shared account, while onCreate also starts a two-minute timer
 * and hands it, wrapped in a PushTagsCallback, to the call on g.a.
 */
package br.com.solvovia.ifood.presentation;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.account.Account;
import com.miretec.webservice.model.notification.Endpoint;
import com.miretec.webservice.model.notification.Subscribe;
import com.miretec.webservice.model.notification.SubscribeEndpoint;
import com.miretec.webservice.model.notification.Topic;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConfigurationsActivity extends BaseActivity {

    /**
     * Shared with updateNewsSubscription, which sends it as the customer; it stays an empty
     * Account until a successful account response copies id, email, name and accountId into it.
     */
    Account account;
    /**
     * Replaced wholesale by each topics response that has data, then scanned by
     * handleAccountResponse for the NEWS entry.
     */
    private List<Topic> topics;

    //VIEWS DE ENVELOPE
    LinearLayout restaurantLayout;
    LinearLayout statusLayout;
    LinearLayout generalLayout;
    LinearLayout offersLayout;
    private LinearLayout newsLayout;
    private LinearLayout termsLayout;
    Switch restaurantSwitch;
    Switch statusSwitch;
    Switch generalSwitch;
    Switch offersSwitch;
    Switch newsSwitch;
    private TextView errorTextView; //Quando ocorrer erro com a api do push

    //PROGRESS BAR
    ProgressBar newsProgress;
    ProgressBar restaurantProgress;
    ProgressBar statusProgress;
    ProgressBar generalProgress;
    ProgressBar promoProgress;

    //API
    private WebRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_configurations);

        restaurantLayout = (LinearLayout) findViewById(R.id.restaurant);
        statusLayout = (LinearLayout) findViewById(R.id.status);
        generalLayout = (LinearLayout) findViewById(R.id.general);
        offersLayout = (LinearLayout) findViewById(R.id.offers);
        newsLayout = (LinearLayout) findViewById(R.id.news);

        restaurantSwitch = (Switch) findViewById(R.id.restaurant_switch);
        statusSwitch = (Switch) findViewById(R.id.status_switch);
        generalSwitch = (Switch) findViewById(R.id.general_switch);
        offersSwitch = (Switch) findViewById(R.id.offers_switch);
        newsSwitch = (Switch) findViewById(R.id.news_switch);

        newsProgress = (ProgressBar) findViewById(R.id.progress_news);
        restaurantProgress = (ProgressBar) findViewById(R.id.progress_restaurant);
        statusProgress = (ProgressBar) findViewById(R.id.progress_status);
        generalProgress = (ProgressBar) findViewById(R.id.progress_general);
        promoProgress = (ProgressBar) findViewById(R.id.progress_promo);

        errorTextView = (TextView) findViewById(R.id.error_tags);

        termsLayout = (LinearLayout) findViewById(R.id.terms);

        termsLayout.setOnClickListener(new OpenTermsClickListener(this));

        setupToolbar();

        // Both must exist before requestTopics runs, because the response handlers clear and fill
        // these same objects rather than assigning new ones.
        topics = new ArrayList<>();
        account = new Account();

        requestTopics();

        // Timer de 2 minutos, repassado ao callback do push
        CountDownTimer timer = new ConfigurationsRetryTimer(this, 120000L, 120000L);
        // The same timer instance goes into the callback, so the callback and onCreate share it;
        // 120000L is used both as the total length and as the tick interval.
        PushTagsCallback pushCallback = new PushTagsCallback(this, timer);

        com.arellomobile.android.push.g.a(IfoodApplication.getInstance(), pushCallback);
        // The timer starts only after the call on g.a returns, so its two minutes count from that
        // point.
        timer.start();
    }

    /**
     * Reveals the error text and hides the restaurant, status, general and promo spinners;
     * newsProgress is left as it is.
     */
    final void showPushTagsError() {
        errorTextView.setVisibility(View.VISIBLE);

        restaurantProgress.setVisibility(View.GONE);
        statusProgress.setVisibility(View.GONE);
        generalProgress.setVisibility(View.GONE);
        promoProgress.setVisibility(View.GONE);
    }

    private void requestTopics() {
        // Carrega os tópicos de notificação do e-mail da conta
        request = getApiClient().requestTopics(getIfoodApp().getAccount().getEmail());
        // Both listeners are registered before execute, so neither can miss the response; this
        // request is kept in the field, while requestAccount uses a local of the same name.
        request.addListener(new ConfigurationsEmptyCallback(this));
        request.addListener(new ConfigurationsSuccessCallback(this));
        request.execute();
    }

    /**
     * Does nothing on a null response or null data, and requestAccount is then never reached.
     * Otherwise the list is cleared even when parsing yields null, e.g. data with no parsable
     * "topics" leaves topics empty and still chains to the account request.
     */
    void handleTopicsResponse(JSONResponse response) {
        if (response != null && response.getData() != null) {
            List<Topic> apiTopics = ResponseParser.parseList("topics", Topic.class, response.getData());

            topics.clear();

            if (apiTopics != null) {
                topics.addAll(apiTopics);
            }

            requestAccount();
        }
    }

    private void requestAccount() {
        WebRequest request = getApiClient().requestAccount();
        request.addListener(new ConfigurationsCallback(this));
        request.execute();
    }

    /**
     * Ignores any response whose code is not "00"; in that case the news switch gets no listener
     * and its row gets no click handler.
     */
    void handleAccountResponse(JSONResponse response) {
        if (response == null || !response.getCode().equals("00"))
            return;


        Account apiAccount = ResponseParser.parseObject("account", Account.class, response.getData());

        // Fields are copied into the existing account instead of replacing it, so anything already
        // holding that object sees the update.
        if (apiAccount != null) {
            account.setId(apiAccount.getId());
            account.setEmail(apiAccount.getEmail());
            account.setName(apiAccount.getName());
            account.setAccountId(apiAccount.getAccountId());
        }

        // Only the first topic named NEWS is examined; the switch is turned on only when its
        // subscription exists and is explicitly not unsubscribed, e.g. unsubscribed=null leaves it
        // off.
        for (Topic topic : topics) {
            if (topic.getName().equals("NEWS")) {
                if (topic.getSubscribe() != null && topic.getSubscribe().getUnsubscribed() != null && topic.getSubscribe().getUnsubscribed() == false) {
                    // The listener is cleared before setChecked so this programmatic change does
                    // not reach a listener attached by an earlier call.
                    newsSwitch.setOnCheckedChangeListener(null);
                    newsSwitch.setChecked(true);
                }

                break;
            }
        }

        // Listeners are attached only after the initial state is set, so the user can toggle the
        // news setting only after a "00" account response.
        newsSwitch.setOnCheckedChangeListener(new ConfigurationsCheckedListener(this));
        newsLayout.setClickable(true);
        newsLayout.setOnClickListener(new ConfigurationsToggleClickListener(this));
    }

    /**
     * Builds a NEWS subscription for the account's email, which is set only by a successful
     * account response. The Subscribe and endpoint flags are the inverse of enable: enable=false
     * sends unsubscribed=true.
     */
    void updateNewsSubscription(boolean enable) {
        // A single email endpoint plus a single endpoint entry carrying the account's email; with
        // enable=true both unsubscribed flags below are false.
        List<Endpoint> endpoints = new ArrayList<>();
        List<SubscribeEndpoint> subscribeEndpoints = new ArrayList<>();

        Endpoint endpoint = new Endpoint();
        endpoint.setType("email");
        endpoints.add(endpoint);

        SubscribeEndpoint subscribeEndpoint = new SubscribeEndpoint();
        subscribeEndpoint.setUnsubscribed(enable == false);
        subscribeEndpoint.setValue(account.getEmail());
        subscribeEndpoints.add(subscribeEndpoint);

        Topic topic = new Topic();
        topic.setEndpoints(endpoints);
        topic.setName("NEWS");

        Subscribe subscribe = new Subscribe();
        // The creation time is stamped on the device at the moment of the toggle.
        subscribe.setCreated(new Date());
        subscribe.setCustomer(account);
        subscribe.setTopic(topic);
        subscribe.setUnsubscribed(enable == false);
        subscribe.setSubscribeEndpoint(subscribeEndpoints);

        WebRequest request = getApiClient().subscribe(subscribe);
        request.addListener(new ConfigurationsProgressCallback(this));
        request.execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingManager.trackPage(this, "Configuracoes");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity; with no break the switch simply ends, and the superclass
        // handler runs for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
