/*
 * Serializable speech result that holds identifiers, audio paths and URLs, text, tips, a double
 * score, an ExtraInfo block, a list of WordDetail entries and the resultData string. The nested
 * static types Label, Status, ExtraInfo (with Level, Mark and Phoneme) and WordDetail hold the
 * sub-objects. Every type has a no-arg constructor and setters, so a result can be filled in field
 * by field. No method computes anything; values are stored and returned exactly as given.
 */
package cn.com.cyvonex.fm.hyper.data;

import java.io.Serializable;
import java.util.List;

public class SpeechResult implements Serializable {

    /**
     * rid, url, longTermUrl, wavPath, wavUrl and aid are plain strings, and nothing here checks
     * their form or whether they are set.
     */
    private String rid;
    private String url;
    private String longTermUrl;
    private boolean cancelled;
    private String wavPath;
    private String wavUrl;
    private String txt;
    private String tips;
    /**
     * score here is a double, while each WordDetail score is an int.
     */
    private double score;
    private String aid;
    /**
     * tipId is a separate int from the tips text, and nothing here ties the two together.
     */
    private int tipId;
    private ExtraInfo extraInfo;
    /**
     * The list reference is kept exactly as passed, and the getter and setter hand over that same
     * object, so changes to the list change this result.
     */
    private List<WordDetail> wordDetails;
    private String resultData;

    /**
     * The no-arg constructor leaves every reference null, score at 0.0, tipId at 0 and cancelled
     * false.
     */
    public SpeechResult() {
    }

    /**
     * The arguments follow field order, from rid to resultData; extraInfo and wordDetails are
     * stored by reference.
     */
    public SpeechResult(String rid, String url, String longTermUrl, boolean cancelled, String wavPath, String wavUrl, String txt, String tips, double score, String aid, int tipId, ExtraInfo extraInfo, List<WordDetail> wordDetails, String resultData) {
        this.rid = rid;
        this.url = url;
        this.longTermUrl = longTermUrl;
        this.cancelled = cancelled;
        this.wavPath = wavPath;
        this.wavUrl = wavUrl;
        this.txt = txt;
        this.tips = tips;
        this.score = score;
        this.aid = aid;
        this.tipId = tipId;
        this.extraInfo = extraInfo;
        this.wordDetails = wordDetails;
        this.resultData = resultData;
    }

    public String getAid() {
        return aid;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public String getLongTermUrl() {
        return longTermUrl;
    }

    public String getResultData() {
        return resultData;
    }

    public String getRid() {
        return rid;
    }

    public double getScore() {
        return score;
    }

    public int getTipId() {
        return tipId;
    }

    public String getTips() {
        return tips;
    }

    public String getTxt() {
        return txt;
    }

    public String getUrl() {
        return url;
    }

    public String getWavPath() {
        return wavPath;
    }

    public String getWavUrl() {
        return wavUrl;
    }

    public List<WordDetail> getWordDetails() { return wordDetails; }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setLongTermUrl(String longTermUrl) {
        this.longTermUrl = longTermUrl;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setTipId(int tipId) {
        this.tipId = tipId;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWavPath(String wavPath) {
        this.wavPath = wavPath;
    }

    public void setWavUrl(String wavUrl) {
        this.wavUrl = wavUrl;
    }

    public void setWordDetails(List<WordDetail> wordDetails) { this.wordDetails = wordDetails; }

    /**
     * Strings are printed in quotes. extraInfo and wordDetails print through their own toString,
     * and because ExtraInfo and WordDetail define none, they appear as class name and hash code.
     */
    @Override
    public String toString() {
        return "SpeechResult{" +
                "rid='" + rid + '\'' +
                ", url='" + url + '\'' +
                ", longTermUrl='" + longTermUrl + '\'' +
                ", cancelled=" + cancelled +
                ", wavPath='" + wavPath + '\'' +
                ", wavUrl='" + wavUrl + '\'' +
                ", txt='" + txt + '\'' +
                ", tips='" + tips + '\'' +
                ", score=" + score +
                ", aid='" + aid + '\'' +
                ", tipId=" + tipId +
                ", extraInfo=" + extraInfo +
                ", wordDetails=" + wordDetails +
                ", resultData='" + resultData + '\'' +
                '}';
    }

    /**
     * Label wraps one text string; both constructors and the setter write the same public field.
     */
    public static class Label {
        public String text;

        public Label() {
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Label(String text) {
            this.text = text;
        }
    }

    /**
     * Status pairs a boolean flag with a Label.
     */
    public static class Status {
        public boolean flag;
        public Label label;

        public Status(boolean flag, Label label) {
            this.flag = flag;
            this.label = label;
        }

        /**
         * Sets flag to false, which is already its default, and leaves label null.
         */
        public Status() {
            flag = false;
        }

        public Label getLabel() {
            return label;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public void setLabel(Label label) {
            this.label = label;
        }
    }

    /**
     * ExtraInfo groups a Level, a Mark and a Phoneme with four ints: count, start, end and
     * duration. No code here links duration to end minus start, so each holds only the value that
     * was set.
     */
    public static class ExtraInfo {
        public Level level;
        public int count;
        public Mark mark;
        public int start;
        public int end;
        public int duration;
        public Phoneme phoneme;

        public int getEnd() {
            return end;
        }

        public int getDuration() {
            return duration;
        }

        public Level getLevel() {
            return level;
        }

        public int getCount() {
            return count;
        }

        public int getStart() {
            return start;
        }

        public Phoneme getPhoneme() {
            return phoneme;
        }

        public Mark getMark() {
            return mark;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setLevel(Level level) {
            this.level = level;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public void setPhoneme(Phoneme phoneme) {
            this.phoneme = phoneme;
        }

        public void setMark(Mark mark) {
            this.mark = mark;
        }

        /**
         * Level holds one int value; Mark has the same shape but is a separate type.
         */
        public static class Level {
            public int value;

            public int getValue() {
                return value;
            }

            public void setValue(int value) {
                this.value = value;
            }
        }

        /**
         * Has the same single int value as Level but is kept as its own type.
         */
        public static class Mark {
            public int value;

            public int getValue() {
                return value;
            }

            public void setValue(int value) {
                this.value = value;
            }
        }

        /**
         * Phoneme pairs a text with an int code.
         */
        public static class Phoneme {
            public String text;
            public int code;

            public String getText() {
                return text;
            }

            public int getCode() {
                return code;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setCode(int code) {
                this.code = code;
            }
        }
    }

    /**
     * WordDetail pairs a word with an int score; the two-argument constructor takes score first,
     * then word.
     */
    public static class WordDetail {
        public int score;
        public String word;

        public WordDetail(int score, String word) {
            this.score = score;
            this.word = word;
        }

        public WordDetail() {
        }

        public int getScore() {
            return score;
        }

        public String getWord() {
            return word;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
}
