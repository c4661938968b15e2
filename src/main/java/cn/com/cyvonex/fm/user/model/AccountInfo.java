/*
 * Holds a signed-in account as plain fields with getters and setters: an id, a name, a token, the
 * parent's cookies, and a list of children, each with its own cookies. Nothing is checked or
 * derived, so every getter returns exactly what was last set, or null if nothing was. @Keep sits
 * on the outer class and on both nested classes, which stops code shrinking from removing or
 * renaming them or their members.
 */
package cn.com.cyvonex.fm.user.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AccountInfo {

    private String id;
    private String name;
    private String token;
    /**
     * Cookies are kept as url and cookie pairs: one list here for the parent, and one per child in
     * BabyInfo.
     */
    private List<Cookies> parentCookies;
    /**
     * Setters store the given list reference as it is, with no copy, so later changes to the
     * caller's list show through the getter.
     */
    private List<BabyInfo> babys;

    public List<BabyInfo> getBabys() {
        return babys;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Cookies> getParentCookies() {
        return parentCookies;
    }

    public String getToken() {
        return token;
    }

    public void setBabys(List<BabyInfo> babys) {
        this.babys = babys;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentCookies(List<Cookies> parentCookies) {
        this.parentCookies = parentCookies;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Keep
    public static class BabyInfo {

        private String adultIdentify;
        private String avatarUrl;
        private List<Cookies> babyCookies;
        private String englishName;
        private String id;
        private String lifeCycle;

        public String getAdultIdentify() {
            return adultIdentify;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public List<Cookies> getBabyCookies() {
            return babyCookies;
        }

        public String getEnglishName() {
            return englishName;
        }

        public String getId() {
            return id;
        }

        public String getLifeCycle() {
            return lifeCycle;
        }

        public void setAdultIdentify(String adultIdentify) {
            this.adultIdentify = adultIdentify;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setBabyCookies(List<Cookies> babyCookies) {
            this.babyCookies = babyCookies;
        }

        public void setEnglishName(String englishName) {
            this.englishName = englishName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLifeCycle(String lifeCycle) {
            this.lifeCycle = lifeCycle;
        }
    }

    /**
     * A single cookie string paired with the url it belongs to. Both the parent and the child
     * lists use this type.
     */
    @Keep
    public static class Cookies {

        private String cookie;
        private String url;

        public String getCookie() {
            return cookie;
        }

        public String getUrl() {
            return url;
        }

        public void setCookie(String cookie) {
            this.cookie = cookie;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
