package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoints of the app's main part: the app configuration and bottom tabs (per tenant), the native
 * home page (seeded from data/home_page.json) with each user's chosen tools and each user's read
 * and removed notices, the unread state, the theme, the questionnaire ("rate") state, the activity
 * banners and the learning page's column.
 */
public class MainEndpoints {
    public static final int BAD_INPUT = 10006;
    public static final int NOT_FOUND = 10404;
    public static final int WRONG_USER = 10403;
    /** Tools a user may choose; the home grid shows them plus the entry that opens the manager. */
    public static final int MAX_TOOLS = 7;

    private final StubServer server;
    private final JsonObject home;
    private final Map<Integer, JsonObject> tools = new LinkedHashMap<>();
    private final Map<String, List<Integer>> chosenTools = new ConcurrentHashMap<>();
    private final Map<String, Set<Integer>> readNotices = new ConcurrentHashMap<>();
    private final Map<String, Set<Integer>> removedNotices = new ConcurrentHashMap<>();
    private final Map<String, Boolean> rateStates = new ConcurrentHashMap<>();

    public MainEndpoints(StubServer server) {
        this.server = server;
        home = seed("home_page.json").getAsJsonObject();
        for (JsonElement tool : home.getAsJsonObject("functionEntry").getAsJsonArray("tools")) {
            tools.put(tool.getAsJsonObject().get("id").getAsInt(), tool.getAsJsonObject());
        }

        server.route("POST", "/pluto/pageconfig/app/config", call -> byTenant(seed("app_config.json"), me(call)));
        server.route("POST", "/pluto/pageconfig/app/tab/config", call -> {
            me(call);
            return seed("tab_config.json");
        });
        server.route("GET", "/pluto/saas/page/module/theme/config/{userId}", call -> {
            same(call.user(), call.param("userId"));
            return seed("theme.json");
        });

        // The home page is handed over as a JSON string, which the app parses itself.
        server.route("POST", "/pluto/app/index/pageconfig/index", call -> StubServer.GSON.toJson(homePage(me(call))));
        server.route("POST", "/pluto/app/index/pageconfig/icon/edit", call -> {
            Users.User user = me(call);
            JsonElement ids = call.json().get("iconIds");
            if (ids == null || !ids.isJsonArray()) {
                throw new StubServer.ApiException(BAD_INPUT, "请选择常用工具");
            }
            List<Integer> chosen = new ArrayList<>();
            for (JsonElement id : ids.getAsJsonArray()) {
                if (id.isJsonNull() || !tools.containsKey(id.getAsInt()) || chosen.contains(id.getAsInt())) {
                    throw new StubServer.ApiException(BAD_INPUT, "工具不存在或重复: " + id);
                }
                chosen.add(id.getAsInt());
            }
            if (chosen.size() > MAX_TOOLS) {
                throw new StubServer.ApiException(BAD_INPUT, "最多只能添加" + MAX_TOOLS + "个工具");
            }
            chosenTools.put(user.id, chosen);
            return "保存成功";
        });

        server.route("POST", "/pluto/message/hasunread", call -> !visibleNotices(me(call)).isEmpty());
        server.route("POST", "/pluto/message/read", call -> {
            Users.User user = me(call);
            readNotices.computeIfAbsent(user.id, k -> new LinkedHashSet<>()).add(notice(call.field("id")));
            return "已读";
        });
        server.route("POST", "/pluto/message/remove", call -> {
            Users.User user = me(call);
            removedNotices.computeIfAbsent(user.id, k -> new LinkedHashSet<>()).add(notice(call.field("id")));
            return "已删除";
        });

        server.route("POST", "/pluto/loginuser/queryRateStateByNative", call -> rateStates.getOrDefault(me(call).id, false));
        server.route("POST", "/pluto/loginuser/updateRateState", call -> {
            Users.User user = me(call);
            String type = call.field("type");
            if (!"true".equals(type) && !"false".equals(type)) {
                throw new StubServer.ApiException(BAD_INPUT, "评分状态无效");
            }
            rateStates.put(user.id, Boolean.valueOf(type));
            return "更新成功";
        });

        server.route("POST", "/pluto/activity/banner/list/{userId}/{bannerType}", call -> {
            same(call.user(), call.param("userId"));
            JsonArray banners = new JsonArray();
            for (JsonElement banner : seed("banners.json").getAsJsonArray()) {
                if (call.param("bannerType").equals(banner.getAsJsonObject().get("bannerType").getAsString())) {
                    banners.add(banner);
                }
            }
            return banners;
        });
        server.route("GET", "/pluto/pageconfig/learn", call -> {
            Users.User user = call.user();
            same(user, call.query.get("userId"));
            return byTenant(seed("learn.json"), user);
        });
    }

    /** The session's user, who must be the user the body names (when it names one). */
    private static Users.User me(StubServer.Call call) {
        Users.User user = call.user();
        String userId = call.field("userId");
        if (userId != null) {
            same(user, userId);
        }
        return user;
    }

    private static void same(Users.User user, String userId) {
        if (!user.id.equals(userId)) {
            throw new StubServer.ApiException(WRONG_USER, "无权访问该用户的数据");
        }
    }

    /** The entry of the user's tenant, or the default one. */
    private static JsonElement byTenant(JsonElement perTenant, Users.User user) {
        JsonObject map = perTenant.getAsJsonObject();
        return map.has(user.tenantId) ? map.get(user.tenantId) : map.get("default");
    }

    private JsonElement seed(String name) {
        return JsonParser.parseString(server.absolute(StubServer.seed(name)));
    }

    /** The id of a notice of the home page; answers NOT_FOUND for any other. */
    private int notice(String id) {
        for (JsonElement notice : home.getAsJsonObject("notice").getAsJsonArray("options")) {
            if (notice.getAsJsonObject().get("id").getAsString().equals(id)) {
                return notice.getAsJsonObject().get("id").getAsInt();
            }
        }
        throw new StubServer.ApiException(NOT_FOUND, "消息不存在");
    }

    /** The notices the user has neither read nor removed. */
    private JsonArray visibleNotices(Users.User user) {
        Set<Integer> read = readNotices.getOrDefault(user.id, new LinkedHashSet<>());
        Set<Integer> removed = removedNotices.getOrDefault(user.id, new LinkedHashSet<>());
        JsonArray visible = new JsonArray();
        for (JsonElement notice : home.getAsJsonObject("notice").getAsJsonArray("options")) {
            int id = notice.getAsJsonObject().get("id").getAsInt();
            if (!read.contains(id) && !removed.contains(id)) {
                visible.add(notice);
            }
        }
        return visible;
    }

    /**
     * The home page for the user: the unread notices, and the tools as the app reads them: the
     * chosen ones (myIcon), those plus the manager's entry (showIcon) and all of them, each marked
     * whether it is chosen (allIcon).
     */
    private JsonObject homePage(Users.User user) {
        JsonObject page = home.deepCopy();
        page.getAsJsonObject("notice").add("options", visibleNotices(user));

        JsonObject functionEntry = page.getAsJsonObject("functionEntry");
        List<Integer> chosen = chosenTools.get(user.id);
        if (chosen == null) {
            chosen = new ArrayList<>();
            for (JsonElement id : functionEntry.getAsJsonArray("defaultIds")) {
                chosen.add(id.getAsInt());
            }
        }
        JsonArray myIcon = new JsonArray();
        for (Integer id : chosen) {
            myIcon.add(tool(id, true));
        }
        JsonArray showIcon = myIcon.deepCopy();
        showIcon.add(functionEntry.get("allEntry"));
        JsonArray allIcon = new JsonArray();
        for (Integer id : tools.keySet()) {
            allIcon.add(tool(id, chosen.contains(id)));
        }
        JsonObject options = new JsonObject();
        options.add("showIcon", showIcon);
        options.add("myIcon", myIcon);
        options.add("allIcon", allIcon);
        functionEntry.remove("defaultIds");
        functionEntry.remove("allEntry");
        functionEntry.remove("tools");
        functionEntry.add("options", options);
        return page;
    }

    private JsonObject tool(int id, boolean select) {
        JsonObject tool = tools.get(id).deepCopy();
        tool.addProperty("select", select);
        return tool;
    }
}
