/*
 * Central user-behaviour analytics entry: a lazily created singleton that owns a sensor tracker, a
 * reporter that sends through it, a nymph tracker, and one PublicProperties object shared by both
 * trackers. init must run first, because it builds all three backends from the application
 * context. Every property change edits the shared PublicProperties and then calls updateTrackers,
 * which hands that same object to both trackers again. track and trackEvent route each event by
 * Destination to the sensor reporter or to the nymph tracker.
 */
package com.cyvonex.app.lib.evmonitor;

import android.content.Context;

import com.cyvonex.app.lib.evmonitor.Core.NTrack;
import com.cyvonex.app.lib.evmonitor.Core.Tracker;

import trackprops.PublicProperties;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import logging.Logger;

/**
 * @aim user behavior analyze
 */

public class Statistician {
    public static Statistician instance;

    /**
     * Chooses which backend track and trackEvent send an event to.
     */
    public enum Destination {
        sensor, nymph,
    }

    public Tracker sensorTracker;

    public NTrack nymphTracker;

    /**
     * Sensor events go through report(sensorTracker, ...) on this object rather than straight to
     * sensorTracker.
     */
    public sensorreport.SensorReporter sensorReporter;

    public Context appContext;

    /**
     * Becomes true only at the end of init, once all backends exist; while it is false,
     * updateTrackers throws and the track methods bail out.
     */
    public boolean initialized = false;

    public PublicProperties publicProperties = new PublicProperties();


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static Statistician getInstance() {
        if (instance == null) {
            synchronized (Statistician.class) {
                if (instance == null) {
                    instance = new Statistician();
                }
            }
        }
        return instance;
    }

    /**
     * Wraps the single pair in a map so it takes the same merge-and-push path as setProperties.
     */
    public void setProperty(String key, Object value) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put(key, value);
        setProperties(stringObjectMap);
    }

    /**
     * Merges the map into the global properties, overwriting existing keys, or builds the global
     * map from a copy of the input if none exists yet. ConcurrentHashMap rejects null keys and
     * values, so a null in the map throws NullPointerException. The trailing updateTrackers throws
     * if init has not run.
     */
    public void setProperties(Map<String, Object> map) {
        ConcurrentHashMap<String, Object> global = publicProperties.getGlobalProperties();
        if (global == null) {
            global = new ConcurrentHashMap<>(map);
        } else {
            global.putAll(map);
        }
        publicProperties.setGlobalProperties(global);
        updateTrackers();
    }

    /**
     * The unlocked check skips the lock after the first success; the check inside the lock stops a
     * second concurrent caller from building the trackers twice. Only the application context is
     * kept, so no Activity is held.
     */
    public void init(Context context) {
        if (initialized) {
            return;
        }
        synchronized (this) {
            if (!initialized) {
                if (context == null) {
                    throw new NullPointerException("the context can not be null when init statistics");
                }
                this.appContext = context.getApplicationContext();
                initSensorTracker();
                initNymphTracker();
                initSensorReporter();

                // Set last, so if building a backend throws, the instance stays uninitialised and
                // a later init call builds everything again.
                initialized = true;
            }
        }
    }

    public final void initSensorReporter() {
        this.sensorReporter = new sensorreport.SensorReporter();
    }

    /**
     * Must run after appContext is set, because the tracker is initialised with it.
     */
    public final void initNymphTracker() {
        nymphTracker = new nymphtrack.NymphTracker();
        nymphTracker.init(appContext);
    }

    public final void initSensorTracker() {
        sensorTracker = new sensortrack.SensorTracker();
        sensorTracker.init(appContext);
    }

    /**
     * Removes each key directly from the live global map. With no keys, or a null or empty map, it
     * returns without calling updateTrackers.
     */
    public void removeProperties(String... keys) {
        if (keys == null || keys.length == 0) {
            return;
        }
        ConcurrentHashMap<String, Object> global = publicProperties.getGlobalProperties();
        if (global == null || global.isEmpty()) {
            return;
        }
        for (String key : keys) {
            global.remove(key);
        }
        updateTrackers();
    }

    /**
     * Unlike removeProperties, this delegates the removal to PublicProperties, then always pushes
     * to the trackers.
     */
    public void removeProperty(String key) {
        publicProperties.removeProperty(key);
        updateTrackers();
    }


    /**
     * Both trackers receive the same PublicProperties object. Before init the trackers are null,
     * which is why this throws instead.
     */
    public final void updateTrackers() {
        if (!initialized) {
            throw new RuntimeException("you must to init first!");
        }
        sensorTracker.setPublicProperties(publicProperties);
        nymphTracker.setPublicProperties(publicProperties);
    }

    @Deprecated
    public void unsetProperty(String key) {
        publicProperties.unsetProperty(key);
        updateTrackers();
    }


    public void resetProperty(String key) {
        publicProperties.resetProperty(key);
        updateTrackers();
    }

    /**
     * Routes like track, but nymph events go through trackWithTraceId with the given channel;
     * channel is ignored for sensor. Before init it throws when Logger.isDebug() is true and
     * otherwise drops the event.
     */
    public void trackEvent(Destination destination, String channel, String eventid, JSONObject jsonObject) {

        if (!initialized) {
            RuntimeException ex = new RuntimeException("you must to init first!");
            if (Logger.isDebug()) {
                throw ex;
            }
            return;
        }
        // A null destination makes this switch throw NullPointerException.
        switch (destination) {
            case sensor:
                sensorReporter.report(sensorTracker, eventid, jsonObject);
                break;
            case nymph:
                nymphTracker.trackWithTraceId(channel, eventid, jsonObject);
                break;
        }
    }


    /**
     * Before init it throws when Logger.isDebug() is true and otherwise drops the event. Sensor
     * events go through the reporter, nymph events straight to nymphTracker.track.
     */
    public void track(Destination destination, String eventid, JSONObject jsonObject) {

        if (!initialized) {
            RuntimeException ex = new RuntimeException("you must to init first!");
            if (Logger.isDebug()) {
                throw ex;
            }
            return;
        }
        switch (destination) {
            case sensor:
                sensorReporter.report(sensorTracker, eventid, jsonObject);
                break;
            case nymph:
                nymphTracker.track(eventid, jsonObject);
                break;
        }
    }


}
