/*
 * Serializable bean holding the credentials and target location for one upload, as plain string
 * and int fields plus a list of keys. Each setter stores what it is given and each getter returns
 * it as stored, with no validation, so unset fields stay null or 0.
 */
package cn.com.cyvonex.widget.func.upload.bean;

import java.io.Serializable;
import java.util.List;

public class UploadAccessToken implements Serializable
{
    private String bucket;
    /**
     * An int that was never set reads as 0, which cannot be told apart from a real id of 0;
     * storageId behaves the same way.
     */
    private int bucketId;
    private String cloud;
    private String endpoint;
    /**
     * Kept as raw text with no parsing here, so any check against the current time is left to the
     * caller.
     */
    private String expiration;
    /**
     * The setter keeps the caller's list reference and the getter hands back that same reference,
     * so changes made through either side are visible to the other.
     */
    private List<String> keys;
    private String region;
    private int storageId;
    private String token;

    public String getBucket()
    {
        return bucket;
    }

    public int getBucketId()
    {
        return bucketId;
    }

    public String getCloud()
    {
        return cloud;
    }

    public String getEndpoint()
    {
        return endpoint;
    }

    public String getExpiration()
    {
        return expiration;
    }

    public List<String> getKeys()
    {
        return keys;
    }

    public String getRegion()
    {
        return region;
    }

    public int getStorageId()
    {
        return storageId;
    }

    public String getToken()
    {
        return token;
    }

    public void setBucket(String bucket)
    {
        this.bucket = bucket;
    }

    public void setBucketId(int bucketId)
    {
        this.bucketId = bucketId;
    }

    public void setCloud(String cloud)
    {
        this.cloud = cloud;
    }

    public void setEndpoint(String endpoint)
    {
        this.endpoint = endpoint;
    }

    public void setExpiration(String expiration)
    {
        this.expiration = expiration;
    }

    public void setKeys(List<String> keys)
    {
        this.keys = keys;
    }

    public void setRegion(String region)
    {
        this.region = region;
    }

    public void setStorageId(int storageId)
    {
        this.storageId = storageId;
    }

    public void setToken(String token)
    {
        this.token = token;
    }
}
