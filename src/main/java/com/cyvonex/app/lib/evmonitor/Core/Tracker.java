/*
 * Contract for one analytics backend: initialise it once with a Context, send events by id with
 * JSON properties, and give it the shared public properties to attach.
 */
package com.cyvonex.app.lib.evmonitor.Core;

import android.content.Context;

import trackprops.PublicProperties;

import org.json.JSONObject;

public interface Tracker {
    public void init(Context context);

    public void track(String eventId, JSONObject properties);

    public void setPublicProperties(PublicProperties publicProperties);
}
