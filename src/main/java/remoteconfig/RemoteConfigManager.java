/*
 * Singleton front end to the remote configuration client held by DradeTiaHolder, keyed by data id.
 * Config candidates, a user id and listeners can all be given before init. Candidates and the user
 * id wait in fields, and listeners are stored in the custom and KV maps. init then builds the
 * client with the waiting candidates, binds the user and replays every stored listener, so each id
 * gets subscribed. One shared configListener receives updates and passes each one on to that id's
 * custom and KV listeners. The maps, sets and lists here are plain unsynchronized collections.
 */
package remoteconfig;

import android.app.Application;
import android.text.TextUtils;

import cn.com.cyvonex.libs.dradetia.DradeTia;
import cn.com.cyvonex.libs.dradetia.core.DataDispatcher;
import cn.com.cyvonex.libs.dradetia.core.GarbageMessage;
import cn.com.cyvonex.libs.dradetia.core.im.BusinessImEngine;
import cn.com.cyvonex.libs.dradetia.core.im.ImEngine;
import cn.com.cyvonex.libs.dradetia.core.im.ImReceiver;
import cn.com.cyvonex.libs.dradetia.listener.VKConfigListener;

import com.cyvonex.app.lib.rc.iinterface.CustomConfigListener;
import com.cyvonex.app.lib.rc.iinterface.DownlinkDataListener;
import com.cyvonex.app.lib.rc.iinterface.KVConfigListener;
import com.cyvonex.app.lib.rc.iinterface.RemoteConfigRequestProcessListener;
import com.cyvonex.app.lib.rc.iinterface.RemoteResultListener;
import com.cyvonex.app.lib.rc.model.RemoteResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logging.Logger;
import rcmodel.RemoteConfigEntry;
import dradetia.Candidate;
import dradetia.DradeTiaHolder;

public class RemoteConfigManager {
    public static RemoteConfigManager instance;
    /**
     * Entries by data id, filled by registerResultListener. An id present here also means its
     * result-forwarding custom listener was added.
     */
    public Map<String, RemoteConfigEntry> configEntries = new HashMap<>();
    public Map<String, RemoteResultListener> resultListeners = new HashMap<>();
    public List<RemoteConfigRequestProcessListener> requestProcessListeners = new ArrayList<>();
    public Map<String, Set<CustomConfigListener>> customListeners = new HashMap<>();
    public Map<String, Set<KVConfigListener>> kvListeners = new HashMap<>();
    /**
     * Ids already registered with the client through configListener, so each id is registered only
     * once. unsubscribeKey removes ids from it after init.
     */
    public Set<String> subscribedKeys = new HashSet<>();
    /**
     * Candidates wait here until init passes them to the client builder; the field is null
     * afterwards.
     */
    public List<Candidate> pendingConfigs = new ArrayList<>();
    /**
     * One listener instance serves every subscribed id. Each update is routed by dataId to the
     * listeners stored for that id.
     */
    public VKConfigListener configListener = new VKConfigListener() {
        @Override
        public void onConfigUpdate(String dataId, Map<String, String> configurations) {
            Logger.debug("remoteControl", "onConfigUpdate: " + dataId + "    " + configurations);
            Set<CustomConfigListener> customConfigListeners = customListeners.get(dataId);
            if (customConfigListeners != null) {
                for (CustomConfigListener listener : customConfigListeners) {
                    // Each listener triggers its own getCustomConfig2 call rather than using the
                    // configurations argument.
                    String customConfig = DradeTiaHolder.getInstance().getCustomConfig2(dataId, null);
                    listener.onConfigComming(customConfig);
                }
            }
            Set<KVConfigListener> kvConfigListeners = kvListeners.get(dataId);
            if (kvConfigListeners != null) {
                for (KVConfigListener listener : kvConfigListeners) {
                    // KV listeners get the map from getConfigs2 for the id, not the configurations
                    // map passed in.
                    Map<String, String> configs = DradeTiaHolder.getInstance().getConfigs2(dataId);
                    listener.onConfigComming(configs);
                }
            }
        }
    };
    /**
     * The last user id set before init, which init binds. It stays set afterwards but is read only
     * by init.
     */
    public String pendingUserId = null;

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    public void unregisterIm(String receiverId){
        // Counterpart of registerImListener, using the same receiver id.
        ImEngine.getInstance().unregisterBusinessEngine(receiverId);
    }

    /**
     * 添加单条配置作为候选项。
     */
    public void updateConfig(String dataId, String config) {
        // Wrapping the pair in a map sends it through pushConfigs, so an empty id or config is
        // ignored.
        Map<String, String> configs = new HashMap<>();
        configs.put(dataId, config);
        pushConfigs(configs);
    }

    /**
     * 将配置作为候选项加入，尚未初始化时先缓存起来。
     */
    public void pushConfigs(Map<String, String> configMap) {
        if (configMap == null || configMap.isEmpty()) {
            return;
        }
        // After init, candidates go straight to the client; before init they wait in
        // pendingConfigs for the builder.
        if (DradeTiaHolder.getInstance() != null) {
            for (Map.Entry<String, String> entity : configMap.entrySet()) {
                // Entries with an empty key or value are skipped without notice.
                if (!TextUtils.isEmpty(entity.getKey()) && !TextUtils.isEmpty(entity.getValue())) {
                    Candidate candidate = new Candidate(entity.getKey(), entity.getValue());
                    DradeTiaHolder.getInstance().addCandidate2(candidate);
                }
            }
        } else {
            for (Map.Entry<String, String> entity : configMap.entrySet()) {
                if (!TextUtils.isEmpty(entity.getKey()) && !TextUtils.isEmpty(entity.getValue())) {
                    Candidate candidate = new Candidate(entity.getKey(), entity.getValue());
                    pendingConfigs.add(candidate);
                }
            }
        }
    }

    public void addRequestProcessListener(RemoteConfigRequestProcessListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are checked by reference, so a given listener instance is added only once.
        for (RemoteConfigRequestProcessListener entity : requestProcessListeners) {
            if (entity == listener) {
                return;
            }
        }
        requestProcessListeners.add(listener);
    }

    public void registerResultListener(String dataId, RemoteConfigEntry entry, RemoteResultListener listener) {
        if (entry == null || TextUtils.isEmpty(dataId)) {
            return;
        }
        String entryDataId = entry.getDataId();
        // If the id and the entry's own id differ, nothing is registered.
        if (TextUtils.equals(dataId, entryDataId)) {
            // The entry's value is the remote config's custom text of its id, at start and on
            // update; an id registered again keeps its one listener.
            if (!configEntries.containsKey(dataId)) {
                addCustomListener(dataId, config -> onRemoteResult(dataId, new RemoteResult(config, null)));
            }
            // A repeat registration replaces the entry; the result listener is replaced only when
            // a non-null one is given.
            configEntries.put(dataId, entry);
            if (listener != null) {
                resultListeners.put(dataId, listener);
            }
        }
    }

    public void setUserId(String userId) {
        if (DradeTiaHolder.getInstance() != null) {
            // Before init the id is only remembered, and a later call before init overwrites it.
            DradeTiaHolder.getInstance().bindUser(userId);
        } else {
            pendingUserId = userId;
        }
    }

    public Map<String, RemoteConfigEntry> getConfigEntries() {
        return configEntries;
    }

    public void init(Application application) {
        // Once the client exists, further init calls return at once.
        if (DradeTiaHolder.getInstance() != null) {
            return;
        }
        DradeTiaHolder.init(new DradeTia.Builder(application).setBuildType(EmasConfig.DRADETIA_BUILD_TYPE)
                .setDebug(false)
                .setAppKey2(EmasConfig.APP_KEY_EMAS)
                .setAppSecret2(EmasConfig.APP_SECURITY_KEY_EMAS)
                .setEnv(EmasConfig.DRADETIA_ENV)
                .setCandidates(pendingConfigs)
                .setEmasListener(new EmasEventListener())
                .build2());
        if (pendingUserId != null) {
            DradeTiaHolder.getInstance().bindUser(pendingUserId);
        }
        // Replays every listener stored before init so its id gets subscribed. It must follow
        // DradeTiaHolder.init, because addKvListener and addCustomListener return early while the
        // holder is null.
        flushPendingListeners();
        // Cleared because from now on pushConfigs hands candidates to the client directly.
        pendingConfigs = null;
    }

    public void onRemoteResult(String key, RemoteResult result) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Only the latest result listener for a key is called; keys without one are ignored.
        RemoteResultListener listener = resultListeners.get(key);
        if (listener == null) {
            return;
        }
        listener.onConfig(key, result);
    }

    public void notifyError() {
        // Each notify method calls every registered process listener, in the order they were
        // added.
        for (RemoteConfigRequestProcessListener entry : requestProcessListeners) {
            entry.onError();
        }
    }

    public void notifyException() {
        for (RemoteConfigRequestProcessListener entry : requestProcessListeners) {
            entry.onException();
        }
    }

    public void notifySuccess() {
        for (RemoteConfigRequestProcessListener entry : requestProcessListeners) {
            entry.onSuccess();
        }
    }

    public final void flushPendingListeners() {
        // Re-adding a stored listener finds it already in its HashSet, so the store step changes
        // nothing and these loops iterate undisturbed. The first listener of an id subscribes it.
        // The id's other listeners then take the already-subscribed branch and receive the current
        // value at once.
        for (Map.Entry<String, Set<KVConfigListener>> entry : kvListeners.entrySet()) {
            Set<KVConfigListener> listeners = entry.getValue();
            if (listeners != null) {
                for (KVConfigListener listener : listeners) {
                    addKvListener(entry.getKey(), listener);
                }
            }
        }

        for (Map.Entry<String, Set<CustomConfigListener>> entry : customListeners.entrySet()) {
            Set<CustomConfigListener> listeners = entry.getValue();
            if (listeners != null) {
                for (CustomConfigListener listener : listeners) {
                    addCustomListener(entry.getKey(), listener);
                }
            }
        }
    }

    public void addCustomListener(String id, CustomConfigListener listener) {
        if (TextUtils.isEmpty(id) || listener == null) {
            return;
        }
        // Stored before the init check, so flushPendingListeners can replay it later.
        storeCustomListener(id, listener);
        if (DradeTiaHolder.getInstance() == null) {
            return;
        }
        // The first listener for an id registers the id and asks for its config. The fetched value
        // is discarded, so this listener gets a value only when configListener is called for the
        // id.
        if (!subscribedKeys.contains(id)) {
            subscribedKeys.add(id);
            DradeTiaHolder.getInstance().registerListener2(new String[]{id}, configListener, true);
            DradeTiaHolder.getInstance().getCustomConfig2(id, null);
        } else {
            // Later listeners for an already subscribed id receive the current value at once, if
            // there is one.
            String customConfig = DradeTiaHolder.getInstance().getCustomConfig2(id, null);
            if (customConfig != null) {
                listener.onConfigComming(customConfig);
            }
        }
    }

    public void registerImListener(String id, DownlinkDataListener listener) {
        if (TextUtils.isEmpty(id) || listener == null) {
            return;
        }
        // Each call builds and registers a new engine for the id; only downlink data reaches the
        // listener, and responses are ignored.
        BusinessImEngine engine = new BusinessImEngine(id, new ImReceiver() {
            @Override
            public void onReceiveDownData(String userId, String dataId, String data) {
                listener.onReceiveDownLinkData(userId, dataId, data);
            }

            @Override
            public void onReceiveResponse(String userId, int returnCode, String msg) {
            }
        });
        ImEngine.getInstance().registerBusinessEngine(engine);

        // After init, messages DataDispatcher already holds for this id are passed to the new
        // listener in list order.
        if(DradeTiaHolder.getInstance ()!= null){
            List<GarbageMessage> garbageMessageList = DataDispatcher.getInstance ().getAllGarbageMessage (id);
            if (garbageMessageList != null && !garbageMessageList.isEmpty ()) {
                for (GarbageMessage garbageMessage : garbageMessageList) {
                    if (garbageMessage != null) {
                        listener.onReceiveDownLinkData (garbageMessage.userId, garbageMessage.dataId, garbageMessage.data);
                    }
                }
            }
        }

    }

    public void addKvListener(String id, KVConfigListener listener) {
        if (TextUtils.isEmpty(id) || listener == null) {
            return;
        }

        storeKvListener(id, listener);
        if (DradeTiaHolder.getInstance() == null) {
            return;
        }
        // Same subscribe-once rule as addCustomListener, using the map from getConfigs2.
        if (!subscribedKeys.contains(id)) {
            subscribedKeys.add(id);
            DradeTiaHolder.getInstance().registerListener2(new String[]{id}, configListener, true);
            DradeTiaHolder.getInstance().getConfigs2(id);
        } else {
            Map<String, String> configs = DradeTiaHolder.getInstance().getConfigs2(id);
            if (configs != null) {
                listener.onConfigComming(configs);
            }
        }
    }

    public void removeRequestProcessListener(RemoteConfigRequestProcessListener listener) {
        if (listener == null) {
            return;
        }
        // The index advances only when nothing was removed, so every reference-equal copy goes,
        // including copies next to each other.
        for (int i = 0; i < requestProcessListeners.size(); ) {
            RemoteConfigRequestProcessListener entry = requestProcessListeners.get(i);
            if (entry == listener) {
                requestProcessListeners.remove(i);
                continue;
            }
            i++;
        }
    }

    public void removeConfigEntry(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Only the entry and its result listener are removed. The custom listener added for this
        // id by registerResultListener stays subscribed and keeps calling onRemoteResult, which
        // then finds no listener.
        configEntries.remove(key);
        resultListeners.remove(key);
    }

    public final void storeCustomListener(String id, CustomConfigListener listener) {
        Set<CustomConfigListener> listeners = customListeners.get(id);
        if (listeners == null) {
            // A HashSet, so the same listener added twice for one id is kept once.
            listeners = new HashSet<>();
            customListeners.put(id, listeners);
        }
        listeners.add(listener);
    }

    public final void storeKvListener(String id, KVConfigListener listener) {
        Set<KVConfigListener> listeners = kvListeners.get(id);
        if (listeners == null) {
            listeners = new HashSet<>();
            kvListeners.put(id, listeners);
        }
        listeners.add(listener);
    }

    /**
     * Only unbinds the current user from the client, and does nothing before init.
     */
    public void refreshConfig() {
        if (DradeTiaHolder.getInstance() != null) {
            DradeTiaHolder.getInstance().unbindUser();
        }
    }

    public void removeCustomListener(CustomConfigListener listener) {
        Iterator<Map.Entry<String, Set<CustomConfigListener>>> it = customListeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Set<CustomConfigListener>> entry = it.next();
            Set<CustomConfigListener> listeners = entry.getValue();
            // Removes the listener only from the first key that holds it. When the set becomes
            // empty, the key is unsubscribed unless it still has KV listeners.
            if (listeners != null && listeners.contains(listener)) {
                listeners.remove(listener);
                if (listeners.isEmpty()) {
                    Set<KVConfigListener> others = kvListeners.get(entry.getKey());
                    if (others != null && !others.isEmpty()) {
                        // it.remove drops only this key's custom set and keeps the subscription
                        // its KV listeners still use.
                        it.remove();
                    } else {
                        // unsubscribeKey removes this key from the map being iterated; the loop
                        // breaks right after, so the iterator is not used again.
                        unsubscribeKey(entry.getKey());
                    }
                }
                break;
            }
        }
    }

    public void removeKvListener(KVConfigListener listener) {
        Iterator<Map.Entry<String, Set<KVConfigListener>>> it = kvListeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Set<KVConfigListener>> entry = it.next();
            Set<KVConfigListener> listeners = entry.getValue();
            // Same as removeCustomListener: an empty set drops the whole key only when it has no
            // custom listeners.
            if (listeners != null && listeners.contains(listener)) {
                listeners.remove(listener);
                if (listeners.isEmpty()) {
                    Set<CustomConfigListener> others = customListeners.get(entry.getKey());
                    if (others != null && !others.isEmpty()) {
                        // As in removeCustomListener: only the KV set goes while custom listeners
                        // remain, otherwise the whole id is unsubscribed.
                        it.remove();
                    } else {
                        unsubscribeKey(entry.getKey());
                    }
                }
                break;
            }
        }
    }

    public void unsubscribeKey(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (customListeners.containsKey(id)) {
            customListeners.remove(id);
        }
        if (kvListeners.containsKey(id)) {
            kvListeners.remove(id);
        }
        // Before init only the local listener sets are cleared, since ids are added to
        // subscribedKeys only after init.
        if (DradeTiaHolder.getInstance() != null) {
            DradeTiaHolder.getInstance().unregisterListeners(new String[]{id});
            subscribedKeys.remove(id);
        }
    }
}
