package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Endpoints of the app's user part: password login (with an image captcha after repeated wrong
 * passwords), SMS codes and SMS login, register, forgotten password, logout. No SMS gateway
 * exists: each code "sent" is printed and kept here, readable with {@link #smsCode}.
 */
public class UserEndpoints {
    public static final int NOT_REGISTERED = 10002;
    public static final int WRONG_PASSWORD = 10003;
    public static final int WRONG_SMS_CODE = 10004;
    public static final int ALREADY_REGISTERED = 10005;
    public static final int BAD_INPUT = 10006;
    /** Too many wrong passwords: the image captcha is required from now on. */
    public static final int CAPTCHA_NEEDED = 10007;
    public static final int CAPTCHA_MISSING = 10009;
    public static final int CAPTCHA_WRONG = 10013;

    /** Wrong passwords in a row after which a login needs the image captcha. */
    static final int MAX_FAILURES = 3;
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000;

    private static class Code {
        final String value;
        final long expires;

        Code(String value) {
            this.value = value;
            this.expires = System.currentTimeMillis() + CODE_LIFETIME_MS;
        }

        boolean matches(String typed) {
            return System.currentTimeMillis() < expires && value.equalsIgnoreCase(typed == null ? "" : typed.trim());
        }
    }

    private final Users users;
    private final SecureRandom random = new SecureRandom();
    /** SMS codes by "phone/type". */
    private final Map<String, Code> smsCodes = new ConcurrentHashMap<>();
    /** Checked SMS codes (sms/validate) by "phone/type", each good for one follow-up call. */
    private final Map<String, Code> validated = new ConcurrentHashMap<>();
    private final Map<String, Code> captchas = new ConcurrentHashMap<>();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();

    public UserEndpoints(StubServer server) {
        users = server.users;
        server.route("POST", "/pluto/loginuser/login", call -> {
            Users.User user = registered(call.field("loginName"));
            String password = call.field("password");
            if (password == null || password.isEmpty()) {
                throw new StubServer.ApiException(BAD_INPUT, "请输入密码");
            }
            if (failures.getOrDefault(user.loginName, 0) >= MAX_FAILURES) {
                String typed = call.field("captchaCode");
                if (typed == null || typed.isEmpty()) {
                    throw new StubServer.ApiException(CAPTCHA_MISSING, "请输入图形验证码");
                }
                Code captcha = captchas.remove(user.loginName);
                if (captcha == null || !captcha.matches(typed)) {
                    throw new StubServer.ApiException(CAPTCHA_WRONG, "图形验证码错误");
                }
            }
            if (!password.equals(user.password)) {
                int count = failures.merge(user.loginName, 1, Integer::sum);
                if (count >= MAX_FAILURES) {
                    throw new StubServer.ApiException(CAPTCHA_NEEDED, "密码错误次数过多,请输入图形验证码");
                }
                throw new StubServer.ApiException(WRONG_PASSWORD, "用户名或密码错误");
            }
            failures.remove(user.loginName);
            return profile(user);
        });
        server.route("POST", "/pluto/loginuser/login/sms", call -> {
            Users.User user = registered(call.field("loginName"));
            checkSmsCode(user.loginName, "10", call.field("smsCode"));
            failures.remove(user.loginName);
            return profile(user);
        });
        server.route("GET", "/pluto/loginuser/captcha-image", call -> {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                code.append(random.nextInt(10));
            }
            captchas.put(String.valueOf(call.query.get("loginName")), new Code(code.toString()));
            return Base64.getEncoder().encodeToString(captchaImage(code.toString()));
        });
        server.route("POST", "/pluto/sms", call -> {
            String mobile = phone(call.field("mobile"));
            String type = call.field("smsType");
            boolean exists = users.find(mobile) != null;
            if ("1".equals(type) && exists) {
                throw new StubServer.ApiException(ALREADY_REGISTERED, "该手机号已注册");
            }
            if (!"1".equals(type) && !exists) {
                throw new StubServer.ApiException(NOT_REGISTERED, "该手机号未注册");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(mobile + "/" + type, new Code(code));
            System.out.println("[stub sms] to " + mobile + " (type " + type + "): " + code);
            return "短信已发送";
        });
        server.route("POST", "/pluto/sms/validate", call -> {
            String mobile = call.field("mobile");
            String type = call.field("smsType");
            checkSmsCode(mobile, type, call.field("smsCode"));
            validated.put(mobile + "/" + type, new Code(""));
            return "验证成功";
        });
        server.route("POST", "/pluto/loginuser/register", call -> {
            String mobile = phone(call.field("loginName"));
            String password = call.field("password");
            if (users.find(mobile) != null) {
                throw new StubServer.ApiException(ALREADY_REGISTERED, "该手机号已注册");
            }
            if (password == null || password.length() < 6 || password.length() > 20) {
                throw new StubServer.ApiException(BAD_INPUT, "密码须为6-20位");
            }
            checkSmsCode(mobile, "1", call.field("smsCode"));
            users.add(mobile, password);
            return "注册成功";
        });
        server.route("POST", "/pluto/loginuser/forget/loginpwd", call -> {
            Users.User user = registered(call.field("loginName"));
            String password = call.field("password");
            Code ticket = validated.get(user.loginName + "/4");
            if (ticket == null || System.currentTimeMillis() >= ticket.expires) {
                throw new StubServer.ApiException(WRONG_SMS_CODE, "请先验证短信验证码");
            }
            if (password == null || password.length() < 6 || password.length() > 20) {
                throw new StubServer.ApiException(BAD_INPUT, "密码须为6-20位");
            }
            validated.remove(user.loginName + "/4");
            user.password = password;
            failures.remove(user.loginName);
            users.logoutAll(user);
            return "密码已重置";
        });
        server.route("POST", "/pluto/loginuser/loginout", call -> {
            call.user();
            users.logout(call.header("token"));
            return "已退出";
        });
        server.route("GET", "/pluto/loginuser/isexist/{loginName}", call -> users.find(call.param("loginName")) != null);
    }

    /** The SMS code last sent to that phone for that type, or null (no SMS gateway here). */
    public String smsCode(String mobile, String type) {
        Code code = smsCodes.get(mobile + "/" + type);
        return code == null ? null : code.value;
    }

    /** The code shown by the captcha image last made for that login name, or null. */
    public String captchaCode(String loginName) {
        Code code = captchas.get(loginName);
        return code == null ? null : code.value;
    }

    private Users.User registered(String loginName) {
        Users.User user = users.find(loginName);
        if (user == null) {
            throw new StubServer.ApiException(NOT_REGISTERED, "该手机号未注册");
        }
        return user;
    }

    private static String phone(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new StubServer.ApiException(BAD_INPUT, "请输入正确的手机号");
        }
        return mobile;
    }

    /** Checks and uses up an SMS code. */
    private void checkSmsCode(String mobile, String type, String typed) {
        Code code = smsCodes.get(mobile + "/" + type);
        if (code == null || !code.matches(typed)) {
            throw new StubServer.ApiException(WRONG_SMS_CODE, "短信验证码错误或已过期");
        }
        smsCodes.remove(mobile + "/" + type);
    }

    /** Opens a session and answers with the user's profile and the session token. */
    private Map<String, Object> profile(Users.User user) {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("id", user.id);
        profile.put("loginName", user.loginName);
        profile.put("userType", user.userType);
        profile.put("tenantId", user.tenantId);
        profile.put("agencyId", user.agencyId);
        profile.put("subAgencyId", user.subAgencyId);
        profile.put("headImage", user.headImage);
        profile.put("province", user.province);
        profile.put("city", user.city);
        profile.put("agentCompany", user.agentCompany);
        profile.put("loginDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        profile.put("token", users.login(user));
        return profile;
    }

    /** Bit masks of the seven segments (a to g) of each digit. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    /** A PNG of the digits drawn as seven-segment figures over a few noise lines. */
    private byte[] captchaImage(String code) throws java.io.IOException {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF0F0F0));
        g.fillRect(0, 0, 100, 40);
        for (int i = 0; i < 5; i++) {
            g.setColor(new Color(random.nextInt(0xFFFFFF)));
            g.drawLine(random.nextInt(100), random.nextInt(40), random.nextInt(100), random.nextInt(40));
        }
        int w = 14, h = 24, t = 3;
        for (int i = 0; i < code.length(); i++) {
            int mask = SEGMENTS[code.charAt(i) - '0'];
            int x = 10 + i * 22, y = 8 + random.nextInt(5) - 2;
            int[][] rects = {{x, y, w, t}, {x + w - t, y, t, h / 2}, {x + w - t, y + h / 2, t, h / 2},
                    {x, y + h - t, w, t}, {x, y + h / 2, t, h / 2}, {x, y, t, h / 2}, {x, y + (h - t) / 2, w, t}};
            g.setColor(new Color(random.nextInt(0x80), random.nextInt(0x80), random.nextInt(0x80)));
            for (int s = 0; s < 7; s++) {
                if ((mask & (1 << s)) != 0) {
                    g.fillRect(rects[s][0], rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
