package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Endpoints of the app's web part: the image uploads of the H5 bridge, the "mine" page config, the
 * common questions, and the H5 pages themselves (which read the cookies the app sets).
 */
public class WebEndpoints {
    private final StubServer server;
    private final JsonObject faq = new JsonParser().parse(StubServer.seed("faq.json")).getAsJsonObject();
    private final JsonObject mine = new JsonParser().parse(StubServer.seed("mine.json")).getAsJsonObject();
    private final JsonObject pages = new JsonParser().parse(StubServer.seed("h5_pages.json")).getAsJsonObject();

    public WebEndpoints(StubServer server) {
        this.server = server;

        // Business-card pictures of the session's user: each stored, their URLs in order.
        server.route("POST", "/pluto/broker/businessCard/userImg", call -> {
            Users.User user = call.user();
            if (!user.id.equals(call.field("userId"))) {
                throw new StubServer.ApiException(403, "无权修改他人名片");
            }
            List<String> urls = new ArrayList<>();
            for (JsonElement image : array(call.json(), "imgList")) {
                urls.add(store(image.getAsJsonObject(), "originalImg", "jpg"));
            }
            return urls;
        });

        // Pictures of posts, feedback and the bridge's uploadImage: {imageList: [{image, suffix}]}.
        server.route("POST", "/pluto/topic/upload/image", call -> {
            call.user();
            List<String> urls = new ArrayList<>();
            for (JsonElement element : array(call.json(), "imageList")) {
                JsonObject image = element.getAsJsonObject();
                String suffix = image.has("suffix") ? image.get("suffix").getAsString().replace(".", "") : "jpg";
                urls.add(store(image, "image", suffix.isEmpty() ? "jpg" : suffix));
            }
            return urls;
        });

        // The "mine" page config as JSON text; a tenant listed in tenantsWithoutSign needs no e-signature.
        server.route("GET", "/pluto/pageconfig/mine", call -> {
            Users.User user = call.user();
            JsonObject page = new JsonParser().parse(mine.get("page").toString()).getAsJsonObject();
            page.addProperty("tenant", user.tenantId);
            boolean noNeedSign = false;
            for (JsonElement tenant : mine.getAsJsonArray("tenantsWithoutSign")) {
                noNeedSign |= tenant.getAsString().equals(user.tenantId);
            }
            page.getAsJsonObject("data").addProperty("noNeedSign", noNeedSign);
            JsonObject config = new JsonObject();
            config.add("saas", page);
            return config.toString();
        });

        server.route("GET", "/pluto/app/setting/FAQList/{appFlag}", call -> {
            JsonElement questions = faq.get(call.param("appFlag"));
            if (questions == null) {
                throw new StubServer.ApiException(404, "未知的应用: " + call.param("appFlag"));
            }
            return questions;
        });

        // The H5 folder without its slash moves to "/h5/", as a web server answers for a folder.
        server.route("GET", "/h5", call -> {
            call.exchange.getResponseHeaders().set("Location", "/h5/");
            return new StubServer.Raw(new byte[0], "text/plain", 301);
        });
        for (String path : new String[]{"/h5/", "/h5/{a}", "/h5/{a}/{b}", "/h5/{a}/{b}/{c}"}) {
            server.route("GET", path, this::page);
        }
    }

    private static JsonArray array(JsonObject body, String name) {
        JsonElement list = body.get(name);
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw new StubServer.ApiException(400, "没有图片");
        }
        return list.getAsJsonArray();
    }

    /** Keeps the Base64 picture in that field and returns its URL. */
    private String store(JsonObject image, String field, String extension) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(image.get(field).getAsString());
            if (bytes.length == 0) {
                throw new IllegalArgumentException("empty");
            }
            return server.storeFile(bytes, extension);
        } catch (RuntimeException e) {
            throw new StubServer.ApiException(400, "图片格式错误");
        }
    }

    /**
     * An H5 page: its header (title and type, from h5_pages.json by the first path segment) goes to
     * the app through AppJSInterface.AppSetH5Header when the app asks (AppGetH5Header); the user
     * comes from the cookies the app set (http_usertoken names the session).
     */
    private Object page(StubServer.Call call) {
        String rest = call.path.replaceFirst("^/h5/?", "");
        String segment = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest;
        JsonObject header = pages.has(segment) ? pages.getAsJsonObject(segment) : pages.getAsJsonObject("*");
        String token = null;
        String ostype = null;
        String cookies = call.header("Cookie");
        for (String cookie : cookies == null ? new String[0] : cookies.split(";\\s*")) {
            if (cookie.startsWith("http_usertoken=")) {
                token = cookie.substring("http_usertoken=".length());
            } else if (cookie.startsWith("http_ostype=")) {
                ostype = cookie.substring("http_ostype=".length());
            }
        }
        Users.User user = server.users.byToken(token);
        String who = user == null ? "未登录" : "用户 " + user.loginName + " (类型 " + user.userType + ", " + ostype + ")";
        String h5 = server.url() + "/h5";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + header.get("title").getAsString()
                + "</title></head><body><h3>" + header.get("title").getAsString() + "</h3><p id=\"user\">" + who + "</p>"
                + "<script>var header = " + header + ";\n"
                + "function AppGetH5Header() { if (window.AppJSInterface) AppJSInterface.AppSetH5Header(JSON.stringify(header)); }\n"
                + "function jsRouterPush(path) { location.href = /^https?:/.test(path) ? path : '" + h5 + "' + path; }\n"
                + "function goIndex() { location.href = '" + h5 + "/'; }\n"
                + "function goMessageCenter() { location.href = '" + h5 + "/message'; }\n"
                + "</script></body></html>";
        return new StubServer.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8");
    }
}
