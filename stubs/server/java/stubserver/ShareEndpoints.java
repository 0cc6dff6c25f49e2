package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoints of the app's share part: electronic receipts of the user's policies (seeded from
 * data/receipts.json), the products on sale to the user's tenant (data/market_products.json), and
 * the business-card settings each user stores.
 */
public class ShareEndpoints {
    static class Receipt {
        String id;
        String userId;
        String policyNo;
        String productName;
        String holder;
        String insured;
        String premium;
        String signedTime;
    }

    static class Product {
        String productId;
        String shortName;
        String tenantId;
        String effectiveFrom;
        String effectiveTo;
    }

    private final List<Receipt> receipts = StubServer.GSON.fromJson(StubServer.seed("receipts.json"),
            new TypeToken<List<Receipt>>() {
            }.getType());
    private final List<Product> products = StubServer.GSON.fromJson(StubServer.seed("market_products.json"),
            new TypeToken<List<Product>>() {
            }.getType());
    /** Business-card settings by user id (isVisiablePlan, isVisiableProduct, weChatImageStr ...). */
    private final Map<String, Map<String, String>> cards = new ConcurrentHashMap<>();

    public ShareEndpoints(StubServer server) {
        // A receipt of one of the user's own policies, as the lines to show.
        server.route("POST", "/pluto/policy/receipt", call -> {
            Users.User user = call.user();
            String id = call.field("id");
            for (Receipt receipt : receipts) {
                if (receipt.id.equals(id)) {
                    if (!receipt.userId.equals(user.id)) {
                        throw new StubServer.ApiException(403, "无权查看该回执");
                    }
                    List<String> lines = new ArrayList<>();
                    lines.add("保单号：" + receipt.policyNo);
                    lines.add("产品名称：" + receipt.productName);
                    lines.add("投保人：" + receipt.holder);
                    lines.add("被保险人：" + receipt.insured);
                    lines.add("保费：" + receipt.premium + "元");
                    lines.add("签收时间：" + receipt.signedTime);
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("receiptShow", lines);
                    return data;
                }
            }
            throw new StubServer.ApiException(404, "回执不存在");
        });

        // The products on sale today to the user's tenant.
        server.route("GET", "/pluto/policy/product/effective/market/list/{userId}", call -> {
            Users.User user = call.user();
            if (!user.id.equals(call.param("userId"))) {
                throw new StubServer.ApiException(403, "无权查看");
            }
            String today = LocalDate.now().toString();
            List<Map<String, String>> list = new ArrayList<>();
            for (Product product : products) {
                if (product.tenantId.equals(user.tenantId) && product.effectiveFrom.compareTo(today) <= 0
                        && product.effectiveTo.compareTo(today) >= 0) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("productId", product.productId);
                    item.put("shortName", product.shortName);
                    list.add(item);
                }
            }
            return list;
        });

        // Updates the user's own card: each field given (not null) is stored, the others are kept.
        server.route("POST", "/pluto/broker/businessCard/info/update", call -> {
            Users.User user = call.user();
            JsonObject body = call.json();
            if (!user.id.equals(call.field("id"))) {
                throw new StubServer.ApiException(403, "无权修改他人名片");
            }
            Map<String, String> card = cards.computeIfAbsent(user.id, k -> new ConcurrentHashMap<>());
            if (body.has("weChatImageStr")) {
                // The WeChat QR code of the card: kept as a file, its address is the answer.
                String url = server.storeFile(java.util.Base64.getMimeDecoder().decode(body.get("weChatImageStr").getAsString()), "jpg");
                card.put("weChatImage", url);
                return url;
            }
            for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                if (!"id".equals(field.getKey()) && !field.getValue().isJsonNull()) {
                    card.put(field.getKey(), field.getValue().getAsString());
                }
            }
            return null;
        });
    }

    /** The card settings stored for the user (empty when none). */
    public Map<String, String> card(String userId) {
        Map<String, String> card = cards.get(userId);
        return card == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(card);
    }
}
