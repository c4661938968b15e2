package com.cyvonex.libraryeva.listener;

import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvResult;

/**
 * Stand-in for the speech-evaluation SDK's EvaluateCallback: recording and result events.
 */
public interface EvaluateCallback {

    void onVolume(float volume);

    void onRecordStart();

    void onResult(EvResult result);

    void onError(EvError error);

    void onRecordStop();
}
