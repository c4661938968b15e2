package com.cyvonex.libraryeva.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the speech-evaluation SDK's EvaluateManager: the audio fed to the engine through
 * EvaluateService.feedAudio during an evaluation, which the engine's recorder reads in feed mode,
 * chunk by chunk.
 */
public class EvaluateManager {

    private static final EvaluateManager MANAGER = new EvaluateManager();

    private final LinkedBlockingQueue<short[]> fed = new LinkedBlockingQueue<>();

    public static EvaluateManager getInstance() {
        return MANAGER;
    }

    /** EvaluateService at the start of an evaluation: no audio fed yet. */
    public void clear() {
        fed.clear();
    }

    /** EvaluateService: a chunk of audio fed during the evaluation. */
    public void feedAudio(short[] data) {
        fed.offer(data.clone());
    }

    /** The next fed chunk, or null when none came within 100 ms. */
    public short[] readAudio() {
        try {
            return fed.poll(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }
}
