package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoints of the app's global search. It searches the user's customers (kept by
 * CustomerEndpoints) and the products, policies and learning articles of the user's tenant (seeded
 * from data/search.json) for the query, marks each match with the highlight colour the app sends
 * (&lt;font color='#00bd96'&gt;...&lt;/font&gt;: the whole value of a number field, the matched
 * part of a text field), pages by from/size, and keeps each user's query history.
 */
public class SearchEndpoints {
    private static final String[] PRODUCT_TEXT = {"productName"};
    private static final String[] POLICY_TEXT = {"productDescription", "insuredName", "beinsuredName1", "beinsuredName2",
            "beinsuredName3", "beinsuredName4", "beinsuredName5", "benefitName"};
    private static final String[] POLICY_NUMBERS = {"policyOrderNo", "benefitIdNo"};
    private static final String[] LEARN_TEXT = {"title", "content"};
    private static final String[] CUSTOMER_TEXT = {"customerName"};
    private static final String[] CUSTOMER_NUMBERS = {"customerPhone"};

    private final StubServer server;
    private final JsonObject catalogue;
    /** Each user's queries, the newest first, without repeats. */
    private final Map<String, LinkedList<String>> history = new ConcurrentHashMap<>();

    public SearchEndpoints(StubServer server) {
        this.server = server;
        catalogue = JsonParser.parseString(server.absolute(StubServer.seed("search.json"))).getAsJsonObject();

        server.route("POST", "/pluto/baoa/globalSearch/search", call -> {
            Users.User user = call.user();
            String query = call.field("content");
            remember(user, query);
            String color = call.field("color");
            JsonObject all = new JsonObject();
            all.add("product", find(tenantList(user, "product"), query, color, PRODUCT_TEXT, new String[0]));
            all.add("customer", find(customers(user), query, color, CUSTOMER_TEXT, CUSTOMER_NUMBERS));
            all.add("policy", find(tenantList(user, "policy"), query, color, POLICY_TEXT, POLICY_NUMBERS));
            all.add("learn", find(tenantList(user, "learn"), query, color, LEARN_TEXT, new String[0]));
            return all;
        });
        server.route("POST", "/pluto/baoa/globalSearch/product/search", call ->
                page(call, find(tenantList(call.user(), "product"), call.field("content"), call.field("color"), PRODUCT_TEXT, new String[0])));
        server.route("POST", "/pluto/baoa/globalSearch/customer/search", call ->
                page(call, find(customers(call.user()), call.field("content"), call.field("color"), CUSTOMER_TEXT, CUSTOMER_NUMBERS)));
        server.route("POST", "/pluto/baoa/globalSearch/order/search", call ->
                page(call, find(tenantList(call.user(), "policy"), call.field("content"), call.field("color"), POLICY_TEXT, POLICY_NUMBERS)));
        server.route("POST", "/pluto/baoa/globalSearch/learn/search", call ->
                page(call, find(tenantList(call.user(), "learn"), call.field("content"), call.field("color"), LEARN_TEXT, new String[0])));
        server.route("GET", "/pluto/baoa/globalSearch/content/history/{userId}", call ->
                new ArrayList<>(historyOf(owner(call))));
        server.route("GET", "/pluto/baoa/globalSearch/history/delete/{userId}", call -> {
            historyOf(owner(call)).clear();
            return null;
        });
    }

    /** The user's query history, the newest first. */
    public List<String> historyOf(Users.User user) {
        return history.computeIfAbsent(user.id, id -> new LinkedList<>());
    }

    private Users.User owner(StubServer.Call call) {
        Users.User user = call.user();
        if (!user.id.equals(call.param("userId"))) {
            throw new StubServer.ApiException(403, "无权访问");
        }
        return user;
    }

    private void remember(Users.User user, String query) {
        if (query == null || query.trim().isEmpty()) {
            return;
        }
        List<String> queries = historyOf(user);
        synchronized (queries) {
            queries.remove(query);
            queries.add(0, query);
        }
    }

    private JsonArray tenantList(Users.User user, String kind) {
        JsonArray items = new JsonArray();
        for (JsonElement item : catalogue.getAsJsonArray(kind)) {
            String tenant = item.getAsJsonObject().has("tenantId") ? item.getAsJsonObject().get("tenantId").getAsString() : null;
            if (tenant == null || tenant.equals(user.tenantId)) {
                items.add(item);
            }
        }
        return items;
    }

    /** The user's customers as the search shows them: id, customerName, customerPhone. */
    private JsonArray customers(Users.User user) {
        JsonArray items = new JsonArray();
        for (JsonObject customer : server.part(CustomerEndpoints.class).customersOf(user)) {
            JsonObject item = new JsonObject();
            item.add("id", customer.get("id"));
            item.add("customerName", customer.get("customerName"));
            item.add("customerPhone", customer.get("customerPhone"));
            items.add(item);
        }
        return items;
    }

    /** Copies of the items with a match in a text or number field, the matches marked. */
    private static JsonArray find(JsonArray items, String query, String color, String[] textFields, String[] numberFields) {
        JsonArray found = new JsonArray();
        if (query == null || query.trim().isEmpty()) {
            return found;
        }
        String open = "<font color='" + (color == null ? "#00bd96" : color) + "'>";
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            boolean hit = false;
            for (String field : textFields) {
                String value = text(item, field);
                if (value != null && value.contains(query)) {
                    item.addProperty(field, value.replace(query, open + query + "</font>"));
                    hit = true;
                }
            }
            for (String field : numberFields) {
                String value = text(item, field);
                if (value != null && value.contains(query)) {
                    item.addProperty(field, open + value + "</font>");
                    hit = true;
                }
            }
            if (hit) {
                found.add(item);
            }
        }
        return found;
    }

    private static String text(JsonObject item, String field) {
        JsonElement value = item.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The page the call asks for: "size" items from the offset "from". */
    private static JsonArray page(StubServer.Call call, JsonArray found) {
        int from = Integer.parseInt(call.field("from"));
        int size = Integer.parseInt(call.field("size"));
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            page.add(found.get(i));
        }
        return page;
    }
}
