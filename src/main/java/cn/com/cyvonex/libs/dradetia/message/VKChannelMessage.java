/*
 * Serializable holder for one channel message, all of its fields public. A message carries a user,
 * a service, a data id and a byte payload. It also has optional routing details: target, host URL,
 * tag, target service name, business id, a unit-business flag and a timeout. Construct it with
 * either the full or the short constructor, then fill the remaining optional fields through the
 * setters.
 */
package cn.com.cyvonex.libs.dradetia.message;

import java.io.Serializable;
import java.net.URL;

public final class VKChannelMessage implements Serializable {

    public String userId;
    public String serviceId;
    public String dataId;
    public String target;
    public String tag;
    public URL host;
    public byte[] data;
    /**
     * False unless setIsUnitBusiness changes it; timeout likewise stays 0 until setTimeOut is
     * called.
     */
    public boolean isUnitBusiness = false;
    public int timeout;
    public String targetServiceName;
    public String businessId;

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setHost(URL host) {
        this.host = host;
    }

    public void setIsUnitBusiness(boolean unitBusiness) {
        isUnitBusiness = unitBusiness;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTargetServiceName(String targetServiceName) {
        this.targetServiceName = targetServiceName;
    }

    public void setTimeOut(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Full form sets the routing fields target, host and businessId as well as the four core
     * fields.
     */
    public VKChannelMessage(String userId,
                            String serviceId,
                            byte[] data,
                            String dataId,
                            String target, URL host, String businessId) {
        this.userId = userId;
        this.serviceId = serviceId;
        this.data = data;
        this.dataId = dataId;
        this.target = target;
        this.host = host;
        this.businessId = businessId;
    }

    /**
     * Short form sets only the four core fields, so target, host, businessId, tag and
     * targetServiceName stay null.
     */
    public VKChannelMessage(String userId,
                            String serviceId,
                            byte[] data,
                            String dataId) {
        this.userId = userId;
        this.serviceId = serviceId;
        this.data = data;
        this.dataId = dataId;
    }
}
