package com.cyvonex.libraryeva.core;

import com.cyvonex.libraryeva.model.EvaluateParam;

import org.json.JSONObject;

/**
 * Stand-in for the speech-evaluation SDK's TrackListener: the engine's log of what it did.
 */
public interface TrackListener {

    void doOnEnginCreateError(String from);

    void doOnEvaluateError(EvaluateParam param, String message);

    void doOnEvaluateSuccess(EvaluateParam param, String message);

    void doOnEvaluationLog(EvaluateParam param, JSONObject log);
}
