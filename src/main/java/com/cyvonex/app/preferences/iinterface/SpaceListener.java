/*
 * Single-method callback that receives the name of the newly active space.
 */
package com.cyvonex.app.preferences.iinterface;

/**
 * Told when the preferences move to another space.
 */
public interface SpaceListener {

    void onSpaceChanged(String spaceName);
}
