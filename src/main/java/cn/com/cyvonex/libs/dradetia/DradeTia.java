/*
 * Sets up and wraps a client for OrangeConfig remote configuration and the ACCS message channel.
 * The Builder collects keys, hosts, channel and options, and build2 runs the private constructor.
 * The constructor validates the builder, prepares a size-capped log file, and configures and
 * initialises OrangeConfig. It then starts a background thread that initialises the ACCS client
 * and binds the app. The instance is published through DradeTiaHolder so channel callbacks in
 * CoreReceiver and the channel services can log and notify. Later, the bind, user and send methods
 * call the ACCS client, fetching it lazily if the thread has not set it yet, and the config
 * methods forward to OrangeConfig.
 */
package cn.com.cyvonex.libs.dradetia;

import android.app.Application;
import android.text.TextUtils;

import anet.channel.SessionCenter;
import anet.channel.util.ALog;

import cn.com.cyvonex.libs.dradetia.core.BaseVKChannelService;
import cn.com.cyvonex.libs.dradetia.core.CoreReceiver;
import cn.com.cyvonex.libs.dradetia.core.EmasInfo;
import cn.com.cyvonex.libs.dradetia.core.EmasListener;
import cn.com.cyvonex.libs.dradetia.listener.VKConfigListener;
import cn.com.cyvonex.libs.dradetia.message.VKChannelMessage;
import cn.com.cyvonex.libs.dradetia.message.VKChannelMessageExtraInfo;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dradetia.ActivityLifecycleTracker;
import dradetia.Candidate;
import dradetia.ConfigConverter;
import dradetia.ErrorMessages;
import dradetia.DradeTiaHolder;
import dradetia.RookieConstants;

/**
 * Emas engine
 */
public class DradeTia {

    /**
     * Static and public, so the value set before build2 is the one used; the constructor reads it
     * when configuring OrangeConfig.
     */
    public static String dcHost = "aserver-emas.example";

    /**
     * Read both by the constructor, which sets it as the ack host only when non-empty, and by the
     * background thread through getAccsHost() as the in-app and channel host.
     */
    public static String accsHost = "accs-emas.example";

    public boolean enabled;

    /**
     * Created under the app's external files directory even when logging is off; writeLog only
     * appends while logEnabled is true.
     */
    public File logFile;

    public boolean logEnabled;

    /**
     * May be null, in which case notifyReceiver drops every event.
     */
    public EmasListener emasListener;

    /**
     * Null until the constructor's background thread finishes ACCS initialisation or
     * ensureAccsClient obtains it; while it stays null, the bind methods do nothing and the send
     * methods return an empty string.
     */
    public ACCSClient accsClient;

    private DradeTia(Builder builder) {
        if (builder == null) throw new NullPointerException("builder cannot be null");
        // Throws before any side effect, and may fill in a default channel on the builder.
        checkBuilder(builder);

        logFile = new File(builder.application.getExternalFilesDir("emas_log"), "log.txt");
        // The cap is 64 * 1024 = 65536 bytes: a 70000-byte file is deleted and recreated empty
        // below, so the log restarts at the next build once it outgrows the cap; a failed
        // createNewFile is only printed.
        if (logFile.exists() && logFile.length() > 64 * 1024) logFile.delete(); //if log file gt 64k,delete it
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        this.emasListener = builder.emasListener;

        this.logEnabled = builder.debug;

        RookieConstants.setEnvironment(builder.buildType);

        // The debug flag drives both libraries' log settings as well as writeLog.
        ALog.setUseTlog(builder.debug);
        com.taobao.accs.utl.ALog.setPrintLog(builder.debug);

        OConfig.Builder oBuilder = new OConfig.Builder()
                .setAppKey(builder.appKey)
                .setAppSecret(builder.appSecret)
                .setAppVersion(ErrorMessages.getAppVersionName(builder.application))
                .setDcHost(dcHost)
                .setIndexUpdateMode(2);
        if (!TextUtils.isEmpty(accsHost)) oBuilder.setAckHost(accsHost);

        // Candidates must be added before init below; a null or empty list adds none.
        if (builder.candidates != null && builder.candidates.size() > 0) {
            for (Candidate candidate : builder.candidates) {
                OrangeConfig.getInstance().addCandidate(ConfigConverter.toOCandidate(candidate));
            }
        }

        OrangeConfig.getInstance().init(builder.application, oBuilder.build());
        // A new tracker is registered on every build, so building twice leaves two registered.
        builder.application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        initSessionCenter(builder);
        // Runs before the ACCS thread starts, so the default CoreReceiver's map already holds the
        // builder's entries when bindApp runs.
        registerChannelServices(builder);
        // ACCS setup runs off the caller's thread, so the constructor and build2 return before
        // accsClient is set; any exception is only printed and leaves accsClient null for
        // ensureAccsClient to retry later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ACCSClient.setEnvironment(builder.application.getApplicationContext(), 0);

                    IAppReceiver receiver = null;
                    AccsClientConfig config = new AccsClientConfig.Builder().setAppKey(builder.appKey).
                            setAppSecret(builder.appSecret)
                            .setInappHost(getAccsHost())
                            .setInappPubKey(12)
                            .setChannelHost(getAccsHost())
                            .setChannelPubKey(12)
                            .setTag("default")
                            .setConfigEnv(0)
                            .setDisableChannel(true)
                            .build();
                    ACCSClient.init(builder.application, config);
                    // The tag "default" matches setTag above and the lookup in ensureAccsClient.
                    accsClient = ACCSClient.getAccsClient("default");

                    if (accsClient != null) {
                        // A receiver from the builder replaces CoreReceiver entirely, including
                        // its service map and the onBindApp step that binds the core service.
                        if (builder.receiver != null) receiver = builder.receiver;
                        else receiver = new CoreReceiver();
                        // Published before the bind, whose answer may come before build2 returns:
                        // CoreReceiver binds the core service through the holder.
                        DradeTiaHolder.init(DradeTia.this);
                        // The channel is never empty here, since checkBuilder substitutes a
                        // default.
                        accsClient.bindApp(builder.channel, receiver);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public boolean isLogEnabled() {
        return this.logEnabled;
    }

    public static String getAccsHost() {
        return accsHost;
    }

    /**
     * Opens the file in append mode on each call and closes it through try-with-resources; each
     * entry ends with a newline and a carriage return.
     */
    public void writeLog(String log) {
        if (!isLogEnabled()) return;
        try (FileWriter logWriter = new FileWriter(logFile, true)) {
            logWriter.write(log);
            logWriter.write("\n\r");
            logWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void ensureAccsClient() {
        // Retries the lookup only while the field is null; an AccsException is printed and the
        // field stays null, so callers must still check it.
        if (accsClient != null) return;
        try {
            accsClient = ACCSClient.getAccsClient("default");
        } catch (AccsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks in order: a null application throws NullPointerException, an empty appKey or
     * appSecret throws IllegalArgumentException, and a buildType left at the Builder default of -1
     * throws as well.
     */
    public final void checkBuilder(Builder builder) {
        if (builder.application == null) throw new NullPointerException("Builder#application cannot be null");
        if (TextUtils.isEmpty(builder.appKey) || TextUtils.isEmpty(builder.appSecret)) {
            throw new IllegalArgumentException("appKey,securityKe cannot be null");
        }

        if (builder.buildType < 0) throw new IllegalArgumentException("buildType must be set");

        if (TextUtils.isEmpty(builder.channel)) {
            // Mutates the builder itself, so the caller's Builder keeps this default afterwards.
            builder.channel = "vk_Android_default_channel";
        }
    }

    public final void initSessionCenter(Builder builder) {
        SessionCenter.init(builder.application);
    }

    public final void registerChannelServices(Builder builder) {
        // Writes into CoreReceiver's static map, which every instance shares; a key already
        // present, such as the core service entry, is replaced by the builder's class name.
        if (builder.serviceMap != null && builder.serviceMap.size() > 0) {
            CoreReceiver.CHANNEL_SERVICE_MAP.putAll(builder.serviceMap);
        }
    }

    // ----------------------------------------------------------

    public void notifyReceiver(EmasInfo emasInfo) {
        if (this.emasListener != null) this.emasListener.onReceiverEvent(emasInfo);
    }

    public void bindService(String serviceId) {
        // Same pattern in all four bind methods: fetch the client if it is missing, then call
        // through, or do nothing without one.
        ensureAccsClient();
        if (accsClient != null) accsClient.bindService(serviceId);
    }

    public void unbindService(String serviceId) {
        ensureAccsClient();
        if (accsClient != null) accsClient.unbindService(serviceId);
    }

    public void bindUser(String usid) {
        ensureAccsClient();
        if (accsClient != null) accsClient.bindUser(usid);
    }

    public void unbindUser() {
        ensureAccsClient();
        if (accsClient != null) accsClient.unbindUser();
    }

    public String sendData(VKChannelMessage message) {
        ensureAccsClient();
        // Converts the message with ConfigConverter and returns the client's result, or an empty
        // string when no client could be obtained.
        if (accsClient != null) return accsClient.sendData(ConfigConverter.toAccsRequest(message));
        return "";
    }

    public String sendPushResponse(VKChannelMessage message, VKChannelMessageExtraInfo extraInfo) {
        ensureAccsClient();
        if (accsClient != null)
            return accsClient.sendPushResponse(ConfigConverter.toAccsRequest(message), ConfigConverter.toAccsExtraInfo(extraInfo));
        return "";
    }

    /**
     * The only synchronized channel method, so concurrent sendRequest calls on one instance run
     * one at a time; sendData and sendPushResponse are not serialised with it.
     */
    public synchronized String sendRequest(VKChannelMessage message) {
        ensureAccsClient();
        if (accsClient != null) {
            return accsClient.sendRequest(ConfigConverter.toAccsRequest(message));
        }
        return "";
    }

    /**
     * forceCheckUpdate
     */
    public void forceCheckUpdate2() {
        OrangeConfig.getInstance().forceCheckUpdate();
    }

    /**
     * setUserId
     */
    public void setUserId2(String userId) {
        OrangeConfig.getInstance().setUserId(userId);
    }

    /**
     * registerListener
     */
    public Map<VKConfigListener, OConfigListener> listenerMap = new HashMap<>();

    /**
     * Stores the converted wrapper for each caller listener so unregisterListener2 can pass
     * OrangeConfig the same object; registering one listener again replaces its entry, so only the
     * latest wrapper can be removed this way.
     */
    public void registerListener2(String[] groupNames, VKConfigListener configListener, boolean isConfigs) {
        OConfigListener oConfigListener = ConfigConverter.toOConfigListener(configListener, isConfigs);
        listenerMap.put(configListener, oConfigListener);
        OrangeConfig.getInstance().registerListener(groupNames, oConfigListener);
    }

    public void unregisterListener2(String[] groupNames, VKConfigListener configListener) {
        // An unknown or already removed listener yields null, and nothing is unregistered.
        OConfigListener oConfigListener = listenerMap.remove(configListener);
        if (oConfigListener != null) {
            OrangeConfig.getInstance().unregisterListener(groupNames, oConfigListener);
        }
    }

    public void unregisterListeners(String[] groupNames) {
        // Leaves listenerMap untouched, so a later unregisterListener2 for the same listener still
        // finds its wrapper.
        OrangeConfig.getInstance().unregisterListener(groupNames);
    }

    /**
     * addCandidate
     */
    public void addCandidate2(Candidate candidate) {
        OrangeConfig.getInstance().addCandidate(ConfigConverter.toOCandidate(candidate));
    }

    /**
     * getConfig
     */
    public String getConfig2(String groupName, String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(groupName, key, defaultValue);
    }

    public Map<String, String> getConfigs2(String groupName) {
        return OrangeConfig.getInstance().getConfigs(groupName);
    }

    public String getCustomConfig2(String customGroup, String defaultValue) {
        return OrangeConfig.getInstance().getCustomConfig(customGroup, defaultValue);
    }

    // ----------------------------------------------------------------

    public @interface ENV {
    }

    /**
     * Like ENV, a member-less annotation marking int parameters that take the BUILD_TYPE_
     * constants below.
     */
    public @interface BUILD_TYPE {
    }

    // ------------------ Builder

    public static final class Builder {

        public Application application;
        public String appKey;
        public String appSecret;
        public String channel;
        public boolean debug;
        public IAppReceiver receiver;
        /**
         * -1 means unset; checkBuilder rejects any negative value, so setBuildType must be called.
         */
        public int buildType = -1;
        /**
         * Defaults to ENV_QA (0), and checkBuilder does not validate it.
         */
        public int env = 0;
        public List<Candidate> candidates;
        public Map<String, String> serviceMap;
        public EmasListener emasListener;

        /**
         * The application is not checked here; a null one makes build2 throw.
         */
        public Builder(Application application) {
            this.application = application;
        }

        public Builder setBuildType(@BUILD_TYPE int buildType) {
            this.buildType = buildType;
            return this;
        }

        public Builder setEnv(@ENV int env) {
            this.env = env;
            return this;
        }

        public Builder setAppKey2(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret2(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setReceiver(IAppReceiver receiver) {
            this.receiver = receiver;
            return this;
        }

        public Builder setCandidates(List<Candidate> candidates) {
            this.candidates = candidates;
            return this;
        }

        public Builder setChannelServiceMap(Map<String, String> serviceMap) {
            this.serviceMap = serviceMap;
            return this;
        }

        public Builder setEmasListener(EmasListener emasListener) {
            this.emasListener = emasListener;
            return this;
        }

        /**
         * Builds the instance and publishes it through DradeTiaHolder, which the channel
         * callbacks read; until then they skip logging and notification.
         */
        public DradeTia build2() {
            DradeTia dradeTia = new DradeTia(this);
            // The constructor's thread may already have published this same instance; this call
            // also covers runs where the thread failed or got no client and never published.
            DradeTiaHolder.init(dradeTia);
            return dradeTia;
        }
    }

    /**
     * Values for setEnv; ENV_QA equals the Builder default.
     */
    public static final int ENV_QA = 0;
    public static final int ENV_RELEASE = 1;

    /**
     * Values for setBuildType; each of them passes checkBuilder's non-negative test.
     */
    public static final int BUILD_TYPE_TEST = 0;
    public static final int BUILD_TYPE_DEV = 1;
    public static final int BUILD_TYPE_PRE = 2;
    public static final int BUILD_TYPE_RELEASE = 3;

    public static ACCSClient getAccsClient(DradeTia dradeTia) {
        return dradeTia.accsClient;
    }

    /**
     * Replaces the instance's client without going through ensureAccsClient, and returns the value
     * it stored.
     */
    public static ACCSClient setAccsClient(DradeTia dradeTia, ACCSClient accsClient) {
        dradeTia.accsClient = accsClient;
        return accsClient;
    }
}
