package com.cyvonex.libraryeva.model;

/**
 * Stand-in for the speech-evaluation SDK's EvaluateParam: the reference text and how to record.
 */
public class EvaluateParam {
    private final String refText;
    private int textMode;
    private String keyWords;
    private boolean willFeedAudio;
    private boolean useMp3;
    private long maxRecordTime;
    private RefTextType refTextType;
    private boolean useVAD;
    private long vadMaxHeadTime;
    private long vadTailTime;
    private long vadMaxDurationTime;
    private String scoreCoeff;

    public EvaluateParam(String refText) {
        this.refText = refText;
    }

    public String getRefText() {
        return refText;
    }

    public void setTextMode(int textMode) {
        this.textMode = textMode;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setWillFeedAudio(boolean willFeedAudio) {
        this.willFeedAudio = willFeedAudio;
    }

    public boolean isWillFeedAudio() {
        return willFeedAudio;
    }

    public void setUseMp3(boolean useMp3) {
        this.useMp3 = useMp3;
    }

    public void setMaxRecordTime(long maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    public long getMaxRecordTime() {
        return maxRecordTime;
    }

    public void setRefTextType(RefTextType refTextType) {
        this.refTextType = refTextType;
    }

    public RefTextType getRefTextType() {
        return refTextType;
    }

    public void setUseVAD(boolean useVAD) {
        this.useVAD = useVAD;
    }

    public boolean isUseVAD() {
        return useVAD;
    }

    public void setVadParams(long vadMaxHeadTime, long vadTailTime, long vadMaxDurationTime) {
        this.vadMaxHeadTime = vadMaxHeadTime;
        this.vadTailTime = vadTailTime;
        this.vadMaxDurationTime = vadMaxDurationTime;
    }

    public void setScoreCoeff(String scoreCoeff) {
        this.scoreCoeff = scoreCoeff;
    }

    public String getScoreCoeff() {
        return scoreCoeff;
    }

    @Override
    public String toString() {
        return "EvaluateParam{" + refTextType + ", " + refText + "}";
    }
}
