/*
 * Turns a released module's project.json into a RouterTable, caches it in HyBooster and saves it
 * through DaoCenter. A custom mapping set on HyBooster takes over parsing completely, and its
 * result is kept only if available() returns true; otherwise the built-in parser reads the
 * resources object of the JSON.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

import cn.com.cyvonex.libs.hybooster.HyBooster;
import cn.com.cyvonex.libs.hybooster.log.HyboosterLog;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 解析本地离线资源文件
 */

public final class UrlMapping {

    /**
     * Keeps everything before the last '/', so .../files/hybooster/100/project.json gives
     * .../files/hybooster/100; the path must contain a '/'.
     */
    private static String getLocalPre(String path) {
//        /data/user/0/cn.com.cyvonex.libs.hybooster/files/hybooster/100/project.json
        return path.substring(0, path.lastIndexOf("/"));
    }

    public static void parseRouterTable(String moduleName, String version, String projectPath) {
        if (HyBooster.getInstance().getCustomUrlMapping() != null) {
            RouterTable table = HyBooster.getInstance().getCustomUrlMapping().parse(moduleName, version, projectPath);
            if (table != null && table.available()) {
                HyBooster.getInstance().addRouterTable(table);
                DaoCenter.getInstance().update(table);
            }
        } else {
            // A missing project file is skipped without any log or callback.
            File file = new File(projectPath);
            if (file.exists()) {
                try {
                    Reader fileReader = new FileReader(projectPath);
                    StringBuilder builder = new StringBuilder();
                    char[] buffer = new char[2048];
                    int len = -1;
                    while (-1 != (len = fileReader.read(buffer))) {
                        builder.append(buffer, 0, len);
                    }
                    fileReader.close();
                    String content = builder.toString();
                    JSONObject projectJson = new JSONObject(content);
                    projectJson.optString("projectId");
                    // parse router table
                    Map<String, String> routerTable = new HashMap<>();
                    JSONObject resources = projectJson.optJSONObject("resources");
                    if (resources != null) {
                        Iterator<String> it = resources.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            String localRes = resources.optString(key);
                            // Values are appended without a separator, so a resource value
                            // /js/a.js in a project at /d/2/project.json maps to /d/2/js/a.js.
                            routerTable.put(key, getLocalPre(projectPath) + localRes);
                        }
                    }

                    HyboosterLog.print("配置文件解析完成");

                    // This table gets empty base URLs and is cached and stored without the
                    // available() check that the custom path applies.
                    RouterTable table = new RouterTable(moduleName);
                    table.version = version;
                    table.baseUrl = "";
                    table.baseStaticUrl = "";
                    table.items.putAll(routerTable);


                    HyBooster.getInstance().addRouterTable(table);
                    DaoCenter.getInstance().update(table);

                    HyboosterLog.print("完成数据库更新入库 " + routerTable.size() + " 条离线数据");
                } catch (Exception e) {
                    // A read or JSON error is only logged; in that case nothing is cached or
                    // stored.
                    HyboosterLog.print("配置文件解析失败 " + projectPath + " : " + e);
                }
            }
        }
    }
}
