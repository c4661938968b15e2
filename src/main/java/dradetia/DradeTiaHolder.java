/*
 * Holds the shared DradeTia config: init keeps the first config it stores and ignores later calls,
 * and getInstance returns null before that.
 */
package dradetia;

import cn.com.cyvonex.libs.dradetia.DradeTia;

public class DradeTiaHolder {

    public static DradeTia instance;

    public static DradeTia getInstance() {
        return instance;
    }

    /**
     * 一处初始化
     */
    public static void init(DradeTia config) {
        if (instance == null) {
            instance = config;
        }
    }
}
