/*
 * Holds two process-wide Nymph instances, one for APM logs and one for business logs. Each is
 * created once by its synchronized init method and read through its getter. The init methods
 * register the report object as the builder's listener before building, so it is attached before
 * the LogStore exists. The getters throw instead of creating an instance, so init must run first.
 */
package cn.com.cyvonex.nymph;

import cn.com.cyvonex.log.LogStore;

public class NymphRepositories {
    private static Nymph apmInstance;
    private static Nymph businessInstance;


    public static Nymph getApmInstance() {
        if (apmInstance == null)
            throw new NullPointerException("must invoke initApmInstance before get");
        return apmInstance;
    }

    public static Nymph getBusinessInstance() {
        if (businessInstance == null)
            throw new NullPointerException("must invoke initBusinessInstance before get");
        return businessInstance;
    }


    public static synchronized void initApmInstance(LogStore.Builder builder, ApmReport apmReport){
        // A second call is ignored, along with its builder and report.
        if (apmInstance != null)
            return;
        apmReport.setUseEncrypt(builder.isUseEncrypt());
        builder.listener(apmReport);
        apmInstance = new Nymph(builder);
    }

    public static synchronized void initBusinessInstance(LogStore.Builder builder, BusinessReport businessReport){
        if (businessInstance != null)
            return;
        builder.listener(businessReport);
        businessInstance = new Nymph(builder);
    }

}
