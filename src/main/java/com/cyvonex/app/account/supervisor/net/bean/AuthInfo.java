/*
 * Response holder that is filled by deserialization and has getters only; the useful data sits in
 * the nested DataBean.
 */
package com.cyvonex.app.account.supervisor.net.bean;

import java.util.List;

/**
 * The signed-in parent's auth info: the token and the cookies to set for the web pages.
 */
public class AuthInfo {

    public static class DataBean {

        private String token;
        /**
         * One entry per URL, each carrying the cookie string to set for that URL.
         */
        private List<SetcookieBean> setcookie;

        public String getToken() {
            return token;
        }

        public List<SetcookieBean> getSetcookie() {
            return setcookie;
        }

        /**
         * url and setCookie are read together; a caller sets the cookie value for the matching
         * url.
         */
        public static class SetcookieBean {

            private String url;
            private String setCookie;

            public String getUrl() {
                return url;
            }

            public String getSetCookie() {
                return setCookie;
            }
        }
    }
}
