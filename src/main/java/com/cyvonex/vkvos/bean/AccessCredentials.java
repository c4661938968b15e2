/*
 * Holds the upload credentials for one storage target: bucket, cloud, endpoints, key prefix,
 * region, tag, an opaque token string and an expiry, all set and read through plain accessors with
 * no checks. CosStorageCloud reads region, bucket, token and expires from it, and parses the token
 * as JSON into a CosToken.
 */
package com.cyvonex.vkvos.bean;

import com.cyvonex.vkvos.utils.StringMap;

public class AccessCredentials {
    private String bucket;
    private String cloud;
    private String endpoint;
    /**
     * Expiry in seconds since the epoch, since isExpired multiplies it by 1000 before comparing it
     * with the millisecond clock.
     */
    private long expires;

    private StringMap ext;

    private String intranetEndpoint;
    private String prefix;
    private String region;
    private String tag;
    private String token;

    public String getBucket() {
        return this.bucket;
    }

    public String getCloud() {
        return this.cloud;
    }

    public String getEndpoint() {
        return this.endpoint;
    }

    public long getExpires() {
        return this.expires;
    }

    public StringMap getExt() {
        return this.ext;
    }

    public String getIntranetEndpoint() {
        return this.intranetEndpoint;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public String getRegion() {
        return this.region;
    }


    public String getTag() {
        return this.tag;
    }

    public String getToken() {
        return this.token;
    }


    /**
     * The comparison is strict, so at exactly expires * 1000 ms the credentials still count as
     * valid. An unset expires of 0 makes them expired at once; for example, expires = 5 expires
     * once the clock passes 5000 ms.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() > this.expires * 1000L;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCloud(String cloud) {
        this.cloud = cloud;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public void setExt(StringMap ext) {
        this.ext = ext;
    }

    public void setIntranetEndpoint(String intranetEndpoint) {
        this.intranetEndpoint = intranetEndpoint;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
