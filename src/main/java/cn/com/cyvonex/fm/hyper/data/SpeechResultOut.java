/*
 * Serializable pair of a SpeechResult and a separate serverResult string.
 */
package cn.com.cyvonex.fm.hyper.data;

import java.io.Serializable;

public class SpeechResultOut implements Serializable {
    private SpeechResult result;
    private String serverResult;

    /**
     * Stores the given SpeechResult reference as it is, so later changes to that object show
     * through getResult.
     */
    public SpeechResultOut(SpeechResult result, String serverResult) {
        this.result = result;
        this.serverResult = serverResult;
    }

    /**
     * The no-arg constructor leaves both fields null so they can be filled through the setters.
     */
    public SpeechResultOut() {}

    public SpeechResult getResult() {
        return result;
    }

    public String getServerResult() {
        return serverResult;
    }

    public void setResult(SpeechResult result) {
        this.result = result;
    }

    public void setServerResult(String serverResult) {
        this.serverResult = serverResult;
    }
}
