/*
 * A plain data holder for the speech result, nested as ResultJson, then Evaluation, Detail and
 * Tip, with a list of WordScore beside them. Every field has a getter and setter, so the whole
 * tree can be filled field by field. Nothing is checked: absent objects stay null and absent
 * numbers stay 0.
 */
package model;

import java.util.List;

/**
 * The speech engine's result in its JSON form: the recording's url and id, the tips, the score,
 * each word's score and the evaluation detail.
 */
public class ResultJson {
    private String url;
    private String tips;
    private String rid;
    /**
     * The overall score is a double while each WordScore score is an int, so a word score of 80
     * can sit beside an overall score of 82.5.
     */
    private double score;
    /**
     * Null until set; no empty list is put in its place, so a caller that iterates it must check
     * for null first.
     */
    private List<WordScore> words;
    /**
     * The detail is reached through getEvaluation().getDetail(), and either link may be null.
     */
    private Evaluation evaluation;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public List<WordScore> getWords() {
        return words;
    }

    public void setWords(List<WordScore> words) {
        this.words = words;
    }

    public Evaluation getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(Evaluation evaluation) {
        this.evaluation = evaluation;
    }

    /**
     * One word with its own whole-number score.
     */
    public static class WordScore {
        private String word;
        private int score;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }

    public static class Evaluation {
        private Detail detail;

        public Detail getDetail() {
            return detail;
        }

        public void setDetail(Detail detail) {
            this.detail = detail;
        }
    }

    /**
     * level, count and end are primitive ints, so an absent value reads as 0, not null. tip is an
     * object and may be null.
     */
    public static class Detail {
        private Tip tip;
        private int level;
        private int count;
        private int end;

        public Tip getTip() {
            return tip;
        }

        public void setTip(Tip tip) {
            this.tip = tip;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }

    /**
     * Only the tip's integer id is kept, not any text for it.
     */
    public static class Tip {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
