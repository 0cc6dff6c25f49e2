package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Endpoints of the app's about part: the newest app version (seeded from data/app_version.json, its
 * APK served under /files), the contact data per app flag (data/contact.json) and the feedback the
 * users send (their pictures uploads to this server), kept in order.
 */
public class AboutEndpoints {
    /** The version record; a test may replace it. */
    public JsonObject version;
    /** Every feedback received, as sent plus the sender's user id. */
    public final List<JsonObject> feedback = new CopyOnWriteArrayList<>();

    public AboutEndpoints(StubServer server) {
        version = JsonParser.parseString(server.absolute(StubServer.seed("app_version.json"))).getAsJsonObject();
        JsonObject contacts = JsonParser.parseString(server.absolute(StubServer.seed("contact.json"))).getAsJsonObject();

        server.route("POST", "/pluto/sys/upgrade/version", call -> version);
        server.route("GET", "/pluto/app/setting/contact/{appFlag}", call -> {
            JsonObject contact = contacts.getAsJsonObject(call.param("appFlag"));
            if (contact == null) {
                throw new StubServer.ApiException(10001, "没有该应用的联系方式");
            }
            return contact;
        });
        server.route("POST", "/pluto/opinion/save", call -> {
            Users.User user = call.user();
            JsonObject opinion = call.json();
            if (opinion.get("opinionContent") == null || opinion.get("opinionContent").getAsString().isEmpty()) {
                throw new StubServer.ApiException(10001, "反馈内容不能为空");
            }
            // The pictures are the URLs of uploads to this server, joined by commas.
            String images = call.field("opinionImg");
            for (String url : images == null ? new String[0] : images.split(",")) {
                if (!url.isEmpty() && !(url.startsWith(server.url() + "/files/") && server.file(url) != null)) {
                    throw new StubServer.ApiException(10001, "图片不存在: " + url);
                }
            }
            opinion.addProperty("userId", user.id);
            feedback.add(opinion);
            return "反馈成功";
        });
    }
}
