package com.cyvonex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import api.AccountApi;
import app.account.login.LoginFlags;

/**
 * Stands in for the parent app's account API (host APIConfig.sParentAppHost; paths and keys in
 * api.AccountApi) over the parents AccountService keeps: the signed-in parent's auth info (told
 * by the Authorization header, the session token), sign-up with an SMS code, and each child's
 * paid and trial marks. A request without a valid token is answered with HTTP 401.
 */
public class ParentAppService {

    public static final int NO_SUCH_CHILD = 120101;

    private final AccountService accounts;
    private final Map<String, Boolean> paid = new ConcurrentHashMap<>();
    private final Map<String, Boolean> trial = new ConcurrentHashMap<>();

    ParentAppService(AccountService accounts) {
        this.accounts = accounts;
    }

    void register(StubServer server) {
        server.route("/" + AccountApi.PATH_AUTH_INFO, this::authInfo);
        server.route("/" + AccountApi.PATH_SIGN_UP, this::signUp);
        server.route("/" + AccountApi.PATH_PAID_STATUS, this::paidStatus);
        server.route("/" + AccountApi.PATH_PAID_TRAIL, this::paidTrail);
    }

    /** Sets a child's marks, as buying a course or starting a trial would. */
    public void setPaid(String childId, boolean isPaid, boolean isTrial) {
        paid.put(childId, isPaid);
        trial.put(childId, isTrial);
    }

    private AccountService.User signedIn(StubServer.Request r) {
        List<String> authorization = r.headers.get("Authorization");
        return authorization == null || authorization.isEmpty() ? null : accounts.userForToken(authorization.get(0));
    }

    private JsonObject authInfo(StubServer.Request r) {
        AccountService.User user = signedIn(r);
        if (user == null) {
            return StubServer.unauthorized("登录已失效");
        }
        return StubServer.ok(authInfo(user, r.headers.get("Authorization").get(0)));
    }

    private JsonObject signUp(StubServer.Request r) {
        Map<String, String> form = r.form();
        String phone = form.get(AccountApi.KEY_MOBILE);
        if (phone == null || phone.isEmpty()) {
            return StubServer.fail(AccountService.BAD_REQUEST, "手机号不能为空");
        }
        if (!accounts.codeMatches("login", phone, form.get(AccountApi.KEY_VERIFY_CODE))) {
            return StubServer.fail(AccountService.WRONG_VERIFY_CODE, "验证码错误");
        }
        AccountService.User user = accounts.createUser(phone, null, null);
        if (user == null) {
            return StubServer.fail(AccountService.ALREADY_REGISTERED, "该手机号已注册");
        }
        user.password = form.get(AccountApi.KEY_PASSWORD);
        return StubServer.ok(authInfo(user, accounts.issueToken(user)));
    }

    private JsonObject paidStatus(StubServer.Request r) {
        AccountService.User user = signedIn(r);
        if (user == null) {
            return StubServer.unauthorized("登录已失效");
        }
        String childId = r.query.get(AccountApi.KEY_BABY_ID);
        if (!hasChild(user, childId)) {
            return StubServer.fail(NO_SUCH_CHILD, "学生不存在");
        }
        return StubServer.ok(paid.getOrDefault(childId, false));
    }

    private JsonObject paidTrail(StubServer.Request r) {
        AccountService.User user = signedIn(r);
        if (user == null) {
            return StubServer.unauthorized("登录已失效");
        }
        String childId = r.query.get(AccountApi.KEY_BABY_ID);
        if (!user.id.equals(r.query.get(AccountApi.KEY_PARENT_ID)) || !hasChild(user, childId)) {
            return StubServer.fail(NO_SUCH_CHILD, "学生不存在");
        }
        LoginFlags flags = new LoginFlags();
        flags.rememberAccount = paid.getOrDefault(childId, false);
        flags.autoLogin = trial.getOrDefault(childId, false);
        return StubServer.ok(flags);
    }

    private static boolean hasChild(AccountService.User user, String childId) {
        synchronized (user.children) {
            for (AccountService.Child child : user.children) {
                if (child.id.equals(childId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The token and the cookies of the parent and of each child. */
    private static JsonObject authInfo(AccountService.User user, String token) {
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        JsonArray cookies = AccountService.cookies("token=" + token);
        synchronized (user.children) {
            for (AccountService.Child child : user.children) {
                cookies.addAll(AccountService.cookies("babyId=" + child.id));
            }
        }
        data.add("setcookie", cookies);
        return data;
    }
}
