/*
 * Serves the work-log routes from the visits kept by CustomerEndpoints and from the invitation
 * list read from subordinates.json. subordinatesOf maps an inviter's login name to the invited
 * users, keyed by id, and that map limits which brokers a subordinate list or a single-diary
 * lookup may cover. days gathers the chosen brokers' visits and sorts them by visitTime. It then
 * walks each calendar day from start to end, counting type "1" and "2" visits, and attaches the
 * day's visits only when showRecords is "1".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the work log ("workDairy/..."): the visits each broker records (kept in the
 * customer part's store), listed day by day over a date range with the day's phone-call ("1") and
 * on-site ("2") counts and a mark for days that hold visits; and the brokers each user invited
 * (configuration, in data/subordinates.json, by login name), whose logs the inviter may read.
 */
public class WorkLogEndpoints {

    /** A broker another user invited. */
    static class Subordinate {
        String inviter;
        String subordinate;
        String suborName;
    }

    private final StubServer server;
    private final List<Subordinate> subordinates;

    public WorkLogEndpoints(StubServer server) {
        this.server = server;
        subordinates = StubServer.GSON.fromJson(StubServer.seed("subordinates.json"),
                new TypeToken<List<Subordinate>>() {
                }.getType());

        server.route("POST", "/pluto/workDairy/list/format/{showRecords}", call -> {
            List<Users.User> brokers = new ArrayList<>();
            brokers.add(call.user());
            return days(brokers, call.field("startTime"), call.field("endTime"), "1".equals(call.param("showRecords")));
        });
        server.route("POST", "/pluto/workDairy/subordinateList/format/{showRecords}", call -> {
            Map<String, Users.User> mine = subordinatesOf(call.user());
            List<Users.User> brokers = new ArrayList<>();
            JsonElement picked = call.json().get("subordinateIdList");
            // A missing or empty subordinateIdList means all of the user's subordinates, and any
            // id that is not among them is skipped.
            if (picked != null && picked.isJsonArray() && picked.getAsJsonArray().size() > 0) {
                for (JsonElement id : picked.getAsJsonArray()) {
                    if (mine.containsKey(id.getAsString())) {
                        brokers.add(mine.get(id.getAsString()));
                    }
                }
            } else {
                brokers.addAll(mine.values());
            }
            return days(brokers, call.field("startTime"), call.field("endTime"), "1".equals(call.param("showRecords")));
        });
        server.route("GET", "/pluto/workDairy/getInviterRecords/{inviterId}", call -> {
            Users.User user = call.user();
            if (!user.id.equals(call.param("inviterId"))) {
                throw new StubServer.ApiException(403, "无权访问");
            }
            List<JsonObject> list = new ArrayList<>();
            for (Subordinate subordinate : subordinates) {
                if (subordinate.inviter.equals(user.loginName)) {
                    JsonObject member = new JsonObject();
                    member.addProperty("userId", server.users.find(subordinate.subordinate).id);
                    member.addProperty("suborName", subordinate.suborName);
                    list.add(member);
                }
            }
            return list;
        });
        server.route("GET", "/pluto/workDairy/getWorkDiaryById/{id}", call -> {
            Users.User user = call.user();
            List<Users.User> readable = new ArrayList<>(subordinatesOf(user).values());
            readable.add(user);
            for (Users.User broker : readable) {
                for (JsonObject visit : visits().visitsOf(broker)) {
                    if (call.param("id").equals(CustomerEndpoints.text(visit, "id"))) {
                        return visit;
                    }
                }
            }
            throw new StubServer.ApiException(404, "日志不存在");
        });
        server.route("POST", "/pluto/workDairy/saveVisitDiary", call -> {
            JsonObject visit = call.json();
            String name = CustomerEndpoints.text(visit, "customerName");
            if (name == null || name.trim().isEmpty() || time(visit) <= 0) {
                throw new StubServer.ApiException(400, "请填写拜访时间和客户");
            }
            return visits().saveVisit(call.user(), visit);
        });
    }

    private CustomerEndpoints visits() {
        return server.part(CustomerEndpoints.class);
    }

    /** The user's subordinates by user id. */
    private Map<String, Users.User> subordinatesOf(Users.User inviter) {
        Map<String, Users.User> map = new LinkedHashMap<>();
        for (Subordinate subordinate : subordinates) {
            if (subordinate.inviter.equals(inviter.loginName)) {
                Users.User user = server.users.find(subordinate.subordinate);
                map.put(user.id, user);
            }
        }
        return map;
    }

    private static long time(JsonObject visit) {
        String time = CustomerEndpoints.text(visit, "visitTime");
        return time == null ? 0 : Long.parseLong(time);
    }

    /** One entry per day from start to end ("yyyy-MM-dd", both included), with those brokers' visits. */
    private List<JsonObject> days(List<Users.User> brokers, String start, String end, boolean showRecords) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        List<JsonObject> all = new ArrayList<>();
        for (Users.User broker : brokers) {
            all.addAll(visits().visitsOf(broker));
        }
        all.sort((a, b) -> Long.compare(time(a), time(b)));
        Calendar day = Calendar.getInstance();
        day.setTime(format.parse(start));
        long last = format.parse(end).getTime();
        String today = format.format(System.currentTimeMillis());
        List<JsonObject> list = new ArrayList<>();
        for (; day.getTimeInMillis() <= last; day.add(Calendar.DATE, 1)) {
            String date = format.format(day.getTime());
            JsonArray dayVisits = new JsonArray();
            int phone = 0;
            int onSite = 0;
            for (JsonObject visit : all) {
                if (date.equals(format.format(time(visit)))) {
                    dayVisits.add(visit);
                    String type = CustomerEndpoints.text(visit, "type");
                    phone += "1".equals(type) ? 1 : 0;
                    onSite += "2".equals(type) ? 1 : 0;
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("visitDate", date);
            entry.addProperty("isToday", date.equals(today));
            entry.addProperty("dayOfWeek", day.get(Calendar.DAY_OF_WEEK));
            entry.addProperty("phoneVisCount", phone);
            entry.addProperty("accVisCount", onSite);
            entry.addProperty("hasRecords", dayVisits.size() > 0);
            if (showRecords) {
                entry.add("visitList", dayVisits);
            }
            list.add(entry);
        }
        return list;
    }
}
