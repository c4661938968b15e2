/*
 * Checks how a Statistician that was never initialised reacts to LogSettings: track throws only
 * while logging is enabled, and setProperty throws either way. tearDown turns logging back on so
 * the disabled state does not leak into later tests.
 */
package com.cyvonex.app.lib.evmonitor;

import static org.junit.Assert.assertThrows;

import android.app.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import logging.LogSettings;

// A plain Application hosts this test: VKFMApp's start is not part of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticianTest {

    @After
    public void tearDown() {
        LogSettings.setEnabled(true);
    }

    @Test
    public void beforeInitTrackingThrowsOnlyInDebugAndSettingPropertiesAlways() {
        Statistician statistician = new Statistician();

        LogSettings.setEnabled(true);
        assertThrows(RuntimeException.class,
                () -> statistician.track(Statistician.Destination.sensor, "click", new JSONObject()));
        LogSettings.setEnabled(false);
        // With logging off, the same uninitialised track call must return quietly.
        statistician.track(Statistician.Destination.nymph, "click", new JSONObject());
        assertThrows(RuntimeException.class, () -> statistician.setProperty("str1", "1"));
    }
}
