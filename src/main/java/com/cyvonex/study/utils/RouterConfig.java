/*
 * Holds route path constants grouped by module; each path is its group prefix plus a name, so
 * user.login is "/user/signup" and setting.login is "/setting/root".
 */
package com.cyvonex.study.utils;

/**
 *  说明：路由表，建议：一个模块对应一个数据表
 */

public class RouterConfig {

    public static class user {
        /**
         * Declared before the paths because static fields initialise in text order; if moved below
         * them, the paths would read null for the prefix.
         */
        private static String group = "/user/";

        public static String login = group + "signup";
        public static String forgetpassword = group + "forgetpassword";
        public static String changekid = group + "changekid";
        public static String refreshtoken = group + "refreshtoken";
        public static String resetpassword = group + "resetpassword";
    }

    public static class setting {
        private static String group = "/setting/";

        public static String login = group + "root";
    }
}
