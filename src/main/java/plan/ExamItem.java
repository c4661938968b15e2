/*
 * A data row for one exam entry, filled through setters. The getters expose time, ranking, score,
 * type, countdown and className to the list.
 */
package plan;

/**
 * One row of the study plan's exam list: type 1 a unit assessment, 2 a level exam taken, 3 a level
 * exam to come (countdown in days). time is yyyy-MM-dd; ranking is the % of same-level students
 * beaten.
 */
public class ExamItem {
    private String time;
    private String timeShow;
    /**
     * A double, so a ranking such as 87.5 is kept as it is, not rounded.
     */
    private double ranking;
    private int serialNumber;
    /**
     * score, countdown and the other ints are primitives that default to 0, so an unset value
     * cannot be told apart from a real 0.
     */
    private int score;
    private int type;
    private int countdown;
    private int examStatus;
    /**
     * Has a getter but no setter, so className stays null unless the field is written some other
     * way.
     */
    private String className;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeShow(String timeShow) {
        this.timeShow = timeShow;
    }

    public double getRanking() {
        return ranking;
    }

    public void setRanking(double ranking) {
        this.ranking = ranking;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void setExamStatus(int examStatus) {
        this.examStatus = examStatus;
    }

    public String getClassName() {
        return className;
    }
}
