// Stand-in for the delivery web service: its endpoints over in-memory data seeded from /server/data.json.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.parser.ResponseParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Answers one call (path + JSON body + session) with the reply's data, or throws Fail for a reply
 * with another code. Data is kept as JSON trees shaped like the client's model beans; keys the beans
 * lack (a restaurant's areas, menu and reviews, an account's password and places) stay internal.
 */
class DeliveryService {

    /** A reply whose code is not "00". */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }

        Fail(String message) {
            this("01", message);
        }
    }

    static final Gson GSON = new GsonBuilder().setDateFormat(ResponseParser.DATE_FORMAT).create();
    /** Status codes an order goes through after checkout, one step every statusStepMillis. */
    static final String[] STATUS_FLOW = {"PEN", "CFM", "DCL", "CON"};
    static final String[] DAYS = {"DOM", "SEG", "TER", "QUA", "QUI", "SEX", "SAB"};

    final String base;
    final JsonObject seed;
    final Map<String, String> config = new LinkedHashMap<>();
    final List<JsonObject> locations, restaurants, paymentTypes, accounts, orders, suggestions, votes, subscriptions;
    final Map<String, JsonObject> sessions = new HashMap<>();
    final Map<String, String> resetCodes = new HashMap<>();
    /** Checkout time of the orders placed since start; their status follows STATUS_FLOW. */
    final Map<Long, Long> placedAt = new HashMap<>();
    /** Statuses the restaurant gave placed orders, on top of STATUS_FLOW. */
    final Map<Long, String> restaurantStatus = new HashMap<>();
    volatile long statusStepMillis = 30000;
    long nextId = 1000;
    long nextOrder;
    /** A message for the next successful reply (set by call, taken by the server). */
    String note;

    DeliveryService(String base) {
        this.base = base;
        seed = JsonParser.parseReader(new InputStreamReader(
                DeliveryService.class.getResourceAsStream("/server/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("config").entrySet()) {
            config.put(e.getKey(), e.getValue().getAsString());
        }
        locations = l(seed, "locations");
        paymentTypes = l(seed, "paymentTypes");
        restaurants = l(seed, "restaurants");
        accounts = l(seed, "accounts");
        orders = l(seed, "orders");
        suggestions = l(seed, "suggestions");
        votes = l(seed, "votes");
        subscriptions = l(seed, "subscriptions");
        List<JsonObject> criteria = l(seed, "criteria");
        for (JsonObject r : restaurants) {
            r.add("address", place(o(r, "address")));
            JsonArray hours = new JsonArray();
            for (int day = 0; day < 7; day++) {
                for (String span : r.getAsJsonArray("hours").get(day).getAsString().split(",")) {
                    if (!span.isEmpty()) {
                        String[] t = span.split("-");
                        hours.add(data("dayOfWeek", DAYS[day], "openingTime", "1970-01-01T" + t[0] + ":00",
                                "closingTime", "1970-01-01T" + t[1] + ":00"));
                    }
                }
            }
            r.add("openingHours", hours);
            List<JsonObject> types = new ArrayList<>();
            for (JsonObject type : paymentTypes) {
                JsonObject copy = strip(type, "minVersion", "paymentOptions");
                JsonArray options = new JsonArray();
                for (JsonObject option : l(type, "paymentOptions")) {
                    if (strings(r, "payments").contains(s(option, "code"))) {
                        options.add(option);
                    }
                }
                copy.add("paymentOptions", options);
                if (options.size() > 0) {
                    types.add(copy);
                }
            }
            r.add("paymentTypes", GSON.toJsonTree(types));
            for (JsonObject review : l(r, "reviews")) {
                JsonArray items = new JsonArray();
                JsonArray grades = review.getAsJsonArray("grades");
                for (int i = 0; i < grades.size(); i++) {
                    items.add(data("evaluationCriteria", criteria.get(i), "grade", grades.get(i).getAsDouble()));
                }
                review.remove("grades");
                review.add("evaluationItens", items);
            }
            rescore(r);
        }
        for (JsonObject a : accounts) {
            JsonArray places = new JsonArray();
            for (JsonObject p : l(a, "places")) {
                places.add(place(p));
            }
            a.add("places", places);
        }
        for (JsonObject order : orders) {
            order.add("customer", account(find(accounts, "id", n(o(order, "customer"), "id"))));
            order.add("address", place(o(order, "address")));
            order.add("date", GSON.toJsonTree(new Date(System.currentTimeMillis() - n(order, "daysAgo") * 86400000L)));
            order.remove("daysAgo");
            JsonObject priced = priced(order);
            for (String key : new String[]{"restaurantOrder", "deliveryFee", "totalOrderValue"}) {
                order.add(key, priced.get(key));
            }
            // Delivered in the restaurant's delivery time, as checkout promises.
            long minutes = n(o(l(order, "restaurantOrder").get(0), "restaurant"), "deliveryTime");
            order.add("deliveryDate", GSON.toJsonTree(new Date(GSON.fromJson(order.get("date"), Date.class).getTime() + minutes * 60000)));
            order.addProperty("expectedDeliveryTime", minutes);
            // A review of the restaurant with the order's number is the order's evaluation.
            for (JsonObject review : l(restaurant(n(o(l(order, "restaurantOrder").get(0), "restaurant"), "id")), "reviews")) {
                if (Objects.equals(n(review, "orderNumber"), n(order, "number"))) {
                    order.add("evaluation", review);
                }
            }
            nextOrder = Math.max(nextOrder, n(order, "number"));
        }
    }

    /** The data of the reply to path, or a Fail. user is the session's account, or null. */
    JsonObject call(String path, JsonObject in, JsonObject user) {
        switch (path) {
            case "config": {
                JsonObject map = new JsonObject();
                for (Map.Entry<String, String> e : config.entrySet()) {
                    map.addProperty(e.getKey(), e.getValue().replace("{base}", base));
                }
                return data("appConfigurations", map);
            }
            case "parameter": {
                JsonObject params = seed.getAsJsonObject("parameters");
                String key = s(in, "key");
                if (key == null || !params.has(key)) {
                    throw new Fail("Parâmetro não encontrado.");
                }
                return data("value", params.get(key));
            }
            case "paymentTypes": {
                String version = s(in, "version");
                List<JsonObject> types = new ArrayList<>();
                for (JsonObject type : paymentTypes) {
                    if (version == null || s(type, "minVersion") == null || compareVersions(version, s(type, "minVersion")) >= 0) {
                        types.add(strip(type, "minVersion"));
                    }
                }
                return data("paymentOptions", types);
            }

            case "account/login": {
                JsonObject a = find(accounts, "email", s(in, "email"));
                if ("LOGIN_FACEBOOK".equals(s(in, "loginType"))) {
                    if (a == null) {
                        throw new Fail("02", "Não há conta com este e-mail. Complete seu cadastro.");
                    }
                } else if (a == null || !Objects.equals(s(a, "password"), s(in, "password"))) {
                    throw new Fail("E-mail ou senha inválidos.");
                }
                return session(a);
            }
            case "account/create": {
                JsonObject a = o(in, "account");
                if (a == null || empty(s(a, "name")) || empty(s(a, "email"))) {
                    throw new Fail("Informe nome e e-mail.");
                }
                if (find(accounts, "email", s(a, "email")) != null) {
                    throw new Fail("Já existe uma conta com este e-mail.");
                }
                if (nz(s(a, "password")).length() < 6) {
                    throw new Fail("A senha deve ter pelo menos 6 caracteres.");
                }
                a = a.deepCopy();
                a.addProperty("id", ++nextId);
                a.addProperty("accountId", nextId);
                a.add("places", new JsonArray());
                accounts.add(a);
                return session(a);
            }
            case "account":
                return data("account", account(need(in.has("token") ? sessions.get(s(in, "token")) : user)));
            case "account/update": {
                JsonObject me = need(user);
                JsonObject a = or(o(in, "account"));
                String email = s(a, "email");
                if (!empty(email) && !email.equalsIgnoreCase(s(me, "email"))) {
                    if (find(accounts, "email", email) != null) {
                        throw new Fail("Já existe uma conta com este e-mail.");
                    }
                    me.addProperty("email", email);
                }
                for (String key : new String[]{"name", "phones", "facebookId"}) {
                    if (a.has(key)) {
                        me.add(key, a.get(key));
                    }
                }
                if (!empty(s(a, "password"))) {
                    me.addProperty("password", s(a, "password"));
                }
                return data("account", account(me));
            }
            case "account/password": {
                JsonObject me = need(user);
                if (!Objects.equals(s(me, "password"), s(in, "currentPassword"))) {
                    throw new Fail("A senha atual não confere.");
                }
                if (nz(s(in, "newPassword")).length() < 6) {
                    throw new Fail("A nova senha deve ter pelo menos 6 caracteres.");
                }
                me.addProperty("password", s(in, "newPassword"));
                return data("account", account(me));
            }
            case "account/forgot": {
                JsonObject a = find(accounts, "email", s(in, "email"));
                if (a == null) {
                    throw new Fail("Não há conta com este e-mail.");
                }
                resetCodes.put(s(a, "email").toLowerCase(), String.valueOf(100000 + new Random().nextInt(900000)));
                return new JsonObject();
            }
            case "account/reset": {
                String email = nz(s(in, "email")).toLowerCase();
                JsonObject a = find(accounts, "email", email);
                if (a == null || !Objects.equals(resetCodes.get(email), s(in, "token"))) {
                    throw new Fail("Link de recuperação de senha inválido ou expirado.");
                }
                if (!empty(s(in, "password"))) {
                    a.addProperty("password", s(in, "password"));
                    resetCodes.remove(email);
                }
                return session(a);
            }

            case "addresses":
                return data("placeList", need(user).get("places"));
            case "address/place": {
                JsonObject p = place(o(in, "address"));
                if (user != null) {
                    JsonObject same = null;
                    for (JsonObject q : l(user, "places")) {
                        if (placeKey(q).equals(placeKey(p))) {
                            same = q;
                        }
                    }
                    if (same == null) {
                        p.addProperty("addressId", ++nextId);
                        user.getAsJsonArray("places").add(p);
                    } else {
                        p = same;
                    }
                }
                return data("place", p);
            }
            case "address/favorite": {
                JsonObject target = ownPlace(need(user), o(in, "address"));
                boolean favorite = !b(target, "favorite");
                for (JsonObject q : l(user, "places")) {
                    q.addProperty("favorite", false);
                }
                target.addProperty("favorite", favorite);
                return data("placeList", user.get("places"));
            }
            case "address/delete":
                need(user).getAsJsonArray("places").remove(ownPlace(user, o(in, "address")));
                return data("placeList", user.get("places"));

            case "locations/zipcode": {
                String zip = nz(s(in, "zipCode")).replaceAll("\\D", "");
                String street = norm(s(in, "street"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject loc : locations) {
                    if (!zip.isEmpty() && Long.parseLong(zip) == n(loc, "zipCode") && fits(loc, s(in, "number"))
                            && (street == null || norm(s(loc, "address")).contains(street))) {
                        found.add(loc);
                    }
                }
                return data("locations", found);
            }
            case "locations/street": {
                String street = norm(s(in, "street"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject loc : locations) {
                    if (inState(loc, s(in, "state")) && norm(s(loc, "city")).equals(norm(s(in, "city")))
                            && norm(s(loc, "address")).contains(nz(street)) && fits(loc, s(in, "number"))) {
                        found.add(loc);
                    }
                }
                return data("locations", found);
            }
            case "locations/near": {
                final double lat = d(in, "latitude"), lng = d(in, "longitude");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject loc : locations) {
                    if (km(lat, lng, loc) <= d(in, "radius")) {
                        found.add(loc);
                    }
                }
                Collections.sort(found, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject c) {
                        return Double.compare(km(lat, lng, a), km(lat, lng, c));
                    }
                });
                return data("locations", found);
            }
            case "cities": {
                Set<String> cities = new LinkedHashSet<>();
                for (JsonObject loc : locations) {
                    if (inState(loc, s(in, "state"))) {
                        cities.add(s(loc, "city"));
                    }
                }
                List<String> sorted = new ArrayList<>(cities);
                Collections.sort(sorted);
                return data("cities", sorted);
            }

            case "restaurants": {
                JsonObject f = or(o(in, "filter"));
                final Long loc = n(f, "locationId");
                Long id = n(f, "restaurantId");
                String text = norm(s(f, "descriptionName"));
                List<String> cuisines = strings(f, "cuisineTypes"), payments = strings(f, "paymentType");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject r : restaurants) {
                    if ((id == null || id.equals(n(r, "id"))) && serves(r, loc)
                            && (text == null || norm(s(r, "name") + " " + s(r, "description")).contains(text))
                            && (cuisines.isEmpty() || !Collections.disjoint(cuisines, strings(r, "cuisines")))
                            && (payments.isEmpty() || !Collections.disjoint(payments, strings(r, "payments")))
                            && (!b(f, "togo") || b(r, "togo"))) {
                        found.add(r);
                    }
                }
                final String sort = nz(s(f, "sort"));
                Collections.sort(found, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject c) {
                        int byOpen = Boolean.compare(b(a, "closed"), b(c, "closed"));
                        int byKey = Double.compare(sortKey(a, sort, loc), sortKey(c, sort, loc));
                        return byOpen != 0 ? byOpen : byKey != 0 || !"14".equals(sort) ? byKey
                                : s(a, "name").compareToIgnoreCase(s(c, "name"));
                    }
                });
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject r : found) {
                    list.add(pub(r, loc));
                }
                return page(list, f, "list", 30);
            }
            case "restaurant":
                return data("restaurant", pub(restaurant(n(in, "restaurantId")), null));
            case "cuisines": {
                Set<String> codes = new LinkedHashSet<>();
                for (JsonObject r : restaurants) {
                    if (serves(r, n(in, "locationId"))) {
                        codes.addAll(strings(r, "cuisines"));
                    }
                }
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject c : l(seed, "cuisines")) {
                    if (codes.contains(s(c, "code"))) {
                        found.add(c);
                    }
                }
                return data("cuisines", found);
            }
            case "paymentOptions": {
                Map<String, JsonObject> options = new LinkedHashMap<>();
                for (JsonObject type : paymentTypes) {
                    for (JsonObject option : l(type, "paymentOptions")) {
                        for (JsonObject r : restaurants) {
                            if (serves(r, n(in, "locationId")) && strings(r, "payments").contains(s(option, "code"))) {
                                options.put(s(option, "code"), option);
                            }
                        }
                    }
                }
                return data("paymentOptions", options.values());
            }
            case "menu":
                return data("menu", restaurant(n(in, "restaurantId")).get("menu"));
            case "promotions": {
                JsonObject f = or(o(in, "filter"));
                Long loc = n(f, "locationId");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject p : l(seed, "promotions")) {
                    JsonObject r = restaurant(n(p, "restaurantId"));
                    if ((s(f, "type") == null || s(f, "type").equals(s(p, "type"))) && serves(r, loc)
                            && !(b(f, "restaurantOpened") && b(r, "closed")) && !(b(f, "restaurantTogo") && !b(r, "togo"))) {
                        JsonObject item = null;
                        for (JsonObject category : l(r, "menu")) {
                            JsonObject match = find(l(category, "itens"), "code", s(p, "itemCode"));
                            item = match == null ? item : match;
                        }
                        found.add(data("type", s(p, "type"), "itemMenu", item, "restaurant", pub(r, loc)));
                    }
                }
                // Two promotions a page: the app asks for the next page on reaching row 2 * page - 1.
                return page(found, f, "list", 2);
            }
            case "evaluations": {
                JsonObject f = or(o(in, "filter"));
                List<JsonObject> all = l(restaurant(n(f, "restaurantId")), "reviews"), shown = new ArrayList<>();
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (!b(f, "visible") || b(all.get(i), "visible")) {
                        shown.add(all.get(i));
                    }
                }
                Map<String, JsonObject> criteria = new LinkedHashMap<>();
                Map<String, double[]> sums = new HashMap<>();
                for (JsonObject review : all) {
                    for (JsonObject item : l(review, "evaluationItens")) {
                        String title = s(o(item, "evaluationCriteria"), "title");
                        criteria.putIfAbsent(title, o(item, "evaluationCriteria"));
                        double[] sum = sums.containsKey(title) ? sums.get(title) : new double[2];
                        sum[0] += d(item, "grade");
                        sum[1]++;
                        sums.put(title, sum);
                    }
                }
                List<JsonObject> averages = new ArrayList<>();
                for (Map.Entry<String, JsonObject> e : criteria.entrySet()) {
                    double[] sum = sums.get(e.getKey());
                    averages.add(data("evaluationCriteria", e.getValue(), "grade", Math.round(sum[0] / sum[1] * 10) / 10.0));
                }
                JsonObject out = page(shown, f, "evaluations", 30);
                out.add("evaluationsAverages", GSON.toJsonTree(averages));
                return out;
            }

            case "order/deliveryFee":
                return data("orderDeliveryFee", priced(o(in, "order")));
            case "order/campaign": {
                if (empty(s(o(in, "order"), "campaignCode"))) {
                    throw new Fail("Código promocional inválido.");
                }
                JsonObject order = priced(o(in, "order"));
                note = s(order, "campaignMessage");
                return data("orderDeliveryFee", order);
            }
            case "order/checkout": {
                JsonObject me = need(user);
                JsonObject order = priced(o(in, "order"));
                JsonObject r = restaurant(n(o(l(order, "restaurantOrder").get(0), "restaurant"), "id"));
                if (b(r, "closed")) {
                    throw new Fail("O restaurante está fechado no momento.");
                }
                List<JsonObject> payment = l(order, "payment");
                JsonObject option = payment.isEmpty() ? null : o(payment.get(0), "paymentOption");
                if (option == null) {
                    throw new Fail("Escolha a forma de pagamento.");
                }
                if (!strings(r, "payments").contains(s(option, "code"))) {
                    throw new Fail("O restaurante não aceita esta forma de pagamento.");
                }
                if ("1".equals(s(o(option, "paymentType"), "code")) && empty(s(o(payment.get(0), "creditCardOrder"), "number"))) {
                    throw new Fail("Informe os dados do cartão.");
                }
                long now = System.currentTimeMillis();
                long minutes = n(r, "deliveryTime");
                order.addProperty("number", ++nextOrder);
                order.add("date", GSON.toJsonTree(new Date(now)));
                order.add("deliveryDate", GSON.toJsonTree(new Date(now + minutes * 60000)));
                order.addProperty("expectedDeliveryTime", minutes);
                order.add("customer", account(me));
                placedAt.put(nextOrder, now);
                orders.add(order);
                return data("orderCheckout", withStatus(order));
            }
            case "order/push":
                return new JsonObject();
            case "orders": {
                JsonObject me = need(user);
                JsonObject f = or(o(in, "filter"));
                Long number = n(f, "orderNumber"), days = n(f, "daysQty");
                List<String> required = codes(f, "requiredStatus"), forbidden = codes(f, "forbiddenStatus");
                List<JsonObject> found = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    JsonObject order = withStatus(orders.get(i));
                    String status = status(order);
                    if (Objects.equals(n(o(order, "customer"), "id"), n(me, "id")) && (number == null || number.equals(n(order, "number")))
                            && (days == null || GSON.fromJson(order.get("date"), Date.class).getTime() >= System.currentTimeMillis() - days * 86400000L)
                            && (!f.has("evaluated") || b(f, "evaluated") == order.has("evaluation"))
                            && (required.isEmpty() || required.contains(status)) && !forbidden.contains(status)) {
                        found.add(order);
                    }
                }
                return data("orderList", found);
            }
            case "order/status":
                return data("status", withStatus(ownOrder(need(user), n(in, "number"))));

            case "evaluation/criteria":
                if (ownOrder(need(user), n(in, "orderNumber")).has("evaluation")) {
                    throw new Fail("Este pedido já foi avaliado.");
                }
                return data("evaluationcriterias", seed.get("criteria"));
            case "evaluation/save": {
                JsonObject evaluation = or(o(in, "evaluation"));
                JsonObject order = withStatus(ownOrder(need(user), n(evaluation, "orderNumber")));
                if (order.has("evaluation")) {
                    throw new Fail("Este pedido já foi avaliado.");
                }
                if (!"CON".equals(status(order))) {
                    throw new Fail("O pedido ainda não foi entregue.");
                }
                order.add("evaluation", evaluation);
                JsonObject r = restaurant(n(o(l(order, "restaurantOrder").get(0), "restaurant"), "id"));
                r.getAsJsonArray("reviews").add(evaluation);
                rescore(r);
                return new JsonObject();
            }

            case "suggestions": {
                JsonObject f = or(o(in, "filter")), q = or(o(f, "restaurantSuggestion"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject x : suggestions) {
                    if (same(q, x, "state") && same(q, x, "city") && same(q, x, "status")
                            && norm(s(x, "name")).contains(nz(norm(s(q, "name"))))) {
                        found.add(x);
                    }
                }
                Collections.sort(found, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject c) {
                        return Long.compare(n(c, "voteCount"), n(a, "voteCount"));
                    }
                });
                return page(found, f, "suggestions", 12);
            }
            case "suggestions/submit": {
                JsonObject x = or(o(in, "suggestion")).deepCopy();
                if (empty(s(x, "name")) || empty(s(in, "email"))) {
                    throw new Fail("Informe o nome do restaurante e seu e-mail.");
                }
                x.addProperty("id", ++nextId);
                x.addProperty("status", "SUG");
                x.addProperty("voteCount", 0);
                suggestions.add(x);
                return data("suggestion", x);
            }
            case "suggestions/vote": {
                JsonObject vote = or(o(in, "vote"));
                JsonObject x = find(suggestions, "id", n(vote, "id"));
                if (x == null || empty(s(vote, "email"))) {
                    throw new Fail("Sugestão ou e-mail inválido.");
                }
                if (find(votesOf(s(vote, "email")), "id", n(vote, "id")) != null) {
                    throw new Fail("Você já votou neste restaurante.");
                }
                votes.add(data("id", n(vote, "id"), "email", s(vote, "email")));
                x.addProperty("voteCount", n(x, "voteCount") + 1);
                return data("votes", votesOf(s(vote, "email")));
            }
            case "suggestions/votes":
                return data("votes", votesOf(s(o(in, "vote"), "email")));

            case "topics": {
                List<JsonObject> topics = new ArrayList<>();
                for (JsonElement name : seed.getAsJsonArray("topics")) {
                    JsonObject topic = data("name", name);
                    JsonObject sub = subscription(s(in, "email"), name.getAsString());
                    if (sub != null) {
                        topic.add("subscribe", data("unsubscribed", b(sub, "unsubscribed")));
                    }
                    topics.add(topic);
                }
                return data("topics", topics);
            }
            case "subscription": {
                JsonObject x = or(o(in, "subscribe"));
                List<JsonObject> endpoints = l(x, "subscribeEndpoint");
                String email = s(o(x, "customer"), "email");
                email = email == null && !endpoints.isEmpty() ? s(endpoints.get(0), "value") : email;
                String topic = s(o(x, "topic"), "name");
                if (empty(email) || empty(topic)) {
                    throw new Fail("Informe o e-mail e o assunto da inscrição.");
                }
                JsonObject sub = subscription(email, topic);
                if (sub == null) {
                    subscriptions.add(sub = data("email", email, "topic", topic));
                }
                // The news reach the e-mail only while the topic and its e-mail endpoint are both on.
                boolean off = b(x, "unsubscribed");
                for (JsonObject endpoint : endpoints) {
                    off |= b(endpoint, "unsubscribed");
                }
                sub.addProperty("unsubscribed", off);
                return new JsonObject();
            }
            default:
                throw new Fail("Serviço desconhecido: " + path);
        }
    }

    /** An HTML page of data.json's "pages", or null. */
    String page(String name) {
        JsonObject pages = seed.getAsJsonObject("pages");
        return pages.has(name) ? pages.get(name).getAsString() : null;
    }

    private JsonObject session(JsonObject a) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, a);
        return data("sessionToken", token, "account", account(a));
    }

    private static JsonObject need(JsonObject user) {
        if (user == null) {
            throw new Fail("99", "Sua sessão expirou. Entre novamente.");
        }
        return user;
    }

    private static JsonObject account(JsonObject a) {
        return strip(a, "password", "places");
    }

    /** A copy of the address with its location in full; Fail for an unknown location. */
    private JsonObject place(JsonObject address) {
        JsonObject loc = find(locations, "locationId", n(o(address, "location"), "locationId"));
        if (loc == null) {
            throw new Fail("Endereço não encontrado.");
        }
        JsonObject p = address.deepCopy();
        p.add("location", loc);
        return p;
    }

    private static String placeKey(JsonObject p) {
        return n(o(p, "location"), "locationId") + "|" + n(p, "streetNumber") + "|" + nz(s(p, "compl")).trim().toLowerCase();
    }

    private static JsonObject ownPlace(JsonObject user, JsonObject address) {
        JsonObject p = find(l(user, "places"), "addressId", n(address, "addressId"));
        if (p == null) {
            throw new Fail("Endereço não encontrado.");
        }
        return p;
    }

    /** Whether the location is in state, given by code ("SP") or by name ("São Paulo", as the app's spinner sends it). */
    private boolean inState(JsonObject loc, String state) {
        String code = nz(s(loc, "state"));
        JsonObject names = seed.getAsJsonObject("states");
        return code.equalsIgnoreCase(state) || names.has(code) && norm(names.get(code).getAsString()).equals(norm(state));
    }

    private static boolean fits(JsonObject loc, String number) {
        String digits = nz(number).replaceAll("\\D", "");
        return digits.isEmpty() || !loc.has("from") || Long.parseLong(digits) >= n(loc, "from") && Long.parseLong(digits) <= n(loc, "to");
    }

    private JsonObject restaurant(Long id) {
        JsonObject r = find(restaurants, "id", id);
        if (r == null) {
            throw new Fail("Restaurante não encontrado.");
        }
        return r;
    }

    private static boolean serves(JsonObject r, Long locationId) {
        return locationId == null || o(r, "areas").has(String.valueOf(locationId));
    }

    private double sortKey(JsonObject r, String sort, Long loc) {
        switch (sort) {
            case "4":
                return serves(r, loc) && loc != null ? d(o(r, "areas"), String.valueOf(loc)) : 0;
            case "10":
                return d(r, "deliveryTime");
            case "15":
                return -d(r, "evaluation");
            case "17":
                return loc == null ? 0 : km(d(r, "lat"), d(r, "lng"), find(locations, "locationId", loc));
            default:
                return 0;
        }
    }

    /** The restaurant as the client sees it, with its distance to the location when given. */
    private JsonObject pub(JsonObject r, Long loc) {
        JsonObject v = strip(r, "areas", "cuisines", "payments", "togo", "lat", "lng", "hours", "menu", "reviews");
        JsonObject at = find(locations, "locationId", loc);
        if (at != null) {
            v.addProperty("distance", Math.round(km(d(r, "lat"), d(r, "lng"), at) * 10) / 10.0);
        }
        return v;
    }

    /** Restaurant grade 0-100: the mean of its reviews' "1-10" grades, times 10. */
    private static void rescore(JsonObject r) {
        double sum = 0;
        int count = 0;
        for (JsonObject review : l(r, "reviews")) {
            for (JsonObject item : l(review, "evaluationItens")) {
                if ("1-10".equals(s(o(item, "evaluationCriteria"), "type"))) {
                    sum += d(item, "grade");
                    count++;
                }
            }
        }
        if (count > 0) {
            r.addProperty("evaluation", Math.round(sum / count * 10));
        }
    }

    /**
     * A copy of the order with its restaurant, delivery fee (the restaurant's fee for the address;
     * none for togo), campaign discount and total filled in; Fail when it cannot be delivered or its
     * campaign code is unknown.
     */
    private JsonObject priced(JsonObject in) {
        JsonObject order = or(in).deepCopy();
        List<JsonObject> parts = l(order, "restaurantOrder");
        if (parts.isEmpty() || l(parts.get(0), "itens").isEmpty()) {
            throw new Fail("Seu pedido está vazio.");
        }
        JsonObject r = restaurant(n(o(parts.get(0), "restaurant"), "id"));
        parts.get(0).add("restaurant", pub(r, null));
        double fee = 0;
        if (!b(order, "togo")) {
            Long loc = n(o(o(order, "address"), "location"), "locationId");
            if (loc == null || !serves(r, loc)) {
                throw new Fail("O restaurante não entrega neste endereço.");
            }
            fee = d(o(r, "areas"), String.valueOf(loc));
        }
        order.addProperty("deliveryFee", fee);
        String code = s(order, "campaignCode");
        if (!empty(code)) {
            JsonObject campaign = find(l(seed, "campaigns"), "code", code.trim());
            if (campaign == null) {
                throw new Fail("Código promocional inválido.");
            }
            order.add("discount", campaign.get("discount"));
            order.add("campaignMessage", campaign.get("message"));
        } else {
            order.remove("discount");
            order.remove("campaignMessage");
        }
        order.addProperty("totalOrderValue", GSON.fromJson(order, Order.class).getTotalOrderValue());
        return order;
    }

    /** The order with the status list (newest first) of the time since its checkout. */
    private JsonObject withStatus(JsonObject order) {
        Long at = placedAt.get(n(order, "number"));
        if (at != null) {
            long step = Math.min(STATUS_FLOW.length - 1, (System.currentTimeMillis() - at) / Math.max(1, statusStepMillis));
            JsonArray status = new JsonArray();
            if (restaurantStatus.containsKey(n(order, "number"))) {
                status.add(data("code", restaurantStatus.get(n(order, "number"))));
            }
            for (int i = (int) step; i >= 0; i--) {
                status.add(data("code", STATUS_FLOW[i]));
            }
            l(order, "restaurantOrder").get(0).add("status", status);
        }
        return order;
    }

    private static String status(JsonObject order) {
        List<JsonObject> status = l(l(order, "restaurantOrder").get(0), "status");
        return status.isEmpty() ? null : s(status.get(0), "code");
    }

    private JsonObject ownOrder(JsonObject user, Long number) {
        for (JsonObject order : orders) {
            if (Objects.equals(n(order, "number"), number) && Objects.equals(n(o(order, "customer"), "id"), n(user, "id"))) {
                return order;
            }
        }
        throw new Fail("Pedido não encontrado.");
    }

    private List<JsonObject> votesOf(String email) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject vote : votes) {
            if (nz(s(vote, "email")).equalsIgnoreCase(email)) {
                found.add(vote);
            }
        }
        return found;
    }

    private JsonObject subscription(String email, String topic) {
        for (JsonObject sub : subscriptions) {
            if (nz(s(sub, "email")).equalsIgnoreCase(email) && topic.equals(s(sub, "topic"))) {
                return sub;
            }
        }
        return null;
    }

    private static JsonObject page(List<JsonObject> all, JsonObject f, String key, int defaultSize) {
        int size = n(f, "pageSize") == null ? defaultSize : n(f, "pageSize").intValue();
        int from = Math.min(all.size(), (int) Math.max(0, (n(f, "page") == null ? 0 : n(f, "page") - 1) * size));
        return data(key, all.subList(from, Math.min(all.size(), from + size)), "quantity", all.size());
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0,
                    i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /** Kilometres between a point and a location (or restaurant) with lat/lng. */
    private static double km(double lat, double lng, JsonObject at) {
        double dLat = Math.toRadians(d(at, "lat") - lat), dLng = Math.toRadians(d(at, "lng") - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(d(at, "lat"))) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    // JSON helpers

    static JsonObject data(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    private static JsonObject strip(JsonObject o, String... keys) {
        JsonObject copy = o.deepCopy();
        for (String key : keys) {
            copy.remove(key);
        }
        return copy;
    }

    private static JsonObject find(List<JsonObject> list, String key, Object value) {
        for (JsonObject o : list) {
            if (value != null && String.valueOf(value).equalsIgnoreCase(s(o, key))) {
                return o;
            }
        }
        return null;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static Long n(JsonObject o, String key) {
        String v = s(o, key);
        return empty(v) ? null : (long) Double.parseDouble(v);
    }

    private static double d(JsonObject o, String key) {
        String v = s(o, key);
        return empty(v) ? 0 : Double.parseDouble(v);
    }

    private static boolean b(JsonObject o, String key) {
        return "true".equals(s(o, key));
    }

    private static JsonObject o(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static JsonObject or(JsonObject o) {
        return o == null ? new JsonObject() : o;
    }

    private static List<JsonObject> l(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(x.getAsJsonObject());
            }
        }
        return list;
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(x.getAsString());
            }
        }
        return list;
    }

    private static List<String> codes(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        for (JsonObject status : l(o, key)) {
            list.add(s(status, "code"));
        }
        return list;
    }

    private static boolean same(JsonObject query, JsonObject x, String key) {
        return s(query, key) == null || norm(s(query, key)).equals(norm(s(x, key)));
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** Lower case without accents, for searching; null stays null. */
    private static String norm(String s) {
        return s == null ? null : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase().trim();
    }
}
