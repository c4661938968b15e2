package com.cyvonex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;

/**
 * Stands in for the union account service (hosts AccountConfig.HOST_* and HOST_*_PX; paths in
 * vklogincore.net.NetService): keeps parents with their children and passwords, issues and checks
 * SMS/voice verify codes, logs in by code, password, one-tap token and third-party code, signs
 * up, resets passwords and lists regions. Started with {@link StubServer#start()}.
 *
 * Tests read what a user would get by other channels through this object: the verify code sent
 * to a phone ({@link #verifyCode}), a carrier one-tap token ({@link #issueOneTapToken}) and a
 * third-party authorization code ({@link #issueThirdPartyCode}).
 */
public class AccountService {

    /** The account is not registered yet: the login screens go on to sign-up. */
    public static final int NOT_REGISTERED = 110111;
    public static final int WRONG_VERIFY_CODE = 110101;
    public static final int WRONG_PASSWORD = 110102;
    public static final int ALREADY_REGISTERED = 110103;
    public static final int INVALID_AUTHORIZATION = 110104;
    public static final int BAD_REQUEST = 400;

    /** Private half of the login key whose public half is vklogincore.utils.EncryptUtil's. */
    private static final String LOGIN_PRIVATE_KEY =
            "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAIKWne7gPEBmwgH6K4WN/SaaMSVV9T9XYx+lAWfY9SssBx6faNhIL6n/DOwo/V9t8OIXTkXx+0SMBgbu6032JtACIpe4fobIr1Uvu1E3mMVx5ROrrOAVAy9eWPmNFEO0WUJzvM1F9CTvZak4Zy5UVTJFpvYbRR47IUI4Z+o7TtJpAgMBAAECgYAHNEb3ODCqvuCCGmqPPiOSnxwJ+sGCYpBJ3SEEOSBhZtbnthSjJexXPQZZ+vLrclXBK1b6ndxmTjFA7apWjTdb2ofN1abdR6UTE4pOdDGn5DPocEEwxh33hbRJMf7ib9qYrfVruVPz/XZdc6ZTmbSTpKOav8d9DjJqcdCKQPyCXwJBAI390K0lSUYljq98DLntCPw3EOQFhrOA4AnP44pRlc5vxnb/2va+rZmgue7AZaZMqNkW4lc77Bvz3AJSSC4YMIMCQQDrcOde2bkaAMj4lzWWDkrcbw3ZfN0F+ZK5xEBwbwbHSTZGTHU2agRsJ4DLIuzJ6yCmpEzhFcaN0GuutDvydyWjAkBeXZfo6oXXE7DPWY8PpcO581LLaAzMkVLT0pCzZWM9LjXk8kdwgurW1eWcEcu8iOgSVs4YEZ/qN9g4xrxnvfXHAkEAgeeJwYvf1bkZKhBEQMciBv4/ZgC+8s0BZ/4gj+iylMKQb7k/8wYL6qDhLzPV8pMJMOj2gjrBkv2sbHiFmwKigQJAO2Z8UCmTJiO170WuhHAmhV9E5i4mHtlr968yGcR1FuNf+HiTRoRfLI+/Y1l9sQO7NNTcAEWkzo0YHJvHRK2RRw==";

    private static final String[] BASES = {"/pub/union-account/", "/rest/ucaccount/"};

    public static class Child {
        public final String id;
        public String englishName;
        public String chineseName;
        public String gender;
        public String age;
        public String avatar;
        public String lifeCycle;
        public String adultIdentify = "0";
        public String bizType = "0";

        Child(String id) {
            this.id = id;
        }
    }

    public static class User {
        public final String id;
        public final String phone;
        public volatile String password;
        public final List<Child> children = new ArrayList<>();
        final Set<String> thirdPartyIds = new LinkedHashSet<>();

        User(String id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextParentId = new AtomicLong(10000001);
    private final AtomicLong nextChildId = new AtomicLong(20000001);
    private final Map<String, User> usersByPhone = new ConcurrentHashMap<>();
    private final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    private final Map<String, String> verifyCodes = new ConcurrentHashMap<>();
    private final Map<String, String> oneTapTokens = new ConcurrentHashMap<>();
    private final Map<String, String> thirdPartyCodes = new ConcurrentHashMap<>();

    AccountService() {
        // The tourist account that the login screen signs in with (LoginUiConfig: phone,
        // password and the tourist id clientIdSecondary).
        User tourist = new User("59477418", "13000000000");
        tourist.password = "PASSWORD_PLACEHOLDER";
        usersByPhone.put(tourist.phone, tourist);
        addChild(tourist, "5", "0");
    }

    void register(StubServer server) {
        for (String base : BASES) {
            server.route(base + "account/verifycode/appLoginOrRegister/sms", r -> sendVerifyCode(r, "login"));
            server.route(base + "account/verifycode/appForgetPassword/sms", r -> sendVerifyCode(r, "forget"));
            server.route(base + "account/login/appAccountLoginByVerifyCode", this::loginByVerifyCode);
            server.route(base + "account/login/appLogin", this::loginByPassword);
            server.route(base + "account/login/oneLogin", this::loginByOneTapToken);
            server.route(base + "account/mutilbusiness/thirdPartAuthorizeLogin", this::loginByThirdParty);
            server.route(base + "account/register/appAccountSignUp", this::signUp);
            server.route(base + "account/register/appOneSignUp", this::signUpByOneTapToken);
            server.route(base + "account/password/appForgetPassword", this::resetPassword);
            server.route(base + "api/international/getList", r -> StubServer.ok(regions()));
        }
        // The carrier gateway of one-tap login (the auth SDK's stand-in asks it for the SIM's number).
        server.route("/carrier/token", this::carrierToken);
    }

    // ---- what tests read and set through the server object ----

    /** The last login/sign-up code sent to phone, or null. */
    public String verifyCode(String phone) {
        return verifyCodes.get("login:" + phone);
    }

    /** The last password-reset code sent to phone, or null. */
    public String resetCode(String phone) {
        return verifyCodes.get("forget:" + phone);
    }

    /** A carrier one-tap token that resolves to phone, as the carrier gateway would issue it. */
    public String issueOneTapToken(String phone) {
        String token = UUID.randomUUID().toString();
        oneTapTokens.put(token, phone);
        return token;
    }

    /** An authorization code for the third-party identity openId (WeChat and the like). */
    public String issueThirdPartyCode(String openId) {
        String code = UUID.randomUUID().toString().replace("-", "");
        thirdPartyCodes.put(code, openId);
        return code;
    }

    public User user(String phone) {
        return usersByPhone.get(phone);
    }

    /** The user a session token was issued to, or null; for services that check Authorization. */
    public User userForToken(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    // ---- endpoints ----

    private JsonObject sendVerifyCode(StubServer.Request r, String purpose) {
        String phone = r.form().get("username");
        if (phone == null || phone.isEmpty()) {
            return StubServer.fail(BAD_REQUEST, "手机号不能为空");
        }
        if ("forget".equals(purpose) && !usersByPhone.containsKey(phone)) {
            return StubServer.fail(NOT_REGISTERED, "账号未注册");
        }
        // type 1 is a text message, 2 a voice call; either way the same code is kept here.
        String code = String.format("%06d", random.nextInt(1000000));
        verifyCodes.put(purpose + ":" + phone, code);
        return StubServer.ok(null);
    }

    private JsonObject carrierToken(StubServer.Request r) {
        String phone = r.field("phone");
        if (phone == null || phone.isEmpty()) {
            return StubServer.fail(BAD_REQUEST, "无法识别本机号码");
        }
        return StubServer.ok(Map.of("token", issueOneTapToken(phone)));
    }

    private JsonObject loginByVerifyCode(StubServer.Request r) {
        String phone = decrypt(r.field("alias"));
        if (phone == null) {
            return StubServer.fail(BAD_REQUEST, "手机号无效");
        }
        if (!codeMatches("login", phone, r.field("verifyCode"))) {
            return StubServer.fail(WRONG_VERIFY_CODE, "验证码错误");
        }
        User user = usersByPhone.get(phone);
        if (user == null) {
            // The code stays valid: the app signs up with it next.
            return StubServer.fail(NOT_REGISTERED, "账号未注册");
        }
        if (r.field("thirdPartyCode") != null) {
            String openId = thirdPartyCodes.get(r.field("thirdPartyCode"));
            if (openId == null) {
                return StubServer.fail(INVALID_AUTHORIZATION, "授权已失效");
            }
            bindThirdParty(user, openId);
        }
        verifyCodes.remove("login:" + phone);
        return StubServer.ok(loginResult(user));
    }

    private JsonObject loginByPassword(StubServer.Request r) {
        boolean encrypted = "1".equals(r.field("is_encrypted"));
        String phone = encrypted ? decrypt(r.field("alias")) : r.field("alias");
        String password = encrypted ? decrypt(r.field("password")) : r.field("password");
        User user = phone == null ? null : usersByPhone.get(phone);
        if (user == null) {
            return StubServer.fail(NOT_REGISTERED, "账号未注册");
        }
        if (user.password == null || !user.password.equals(password)) {
            return StubServer.fail(WRONG_PASSWORD, "账号或密码错误");
        }
        return StubServer.ok(loginResult(user));
    }

    private JsonObject loginByOneTapToken(StubServer.Request r) {
        String phone = oneTapTokens.get(String.valueOf(r.field("token")));
        if (phone == null) {
            return StubServer.fail(INVALID_AUTHORIZATION, "一键登录授权已失效");
        }
        User user = usersByPhone.get(phone);
        if (user == null) {
            return StubServer.fail(NOT_REGISTERED, "账号未注册");
        }
        return StubServer.ok(loginResult(user));
    }

    private JsonObject loginByThirdParty(StubServer.Request r) {
        String openId = thirdPartyCodes.get(String.valueOf(r.field("code")));
        if (openId == null) {
            return StubServer.fail(INVALID_AUTHORIZATION, "授权已失效");
        }
        for (User user : usersByPhone.values()) {
            synchronized (user.thirdPartyIds) {
                if (user.thirdPartyIds.contains(openId)) {
                    return StubServer.ok(loginResult(user));
                }
            }
        }
        // Not bound to a phone yet: the app binds it through a code login with thirdPartyCode.
        return StubServer.fail(NOT_REGISTERED, "账号未绑定手机号");
    }

    private JsonObject signUp(StubServer.Request r) {
        String phone = decrypt(r.field("alias"));
        if (phone == null) {
            return StubServer.fail(BAD_REQUEST, "手机号无效");
        }
        if (!codeMatches("login", phone, r.field("verifyCode"))) {
            return StubServer.fail(WRONG_VERIFY_CODE, "验证码错误");
        }
        String openId = null;
        if (r.field("thirdPartyCode") != null) {
            openId = thirdPartyCodes.get(r.field("thirdPartyCode"));
            if (openId == null) {
                return StubServer.fail(INVALID_AUTHORIZATION, "授权已失效");
            }
        }
        User user = createUser(phone, r.field("age"), r.field("adultIdentify"));
        if (user == null) {
            return StubServer.fail(ALREADY_REGISTERED, "该手机号已注册");
        }
        if (openId != null) {
            bindThirdParty(user, openId);
        }
        verifyCodes.remove("login:" + phone);
        return StubServer.ok(loginResult(user));
    }

    private JsonObject signUpByOneTapToken(StubServer.Request r) {
        String phone = oneTapTokens.get(String.valueOf(r.field("token")));
        if (phone == null) {
            return StubServer.fail(INVALID_AUTHORIZATION, "一键登录授权已失效");
        }
        User user = createUser(phone, r.field("age"), r.field("adultIdentify"));
        if (user == null) {
            return StubServer.fail(ALREADY_REGISTERED, "该手机号已注册");
        }
        return StubServer.ok(loginResult(user));
    }

    private JsonObject resetPassword(StubServer.Request r) {
        String phone = r.field("username");
        String password = r.field("password");
        User user = phone == null ? null : usersByPhone.get(phone);
        if (user == null) {
            return StubServer.fail(NOT_REGISTERED, "账号未注册");
        }
        if (password == null || password.isEmpty()) {
            return StubServer.fail(BAD_REQUEST, "密码不能为空");
        }
        if (!codeMatches("forget", phone, r.field("verifyCode"))) {
            return StubServer.fail(WRONG_VERIFY_CODE, "验证码错误");
        }
        verifyCodes.remove("forget:" + phone);
        user.password = password;
        // The app stores the answer as a login, so the reset signs the user in.
        return StubServer.ok(loginResult(user));
    }

    // ---- helpers ----

    boolean codeMatches(String purpose, String phone, String code) {
        String expected = verifyCodes.get(purpose + ":" + phone);
        return expected != null && expected.equals(code);
    }

    synchronized User createUser(String phone, String age, String adultIdentify) {
        if (usersByPhone.containsKey(phone)) {
            return null;
        }
        User user = new User(String.valueOf(nextParentId.getAndIncrement()), phone);
        addChild(user, age, adultIdentify);
        usersByPhone.put(phone, user);
        return user;
    }

    private void addChild(User user, String age, String adultIdentify) {
        Child child = new Child(String.valueOf(nextChildId.getAndIncrement()));
        child.age = age;
        if ("1".equals(adultIdentify)) {
            child.adultIdentify = "1";
            // A new adult learner fills in the enrolment form first (BabyInfo.IDENTIFY_NEW_BABY).
            child.bizType = "2";
        }
        synchronized (user.children) {
            user.children.add(child);
        }
    }

    private void bindThirdParty(User user, String openId) {
        synchronized (user.thirdPartyIds) {
            user.thirdPartyIds.add(openId);
        }
    }

    /** The LoginResult the app parses (vklogincore.internal.LoginResult). */
    private JsonObject loginResult(User user) {
        String token = issueToken(user);

        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        result.add("setcookie", cookies("token=" + token));
        JsonObject studentList = new JsonObject();
        JsonObject parent = new JsonObject();
        parent.addProperty("id", user.id);
        studentList.add("parent", parent);
        JsonArray babys = new JsonArray();
        JsonArray bindings = new JsonArray();
        synchronized (user.children) {
            for (Child child : user.children) {
                JsonObject baby = new JsonObject();
                baby.addProperty("id", child.id);
                baby.addProperty("englishName", child.englishName);
                baby.addProperty("chineseName", child.chineseName);
                baby.addProperty("gender", child.gender);
                baby.addProperty("avatar", child.avatar);
                baby.addProperty("avatarUrl", child.avatar);
                baby.addProperty("lifeCycle", child.lifeCycle);
                baby.addProperty("adultIdentify", child.adultIdentify);
                baby.addProperty("bizType", child.bizType);
                JsonObject item = new JsonObject();
                item.add("baby", baby);
                item.addProperty("lifeCycle", child.lifeCycle);
                item.add("setCookies", cookies("babyId=" + child.id));
                babys.add(item);
                JsonObject binding = new JsonObject();
                binding.addProperty("adultId", Long.parseLong(user.id));
                binding.addProperty("kidId", Long.parseLong(child.id));
                bindings.add(binding);
            }
        }
        studentList.add("babys", babys);
        studentList.add("kidAdultBindingList", bindings);
        result.add("studentList", studentList);
        result.addProperty("function", "");
        return result;
    }

    /** A new session token for user. */
    String issueToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, user);
        return token;
    }

    static JsonArray cookies(String cookie) {
        JsonArray list = new JsonArray();
        JsonObject entry = new JsonObject();
        entry.addProperty("url", ".learning.example");
        entry.addProperty("setCookie", cookie + "; Path=/");
        list.add(entry);
        return list;
    }

    private static List<Map<String, String>> regions() {
        String[][] rows = {
                {"1", "China", "中国", "CN", "86", "100"},
                {"2", "Hong Kong", "中国香港", "HK", "852", "90"},
                {"3", "Macao", "中国澳门", "MO", "853", "80"},
                {"4", "Taiwan", "中国台湾", "TW", "886", "70"},
                {"5", "United States", "美国", "US", "1", "60"},
                {"6", "United Kingdom", "英国", "GB", "44", "50"},
                {"7", "Singapore", "新加坡", "SG", "65", "40"},
        };
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] row : rows) {
            list.add(Map.of("id", row[0], "country", row[1], "countryCnName", row[2],
                    "enCode", row[3], "countryCode", row[4], "weight", row[5]));
        }
        return list;
    }

    private static String decrypt(String cipherText) {
        if (cipherText == null || cipherText.isEmpty()) {
            return null;
        }
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(LOGIN_PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
