package stubserver;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The server's users (seeded from data/users.json) and their sessions. A session token is handed
 * out at login; the app sends it back as "userId_token" in the token header.
 */
public class Users {
    public static class User {
        public String id;
        public String loginName;
        public String password;
        public String userType;
        public String tenantId;
        public String agencyId;
        public String subAgencyId;
        public String headImage;
        public String province;
        public String city;
        public String agentCompany;
    }

    private final Map<String, User> byLoginName = new ConcurrentHashMap<>();
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1000);

    Users() {
        List<User> seed = StubServer.GSON.fromJson(StubServer.seed("users.json"), new TypeToken<List<User>>() {
        }.getType());
        for (User user : seed) {
            byLoginName.put(user.loginName, user);
            nextId.accumulateAndGet(Integer.parseInt(user.id), Math::max);
        }
    }

    public User find(String loginName) {
        return loginName == null ? null : byLoginName.get(loginName);
    }

    /** A new user with that phone and password, in the default tenant. */
    public User add(String loginName, String password) {
        User user = new User();
        user.id = String.valueOf(nextId.incrementAndGet());
        user.loginName = loginName;
        user.password = password;
        user.userType = "1";
        user.tenantId = "t1";
        user.agencyId = "a1";
        user.subAgencyId = "s1";
        byLoginName.put(loginName, user);
        return user;
    }

    /** Opens a session for the user and returns its token (without the "userId_" prefix). */
    public String login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(user.id + "_" + token, user);
        return token;
    }

    public User byToken(String header) {
        return header == null ? null : sessions.get(header);
    }

    public void logout(String header) {
        if (header != null) {
            sessions.remove(header);
        }
    }

    /** Ends every session of the user (e.g. after a password change). */
    public void logoutAll(User user) {
        sessions.values().removeIf(u -> u == user);
    }
}
