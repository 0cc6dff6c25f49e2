package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Endpoints of the anonymous forum ("topic/..."): topics with their comments, praises, follows and
 * reports, the flower names handed out for publishing and commenting, and the notices a user gets
 * when others comment on, reply to or praise their topics. Texts travel as the app sends them
 * (Unicode escapes). The flower names and avatars to hand out are configuration, in secret.json.
 * Picture uploads (topic/upload/image) are served by WebEndpoints.
 */
public class SecretEndpoints {

    public static class Topic {
        public String id;
        public String userId;
        public String flowerName;
        public String headImage;
        public String content;
        public String contentSummary;
        public String img;
        public String createdTime;
        public boolean deleted;
        final Set<String> praisedBy = ConcurrentHashMap.newKeySet();
        final Set<String> followers = ConcurrentHashMap.newKeySet();
        final Set<String> reporters = ConcurrentHashMap.newKeySet();
        public final List<Comment> comments = new CopyOnWriteArrayList<>();
    }

    public static class Comment {
        public String id;
        public String topicId;
        public String userId;
        public String flowerName;
        public String headImage;
        public String commentFlowerName;
        public String commentUserId;
        public String content;
        public String createdTime;
    }

    /** A notice kept for the user it tells; the topic's state is read when it is listed. */
    public static class Notice {
        public String userName;
        public String gmtCreate;
        public String isRead = "0";
        public String type;
        public String content;
        public String topicId;
    }

    private final StubServer server;
    private final List<String> flowerNames = new ArrayList<>();
    private final List<String> avatars = new ArrayList<>();
    private final AtomicInteger nextFlower = new AtomicInteger();
    private final AtomicInteger nextId = new AtomicInteger(100);

    /** Topics by id, in order of publishing. */
    public final Map<String, Topic> topics = java.util.Collections.synchronizedMap(new LinkedHashMap<>());
    /** Notices by the user they are for, oldest first. */
    public final Map<String, List<Notice>> notices = new ConcurrentHashMap<>();
    /** The flower name (name and avatar) last handed to a user, by "userId/topicId" ("" when publishing). */
    private final Map<String, String[]> flowers = new ConcurrentHashMap<>();

    public SecretEndpoints(StubServer server) {
        this.server = server;
        JsonObject seed = JsonParser.parseString(StubServer.seed("secret.json")).getAsJsonObject();
        seed.getAsJsonArray("flowerNames").forEach(name -> flowerNames.add(name.getAsString()));
        seed.getAsJsonArray("avatars").forEach(url -> avatars.add(url.getAsString()));

        // A new flower name for the user on that topic (the topic id is empty when publishing).
        server.route("POST", "/pluto/topic/anonymous", call -> {
            Users.User user = call.user();
            int n = nextFlower.getAndIncrement();
            String[] flower = {flowerNames.get(n % flowerNames.size()), server.absolute(avatars.get(n % avatars.size()))};
            flowers.put(user.id + "/" + text(call.field("topicId")), flower);
            Map<String, String> info = new LinkedHashMap<>();
            info.put("flowerName", flower[0]);
            info.put("avatarImg", flower[1]);
            return info;
        });

        server.route("POST", "/pluto/topic/save", call -> {
            Users.User user = call.user();
            if (text(call.field("content")).isEmpty() && text(call.field("img")).isEmpty()) {
                throw new StubServer.ApiException(400, "发布内容不能为空");
            }
            checkFlower(user, "", call.field("flowerName"));
            Topic topic = new Topic();
            topic.id = String.valueOf(nextId.incrementAndGet());
            topic.userId = user.id;
            topic.flowerName = call.field("flowerName");
            topic.headImage = call.field("headImage");
            topic.content = text(call.field("content"));
            topic.contentSummary = text(call.field("contentSummary"));
            topic.img = text(call.field("img"));
            topic.createdTime = now();
            topics.put(topic.id, topic);
            return topic.id;
        });

        // Type 1: every topic; 2: the user's own; 3: those the user follows. Newest first, each with
        // its first page of comments.
        server.route("POST", "/pluto/topic/listComment", call -> {
            Users.User user = call.user();
            String type = text(call.field("type"));
            List<Topic> chosen = new ArrayList<>();
            for (Topic topic : liveTopics()) {
                if ("1".equals(type) || ("2".equals(type) && topic.userId.equals(user.id))
                        || ("3".equals(type) && topic.followers.contains(user.id))) {
                    chosen.add(0, topic);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Topic topic : page(chosen, number(call.field("topicPageNum")), number(call.field("topicPageSize")))) {
                Map<String, Object> row = topicRow(topic, user);
                row.put("commentList", page(topic.comments, number(call.field("commentPageNum")), number(call.field("commentPageSize"))));
                rows.add(row);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("secretList", rows);
            return info;
        });

        server.route("POST", "/pluto/topic/detail", call -> {
            Users.User user = call.user();
            Topic topic = topic(call.field("topicId"));
            Map<String, Object> detail = topicRow(topic, user);
            Map<String, Object> pageInfo = new LinkedHashMap<>();
            pageInfo.put("total", topic.comments.size());
            pageInfo.put("list", page(topic.comments, number(call.field("pageNum")), number(call.field("pageSize"))));
            detail.put("pageInfo", pageInfo);
            return detail;
        });

        server.route("POST", "/pluto/topic/delete", call -> {
            Users.User user = call.user();
            Topic topic = topic(call.field("id"));
            if (!topic.userId.equals(user.id)) {
                throw new StubServer.ApiException(403, "只能删除自己发布的吐槽");
            }
            topic.deleted = true;
            return topic.id;
        });

        // Type 1 praises, 2 takes the praise back. A first praise by another user tells the owner.
        server.route("POST", "/pluto/topic/praise", call -> {
            Users.User user = call.user();
            Topic topic = topic(call.field("topicId"));
            String type = text(call.field("type"));
            if ("1".equals(type)) {
                if (topic.praisedBy.add(user.id) && !topic.userId.equals(user.id)) {
                    String[] flower = flowers.get(user.id + "/" + topic.id);
                    notify(topic.userId, flower == null ? "匿名用户" : flower[0], "3", "", topic.id);
                }
            } else if ("2".equals(type)) {
                topic.praisedBy.remove(user.id);
            } else {
                throw new StubServer.ApiException(400, "未知的点赞类型");
            }
            return String.valueOf(topic.praisedBy.size());
        });

        // A comment on the topic, or a reply to another user's comment (commentUserId set). The
        // topic's owner and the replied-to user are told, unless they wrote it themselves.
        server.route("POST", "/pluto/topic/comment/insert", call -> {
            Users.User user = call.user();
            Topic topic = topic(call.field("topicId"));
            if (text(call.field("content")).isEmpty()) {
                throw new StubServer.ApiException(400, "评论内容不能为空");
            }
            checkFlower(user, topic.id, call.field("flowerName"));
            Comment comment = new Comment();
            comment.id = String.valueOf(nextId.incrementAndGet());
            comment.topicId = topic.id;
            comment.userId = user.id;
            comment.flowerName = call.field("flowerName");
            comment.headImage = call.field("headImage");
            comment.commentFlowerName = call.field("commentFlowerName");
            comment.commentUserId = call.field("commentUserId");
            comment.content = call.field("content");
            comment.createdTime = now();
            topic.comments.add(comment);
            boolean reply = !text(comment.commentUserId).isEmpty();
            if (!topic.userId.equals(user.id)) {
                notify(topic.userId, comment.flowerName, reply ? "2" : "1", comment.content, topic.id);
            }
            if (reply && !comment.commentUserId.equals(user.id) && !comment.commentUserId.equals(topic.userId)) {
                notify(comment.commentUserId, comment.flowerName, "2", comment.content, topic.id);
            }
            return comment;
        });

        server.route("POST", "/pluto/topic/comment/delete", call -> {
            Users.User user = call.user();
            Topic topic = topic(call.field("topicId"));
            for (Comment comment : topic.comments) {
                if (comment.id.equals(call.field("commentId"))) {
                    if (!comment.userId.equals(user.id)) {
                        throw new StubServer.ApiException(403, "只能删除自己的评论");
                    }
                    topic.comments.remove(comment);
                    return comment.id;
                }
            }
            throw new StubServer.ApiException(404, "评论不存在");
        });

        server.route("POST", "/pluto/topic/attention/check", call ->
                topic(call.field("topicId")).followers.contains(call.user().id));

        server.route("POST", "/pluto/topic/attention/insert", call -> {
            Users.User user = call.user();
            topic(call.field("topicId")).followers.add(user.id);
            return "1";
        });

        server.route("POST", "/pluto/topic/attention/delete", call -> {
            Users.User user = call.user();
            topic(call.field("topicId")).followers.remove(user.id);
            return "0";
        });

        // The answer is in the message: "0" when the user has reported the topic, "1" when they may.
        server.route("POST", "/pluto/topic/report/check", call -> {
            Users.User user = call.user();
            return new StubServer.Message(topic(call.field("topicId")).reporters.contains(user.id) ? "0" : "1", null);
        });

        // Sent by the report page (getReportUrl) when the user submits a report.
        server.route("POST", "/pluto/topic/report/insert", call -> {
            Users.User user = call.user();
            if (!topic(call.field("topicId")).reporters.add(user.id)) {
                throw new StubServer.ApiException(400, "已举报过该吐槽");
            }
            return "1";
        });

        server.route("POST", "/pluto/topic/message/count", call -> {
            Users.User user = call.user();
            String isRead = text(call.field("isRead"));
            int count = 0;
            for (Notice notice : notices(user.id)) {
                count += isRead.equals(notice.isRead) ? 1 : 0;
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("countMessage", count);
            return info;
        });

        // Newest first; the notices listed are read from then on.
        server.route("POST", "/pluto/topic/message/list", call -> {
            Users.User user = call.user();
            List<Notice> all = new ArrayList<>(notices(user.id));
            java.util.Collections.reverse(all);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Notice notice : page(all, number(call.field("pageNum")), number(call.field("pageSize")))) {
                Topic topic = topics.get(notice.topicId);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userName", notice.userName);
                row.put("gmtCreate", notice.gmtCreate);
                row.put("isRead", notice.isRead);
                row.put("type", notice.type);
                row.put("content", notice.content);
                row.put("deleted", topic.deleted ? "1" : "0");
                row.put("thumbnails", topic.img.isEmpty() ? topic.contentSummary : topic.img.split(",")[0]);
                row.put("orderNo", topic.id);
                rows.add(row);
                notice.isRead = "1";
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("historyNoticeBean", rows);
            return data;
        });

        server.route("POST", "/pluto/topic/message/delete", call -> {
            Users.User user = call.user();
            int count = notices(user.id).size();
            notices.remove(user.id);
            return String.valueOf(count);
        });
    }

    private Topic topic(String id) {
        Topic topic = id == null ? null : topics.get(id);
        if (topic == null || topic.deleted) {
            throw new StubServer.ApiException(404, "该吐槽已删除");
        }
        return topic;
    }

    private List<Topic> liveTopics() {
        List<Topic> live = new ArrayList<>();
        synchronized (topics) {
            for (Topic topic : topics.values()) {
                if (!topic.deleted) {
                    live.add(topic);
                }
            }
        }
        return live;
    }

    /** A topic as the lists and the detail show it to that user. */
    private Map<String, Object> topicRow(Topic topic, Users.User user) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", topic.id);
        row.put("userId", topic.userId);
        row.put("headImage", topic.headImage);
        row.put("flowerName", topic.flowerName);
        row.put("createdTime", topic.createdTime);
        row.put("content", topic.content);
        row.put("img", topic.img);
        row.put("praise", topic.praisedBy.size());
        row.put("isPraise", topic.praisedBy.contains(user.id));
        return row;
    }

    /** Only the flower name last handed to the user for that topic may sign there. */
    private void checkFlower(Users.User user, String topicId, String flowerName) {
        String[] flower = flowers.get(user.id + "/" + topicId);
        if (flower == null || !flower[0].equals(flowerName)) {
            throw new StubServer.ApiException(400, "花名已失效，请重新获取");
        }
    }

    private void notify(String userId, String userName, String type, String content, String topicId) {
        Notice notice = new Notice();
        notice.userName = userName;
        notice.gmtCreate = now();
        notice.type = type;
        notice.content = content;
        notice.topicId = topicId;
        notices(userId).add(notice);
    }

    private List<Notice> notices(String userId) {
        return notices.computeIfAbsent(userId, id -> new CopyOnWriteArrayList<>());
    }

    /** Page pageNum (from 1) of pageSize items. */
    private static <T> List<T> page(List<T> items, int pageNum, int pageSize) {
        if (pageNum < 1 || pageSize < 1) {
            throw new StubServer.ApiException(400, "分页参数错误");
        }
        int from = Math.min(items.size(), (pageNum - 1) * pageSize);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + pageSize)));
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new StubServer.ApiException(400, "分页参数错误");
        }
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis());
    }
}
