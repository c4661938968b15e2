/*
 * Holds remotely delivered fallback rules for web page hosts and rewrites a URL's host from them.
 * The remote config listener passes JSON to parseConfig, which fills domains and errorCodes.
 * resolveHost then picks the host to use before a load. redirectHost moves to the next host in the
 * list when a load fails with a configured error code. Both methods share and change the same
 * maps, and both report each change through Statistician. Until a config has arrived, domains and
 * errorCodes are null and neither method changes a URL.
 */
package com.cyvonex.app.lib.hybrid.config;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.cyvonex.app.lib.evmonitor.Statistician;
import com.cyvonex.app.lib.rc.iinterface.CustomConfigListener;

import remoteconfig.RemoteConfigManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ParkedDomainConfig {

    // 停靠域名错误码配置：当出现errorCode中的错误时，重定向新的域名重试
    public List<Integer> errorCodes;
    // 停靠域名的配置 Key:当前使用的真实域名(或域名修改后的域名) Value:停靠域名
    public Map<String, LinkedList<String>> domains;
    // 已尝试替换过的域名:因为多域名配置的原因，同一个原始域名可被修改过一次+最后一个真实域名
    // 例如：原始域名为A:初次请求失败后变为B，B又失败时变为C，此时记录key:C value:A；当C失败后，不再进行替换
    public Map<String, String> redirectedHosts;
    // 停靠域名配置的key
    public static final String CONFIG_KEY = "h5_parked_domain_config";
    /**
     * Created lazily by getInstance; the lock only covers creation, not later reads or changes of
     * the maps.
     */
    public static ParkedDomainConfig INSTANCE;

    private ParkedDomainConfig(){}

    /**
     * Applies a raw config string to the given instance; the remote config listener calls this on
     * every update.
     */
    public static void updateConfig(ParkedDomainConfig parkedDomainConfig, String config) {
        parkedDomainConfig.parseConfig(config);
    }

    public static ParkedDomainConfig getInstance() {
        if (null == INSTANCE) {
            synchronized (ParkedDomainConfig.class) {
                if (null == INSTANCE) {
                    INSTANCE = new ParkedDomainConfig();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 从停靠域名配置文件中获取目标host：一个域名有多目标时，用第一个
     */
    public String resolveHost(String url){
        if(TextUtils.isEmpty(url)) {
            return url;
        }
        String newUrl = null;
        if(domains != null){
            for(Map.Entry<String, LinkedList<String>> entry : domains.entrySet()){
                if(matchDomain(url, entry.getKey())){
                    if(entry.getValue() != null){
                        newUrl = buildRedirectUrl(url, entry.getValue().getFirst());
                    }
                    break;
                }
            }
        }

        // Reached only when no domains key matched. After a list has been used up, a URL on its
        // last host is mapped back to the list's key.
        if(newUrl == null && redirectedHosts != null){
            for(Map.Entry<String, String> entry : redirectedHosts.entrySet()){
                if(matchDomain(url, entry.getKey())) {
                    newUrl = buildRedirectUrl(url, entry.getValue());
                    break;
                }
            }
        }

        if(newUrl != null){
            // 记录上报
            reportHostChange(null, null, url, newUrl);
        }

        return (null != newUrl) ? newUrl : url;
    }

    /**
     * An empty string, invalid JSON or a missing domain object clears domains and errorCodes;
     * redirectedHosts is left as it is. A config with errorCode but no domain is cleared as a
     * whole.
     */
    public final void parseConfig(String configString) {
        if(TextUtils.isEmpty(configString)){
            domains = null;
            errorCodes = null;
            return;
        }

        ConfigInfo info = null;
        try{
            info = new Gson().fromJson(configString, ConfigInfo.class);
        }catch (Exception ignore){

        }
        if(info != null && info.domain != null){
            for(Map.Entry<String, LinkedList<String>> entry : info.domain.entrySet()){
                if(entry != null && entry.getValue() != null){
                    // 将key插入值列表的第一个，保证当key本身是可用域名时也可以被匹配到
                    entry.getValue().addFirst(entry.getKey());
                }
            }
            domains = info.domain;
            errorCodes = info.errorCode;
        }else {
            domains = null;
            errorCodes = null;
        }
    }

    public void registerConfigListener() {
        // 注册为监听器，读取停靠域名配置文件
        RemoteConfigManager.getInstance().addCustomListener(CONFIG_KEY,
                new CustomConfigListener(){

                    @Override
                    public void onConfigComming(String s) {
                        ParkedDomainConfig.updateConfig(ParkedDomainConfig.this, s);
                    }
                });
    }

    /**
     * 验证url中的域名是否与存储的域名相同
     */
    public final boolean matchDomain(String url, String domain) {
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(domain)) return false;
        if(url.startsWith("http://")) {
            url = url.substring("http://".length());
        }else if(url.startsWith("https://")) {
            url = url.substring("https://".length());
        }
        String urlPath = null;
        int index = url.indexOf("/");
        if(index >= 0) {
            urlPath = url.substring(index);
            url = url.substring(0, index);
        }
        String path = null;
        index = domain.indexOf("/");
        if(index >= 0) {
            path = domain.substring(index);
            domain = domain.substring(0, index);
        }
        boolean result = url.equals(domain);
        if(urlPath != null && path != null) {
            result = result & urlPath.startsWith(path);
        }
        return result;
    }

    /**
     * A null or empty list makes redirectHost always return null.
     */
    public final boolean containsErrorCode(int errorCode){
        if(errorCodes == null || errorCodes.size() == 0) return false;
        for(Integer integer : errorCodes){
            if(integer.intValue() == errorCode){
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the rewritten URL, or null when the error code is not configured, no list head
     * matches, or the list has just run out. The list head is the host in use, and it is removed
     * on each call. For example, ["a.com", "b.com"] on failure at a.com gives b.com. A second
     * failure at b.com empties the list, records b.com→a.com in redirectedHosts and removes the
     * key, so further failures return null.
     */
    public String redirectHost(String url, int errorCode, String errorInfo) {
        // 错误码不在设定范围内，不替换
        if(!containsErrorCode(errorCode)){
            return null;
        }

        String newUrl = null;
        // 寻找需要替换的域名，将原域名从值列表中移除，若值列表中还有域名，选取第一个，若值列表空了，不再替换
        if(domains != null){
            for(Map.Entry<String, LinkedList<String>> entry : domains.entrySet()){
                if(entry == null) continue;
                LinkedList<String> hosts = entry.getValue();
                if(hosts == null) continue;
                if(matchDomain(url, hosts.getFirst())){
                    String key = hosts.removeFirst();
                    if(hosts.size() == 0){
                        // 若值列表已空，将key记录到redirectedHosts中，防止无限重试
                        if(redirectedHosts == null){
                            redirectedHosts = new HashMap<>();
                        }
                        redirectedHosts.put(key, entry.getKey());
                        domains.remove(entry.getKey());
                    } else {
                        newUrl = buildRedirectUrl(url, hosts.getFirst());
                    }

                    break;
                }
            }
        }

        if(newUrl != null){
            // 记录上报
            reportHostChange(errorCode, errorInfo, url, newUrl);
        }
        return newUrl;
    }

    /**
     * Keeps the scheme, path, query and fragment of originUrl and swaps only its authority. Any
     * path on newHost is cut off, so "b.com/x" becomes "b.com"; a leading slash is not cut.
     * Returns null for empty input or a parse failure.
     */
    public final String buildRedirectUrl(String originUrl, String newHost){
        if(TextUtils.isEmpty(originUrl) || TextUtils.isEmpty(newHost)){
            return null;
        }
        String resultUrl = null;
        int pathIndex = newHost.indexOf("/");
        if(pathIndex > 0) {
            newHost = newHost.substring(0, pathIndex);
        }
        try{
            Uri uri = Uri.parse(originUrl);
            if(uri != null){
                resultUrl = uri.buildUpon().authority(newHost).build().toString();
            }
        }catch (Exception ignore){

        }
        return resultUrl;
    }

    @Keep
    public class ConfigInfo{
        // 错误码
        public List<Integer> errorCode;
        // 停靠域名
        public Map<String, LinkedList<String>> domain;
    }

    /**
     * putOpt skips null values, so reports from resolveHost carry no errorCode or errorInfo.
     */
    public final void reportHostChange(Integer errorCode, String message, String originUrl, String newUrl) {
        JSONObject params = new JSONObject();
        try{
            params.putOpt("event", "business");
            params.putOpt("errorCode", errorCode);
            params.putOpt("errorInfo", message);
            params.putOpt("host", originUrl);
            params.putOpt("url", newUrl);
        }catch (Exception ignore){

        }
        Statistician.getInstance().track(Statistician.Destination.nymph, "h5HostChange", params);
    }
}
