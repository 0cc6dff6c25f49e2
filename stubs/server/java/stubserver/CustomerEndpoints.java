package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Endpoints of the app's customer part, and the customer store other parts share.
 *
 * <p>The store (seeded from data/customers.json) holds each broker's customers as JsonObjects in
 * the app's CustomerDataReq shape (id, brokerId, customerName, customerPhone, birthday as epoch
 * millis, gender "1" male / "0" female, customerIdno, address, company, source, wordRemarks,
 * soundRemarkList, familyMemberVOList, ...); the broker's labels and their members; followed
 * customers; policies per customer (seed); and visit records (VisitData shape: id, brokerId,
 * customerId, type, customerName, customerPhone, visitTime millis, visitPlace, ...).
 *
 * <p>For other parts: {@link #customersOf}, {@link #customer}, {@link #customerByPhone} read the
 * stored objects (changing one in place updates the customer); {@link #addCustomer} stores a new
 * one; {@link #setTags} sets a customer's labels from LabelData items (by id, or by name, creating
 * the label); {@link #tagsOf} lists them; {@link #saveVisit} / {@link #visitsOf} keep the visits.
 */
public class CustomerEndpoints {
    /** Birthdays up to this many days ahead are reminded. */
    static final int BIRTHDAY_DAYS = 30;
    /** Policy states of an issued policy; every other state is a draft (an application). */
    static final Set<String> ISSUED = new LinkedHashSet<>(java.util.Arrays.asList("2", "4", "7"));

    private final List<JsonObject> customers = new CopyOnWriteArrayList<>();
    private final List<JsonObject> tags = new CopyOnWriteArrayList<>();
    /** Customer ids of each tag, by tag id. */
    private final Map<String, Set<String>> members = new LinkedHashMap<>();
    /** Followed customer ids of each broker, by broker id. */
    private final Map<String, Set<String>> follows = new LinkedHashMap<>();
    private final List<JsonObject> policies = new CopyOnWriteArrayList<>();
    private final List<JsonObject> visits = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextCustomerId = new AtomicInteger(100);
    private final AtomicInteger nextTagId = new AtomicInteger(100);
    private final AtomicInteger nextVisitId = new AtomicInteger(100);

    public CustomerEndpoints(StubServer server) {
        seed();

        server.route("GET", "/pluto/saas/page/module/theme/config/{userId}", call -> {
            call.user();
            return JsonParser.parseString(server.absolute(StubServer.seed("theme.json")));
        });
        server.route("POST", "/pluto/cust/tag/count/{brokerId}", call -> tagCount(broker(call)));
        server.route("GET", "/pluto/cust/manage/cust/birthRemind/{brokerId}", call -> birthdays(broker(call), LocalDate.now()));
        server.route("GET", "/pluto/cust/tag/list/{brokerId}", call -> labels(broker(call)));
        server.route("GET", "/pluto/cust/manage/addressList/{brokerId}", call -> contacts(customersOf(broker(call))));
        server.route("GET", "/pluto/cust/manage/get/focusList/{brokerId}", call -> {
            Users.User user = broker(call);
            List<JsonObject> followed = new ArrayList<>();
            for (JsonObject customer : customersOf(user)) {
                if (isFollowed(user, id(customer))) {
                    followed.add(customer);
                }
            }
            return contacts(followed);
        });
        server.route("GET", "/pluto/cust/tag/custListByTag/{tagId}", call -> {
            JsonObject tag = tag(call.user(), call.param("tagId"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject customer : customersOf(call.user())) {
                if (membersOf(id(tag)).contains(id(customer))) {
                    list.add(customer);
                }
            }
            return contacts(list);
        });
        server.route("POST", "/pluto/cust/tag/save/custByTag", call -> saveLabelGroup(call.user(), call.json()));
        server.route("POST", "/pluto/cust/tag/deleteBatch", call -> {
            Users.User user = call.user();
            for (JsonElement tagId : array(call.json(), "tagIds")) {
                JsonObject tag = tag(user, tagId.getAsString());
                tags.remove(tag);
                synchronized (members) {
                    members.remove(id(tag));
                }
            }
            return null;
        });
        server.route("POST", "/pluto/cust/manage/cust/import/address", call -> {
            Users.User user = call.user();
            int added = 0;
            for (JsonElement element : array(call.json(), "custList")) {
                JsonObject contact = element.getAsJsonObject();
                String phone = text(contact, "phone");
                if (phone == null || phone.isEmpty() || customerByPhone(user, phone) != null) {
                    continue;
                }
                JsonObject customer = new JsonObject();
                customer.addProperty("customerName", text(contact, "name"));
                customer.addProperty("customerPhone", phone);
                addCustomer(user, customer);
                added++;
            }
            return String.valueOf(added);
        });
        server.route("POST", "/pluto/cust/manage/customer/detail", call -> {
            Users.User user = call.user();
            JsonObject customer = existing(user, call.field("customerId"));
            JsonObject detail = customer.deepCopy();
            detail.addProperty("isFocus", isFollowed(user, id(customer)) ? "1" : "0");
            detail.add("tags", tagsOf(user, id(customer)));
            return detail;
        });
        server.route("POST", "/pluto/cust/manage/addFocus/customer", call -> {
            Users.User user = call.user();
            JsonObject customer = existing(user, call.field("customerId"));
            synchronized (follows) {
                follows.computeIfAbsent(user.id, k -> new LinkedHashSet<>()).add(id(customer));
            }
            return null;
        });
        server.route("POST", "/pluto/cust/manage/deleteFocus/customer", call -> {
            Users.User user = call.user();
            JsonObject customer = existing(user, call.field("customerId"));
            synchronized (follows) {
                follows.computeIfAbsent(user.id, k -> new LinkedHashSet<>()).remove(id(customer));
            }
            return null;
        });
        server.route("POST", "/pluto/cust/manage/update/remark", call -> {
            Users.User user = call.user();
            JsonObject body = call.json();
            JsonObject customer = existing(user, text(body, "custId"));
            setTags(user, id(customer), array(body, "tagIds"));
            customer.add("soundRemarkList", array(body, "soundRemarkList"));
            customer.addProperty("wordRemarks", text(body, "wordRemarks"));
            return null;
        });
        server.route("POST", "/pluto/cust/manage/customer/baisc/info/{pageNum}/{pageSize}", call -> {
            Users.User user = call.user();
            JsonObject customer = existing(user, call.field("customerId"));
            return detailPage(user, id(customer), call.field("type"),
                    Integer.parseInt(call.param("pageNum")), Integer.parseInt(call.param("pageSize")));
        });
    }

    /* ---------------- the store, for other parts ---------------- */

    /** The broker's customers, in the order they were stored. */
    public List<JsonObject> customersOf(Users.User user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject customer : customers) {
            if (user.id.equals(text(customer, "brokerId"))) {
                list.add(customer);
            }
        }
        return list;
    }

    /** The broker's customer with that id, or null. */
    public JsonObject customer(Users.User user, String customerId) {
        for (JsonObject customer : customersOf(user)) {
            if (id(customer).equals(customerId)) {
                return customer;
            }
        }
        return null;
    }

    /** The broker's customer with that phone, or null. */
    public JsonObject customerByPhone(Users.User user, String phone) {
        for (JsonObject customer : customersOf(user)) {
            if (phone != null && phone.equals(text(customer, "customerPhone"))) {
                return customer;
            }
        }
        return null;
    }

    /**
     * Stores a new customer of the broker (a CustomerDataReq object): gives it an id and the
     * broker, applies its "tags" with {@link #setTags} and keeps the rest. Returns the stored object.
     */
    public JsonObject addCustomer(Users.User user, JsonObject customer) {
        JsonObject stored = customer.deepCopy();
        JsonArray labels = array(stored, "tags");
        stored.remove("tags");
        stored.remove("isFocus");
        stored.addProperty("id", String.valueOf(nextCustomerId.incrementAndGet()));
        stored.addProperty("brokerId", user.id);
        customers.add(stored);
        setTags(user, id(stored), labels);
        return stored;
    }

    /**
     * Makes the customer a member of exactly these labels. Each item is a LabelData: one with an
     * id names the broker's label; one with only a tagName names the label of that name, which is
     * created when the broker has none.
     */
    public void setTags(Users.User user, String customerId, JsonArray labels) {
        Set<String> wanted = new LinkedHashSet<>();
        for (JsonElement element : labels) {
            JsonObject label = element.getAsJsonObject();
            String tagId = text(label, "id");
            if (tagId != null && !tagId.isEmpty()) {
                wanted.add(id(tag(user, tagId)));
            } else if (text(label, "tagName") != null && !text(label, "tagName").trim().isEmpty()) {
                wanted.add(id(tagNamed(user, text(label, "tagName").trim(), true)));
            }
        }
        for (JsonObject tag : labelsOf(user)) {
            if (wanted.contains(id(tag))) {
                membersOf(id(tag)).add(customerId);
            } else {
                membersOf(id(tag)).remove(customerId);
            }
        }
    }

    /** The customer's labels as LabelData items (id, tagName, brokerId). */
    public JsonArray tagsOf(Users.User user, String customerId) {
        JsonArray list = new JsonArray();
        for (JsonObject tag : labelsOf(user)) {
            if (membersOf(id(tag)).contains(customerId)) {
                list.add(label(tag, null));
            }
        }
        return list;
    }

    /** Stores a visit record of the broker (new when it has no id, else replacing that one). */
    public JsonObject saveVisit(Users.User user, JsonObject visit) {
        JsonObject stored = visit.deepCopy();
        stored.addProperty("brokerId", user.id);
        String visitId = text(stored, "id");
        if (visitId == null || visitId.isEmpty()) {
            stored.addProperty("id", String.valueOf(nextVisitId.incrementAndGet()));
        } else {
            visits.removeIf(v -> visitId.equals(text(v, "id")) && user.id.equals(text(v, "brokerId")));
        }
        visits.add(stored);
        return stored;
    }

    /** The broker's visit records. */
    public List<JsonObject> visitsOf(Users.User user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject visit : visits) {
            if (user.id.equals(text(visit, "brokerId"))) {
                list.add(visit);
            }
        }
        return list;
    }

    /* ---------------- rules ---------------- */

    /** The tiles (followed, all, birthdays: no id) and then the labels, each with its count. */
    private JsonArray tagCount(Users.User user) {
        JsonArray list = new JsonArray();
        int followed = 0;
        for (JsonObject customer : customersOf(user)) {
            if (isFollowed(user, id(customer))) {
                followed++;
            }
        }
        int birthdays = 0;
        for (List<JsonObject> group : birthdays(user, LocalDate.now()).values()) {
            birthdays += group.size();
        }
        list.add(tile("GZKH", followed));
        list.add(tile("QBKH", customersOf(user).size()));
        list.add(tile("SRTX", birthdays));
        list.addAll(labels(user));
        return list;
    }

    private static JsonObject tile(String name, int count) {
        JsonObject tile = new JsonObject();
        tile.addProperty("tagName", name);
        tile.addProperty("tagCount", String.valueOf(count));
        return tile;
    }

    /** The broker's labels with the number of their members. */
    private JsonArray labels(Users.User user) {
        JsonArray list = new JsonArray();
        Set<String> own = new LinkedHashSet<>();
        for (JsonObject customer : customersOf(user)) {
            own.add(id(customer));
        }
        for (JsonObject tag : labelsOf(user)) {
            Set<String> inTag = new LinkedHashSet<>(membersOf(id(tag)));
            inTag.retainAll(own);
            list.add(label(tag, inTag.size()));
        }
        return list;
    }

    /**
     * The broker's customers whose birthday falls within {@link #BIRTHDAY_DAYS} days of today, by
     * the number of days left ("0" is today), nearest first. Each item is a BirthdayData: name,
     * birth date, the age turned that day, phone and sex.
     */
    Map<String, List<JsonObject>> birthdays(Users.User user, LocalDate today) {
        Map<Long, List<JsonObject>> byDays = new TreeMap<>();
        ZoneId zone = ZoneId.systemDefault();
        for (JsonObject customer : customersOf(user)) {
            JsonElement birthday = customer.get("birthday");
            if (birthday == null || birthday.isJsonNull()) {
                continue;
            }
            LocalDate born = Instant.ofEpochMilli(birthday.getAsLong()).atZone(zone).toLocalDate();
            LocalDate next = born.withYear(today.getYear());
            if (next.isBefore(today)) {
                next = born.withYear(today.getYear() + 1);
            }
            long days = ChronoUnit.DAYS.between(today, next);
            if (days > BIRTHDAY_DAYS) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("customerName", text(customer, "customerName"));
            item.addProperty("customerBirth", born.toString());
            item.addProperty("age", (next.getYear() - born.getYear()) + "岁");
            item.addProperty("customerPhone", text(customer, "customerPhone"));
            item.addProperty("sex", text(customer, "gender"));
            byDays.computeIfAbsent(days, k -> new ArrayList<>()).add(item);
        }
        Map<String, List<JsonObject>> result = new LinkedHashMap<>();
        for (Map.Entry<Long, List<JsonObject>> entry : byDays.entrySet()) {
            result.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return result;
    }

    /**
     * Creates (no originalTagId) or renames the label named in tagIds[0], adds the customers of
     * custIds to it and takes those of deleteCustIds out. Returns the label's id.
     */
    private String saveLabelGroup(Users.User user, JsonObject body) {
        JsonArray named = array(body, "tagIds");
        String name = named.size() == 0 ? null : text(named.get(0).getAsJsonObject(), "tagName");
        if (name == null || name.trim().isEmpty()) {
            throw new StubServer.ApiException(400, "请输入标签名称");
        }
        name = name.trim();
        String originalId = text(body, "originalTagId");
        JsonObject sameName = tagNamed(user, name, false);
        JsonObject tag;
        if (originalId == null || originalId.isEmpty()) {
            if (sameName != null) {
                throw new StubServer.ApiException(400, "标签已存在");
            }
            tag = tagNamed(user, name, true);
        } else {
            tag = tag(user, originalId);
            if (sameName != null && sameName != tag) {
                throw new StubServer.ApiException(400, "标签已存在");
            }
            tag.addProperty("tagName", name);
        }
        for (JsonElement customerId : array(body, "custIds")) {
            membersOf(id(tag)).add(id(existing(user, customerId.getAsString())));
        }
        for (JsonElement customerId : array(body, "deleteCustIds")) {
            membersOf(id(tag)).remove(customerId.getAsString());
        }
        return id(tag);
    }

    /** One page of a detail tab: type 1 draft policies, 2 issued policies, 3 visits (newest first). */
    private JsonObject detailPage(Users.User user, String customerId, String type, int pageNum, int pageSize) {
        List<JsonObject> rows = new ArrayList<>();
        if ("3".equals(type)) {
            for (JsonObject visit : visitsOf(user)) {
                if (customerId.equals(text(visit, "customerId"))) {
                    rows.add(visit);
                }
            }
            rows.sort(Comparator.comparing((JsonObject v) -> Long.valueOf(text(v, "visitTime") == null ? "0" : text(v, "visitTime"))).reversed());
        } else {
            for (JsonObject policy : policies) {
                if (customerId.equals(text(policy, "customerId"))
                        && ISSUED.contains(text(policy, "status")) == "2".equals(type)) {
                    rows.add(policy);
                }
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i >= 0 && i < Math.min(rows.size(), pageNum * pageSize); i++) {
            page.add(rows.get(i));
        }
        JsonObject list = new JsonObject();
        list.add("datas", page);
        JsonObject data = new JsonObject();
        data.add("3".equals(type) ? "visitList" : "insuredList", list);
        return data;
    }

    /* ---------------- helpers ---------------- */

    /** The session's user, who must be the broker the path names. */
    private Users.User broker(StubServer.Call call) {
        Users.User user = call.user();
        if (!user.id.equals(call.param("brokerId"))) {
            throw new StubServer.ApiException(403, "无权访问");
        }
        return user;
    }

    private JsonObject existing(Users.User user, String customerId) {
        JsonObject customer = customer(user, customerId);
        if (customer == null) {
            throw new StubServer.ApiException(404, "客户不存在");
        }
        return customer;
    }

    private boolean isFollowed(Users.User user, String customerId) {
        synchronized (follows) {
            Set<String> ids = follows.get(user.id);
            return ids != null && ids.contains(customerId);
        }
    }

    private List<JsonObject> labelsOf(Users.User user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject tag : tags) {
            if (user.id.equals(text(tag, "brokerId"))) {
                list.add(tag);
            }
        }
        return list;
    }

    private JsonObject tag(Users.User user, String tagId) {
        for (JsonObject tag : labelsOf(user)) {
            if (id(tag).equals(tagId)) {
                return tag;
            }
        }
        throw new StubServer.ApiException(404, "标签不存在");
    }

    private JsonObject tagNamed(Users.User user, String name, boolean create) {
        for (JsonObject tag : labelsOf(user)) {
            if (name.equals(text(tag, "tagName"))) {
                return tag;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject tag = new JsonObject();
        tag.addProperty("id", String.valueOf(nextTagId.incrementAndGet()));
        tag.addProperty("brokerId", user.id);
        tag.addProperty("tagName", name);
        tags.add(tag);
        return tag;
    }

    private Set<String> membersOf(String tagId) {
        synchronized (members) {
            return members.computeIfAbsent(tagId, k -> java.util.Collections.synchronizedSet(new LinkedHashSet<>()));
        }
    }

    private static JsonObject label(JsonObject tag, Integer count) {
        JsonObject label = new JsonObject();
        label.add("id", tag.get("id"));
        label.add("tagName", tag.get("tagName"));
        label.add("brokerId", tag.get("brokerId"));
        if (count != null) {
            label.addProperty("tagCount", String.valueOf(count));
        }
        return label;
    }

    /** Customers as the contact lists take them (ContactsEntity: id, name, phone, brokerId). */
    private static JsonArray contacts(List<JsonObject> list) {
        JsonArray result = new JsonArray();
        for (JsonObject customer : list) {
            JsonObject contact = new JsonObject();
            contact.add("id", customer.get("id"));
            contact.add("name", customer.get("customerName"));
            contact.add("phone", customer.get("customerPhone"));
            contact.add("brokerId", customer.get("brokerId"));
            result.add(contact);
        }
        return result;
    }

    private static String id(JsonObject item) {
        return text(item, "id");
    }

    static String text(JsonObject item, String field) {
        JsonElement value = item.get(field);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static JsonArray array(JsonObject item, String field) {
        JsonElement value = item.get(field);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private void seed() {
        JsonObject seed = JsonParser.parseString(StubServer.seed("customers.json")).getAsJsonObject();
        for (JsonElement element : seed.getAsJsonArray("customers")) {
            JsonObject customer = element.getAsJsonObject();
            String birthday = text(customer, "birthday");
            if (birthday != null) {
                customer.addProperty("birthday", LocalDate.parse(birthday).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            }
            customers.add(customer);
        }
        for (JsonElement element : seed.getAsJsonArray("tags")) {
            JsonObject tag = element.getAsJsonObject();
            for (JsonElement member : tag.getAsJsonArray("members")) {
                membersOf(id(tag)).add(member.getAsString());
            }
            tag.remove("members");
            tags.add(tag);
        }
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("follows").entrySet()) {
            for (JsonElement customerId : entry.getValue().getAsJsonArray()) {
                follows.computeIfAbsent(entry.getKey(), k -> new LinkedHashSet<>()).add(customerId.getAsString());
            }
        }
        for (JsonElement element : seed.getAsJsonArray("policies")) {
            policies.add(element.getAsJsonObject());
        }
    }
}
