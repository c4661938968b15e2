package com.cyvonex.libraryeva.model;

import java.io.File;
import java.util.List;

/**
 * Stand-in for the speech-evaluation SDK's EvResult: the score of a recording, per word, with the
 * recording itself. Its JSON form (Gson) carries url, rid, tips, score, words and evaluation.
 */
public class EvResult {

    public static class Word {
        public String word;
        public int score;
    }

    public static class Tip {
        public int id;
    }

    public static class Detail {
        public Tip tip = new Tip();
        public int level;
        public int count;
        public int end;
    }

    public static class Evaluation {
        public Detail detail = new Detail();
    }

    public String rid;
    public String url;
    public String tips;
    public double score;
    public List<Word> words;
    public Evaluation evaluation = new Evaluation();
    public String serverResult;
    public String longTermUrl;
    public boolean last;
    public transient File recordFile;
    public transient File wavFile;

    public String getServerResult() {
        return serverResult;
    }

    public File getRecordFile() {
        return recordFile;
    }

    public File getWavFile() {
        return wavFile;
    }

    public String getLongTermUrl() {
        return longTermUrl;
    }

    public boolean isLast() {
        return last;
    }
}
