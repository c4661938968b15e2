/*
 * Plain data holder for one task's details. It holds the name, detail text and time, progress text
 * and rate, an integer type, a close flag, award fields, a nested button description and a nested
 * tracking record. All fields are public strings or ints, so no parsing or validation happens
 * here.
 */
package cn.com.cyvonex.widget.bean;

public class TaskDetailBean {
    /**
     * Award type values, written as fixed strings next to the awardType string field.
     */
    public static final String AWARD_TYPE_EGGSHELL = "EGGSHELL";
    public static final String AWARD_TYPE_STAR = "STAR";
    public static final String AWARD_TYPE_PET_PROP = "PET_PROP";
    public static final String AWARD_TYPE_EGREETING_CARD = "EGREETING_CARD";

    public ButtonBean button;
    public String name;
    public String detailDateTime;
    public String detail;
    public String progressText;
    public int type;
    public String progressRate;
    public int close;
    public String awardType;
    public String awardNumber;
    public String awardName;
    public String awardPic;

    public BuryingPointBean buryingPoint;

    /**
     * Tracking record with event name and id, content details, and behavior step.
     */
    public static class BuryingPointBean {
        public String event;
        public String event_id;
        public String content;
        public String type;
        public int content_id;
        public String content_title;
        /**
         * 行为步骤
         */
        public String behavior;
    }

    /**
     * Button description whose colour, picture, text and router are all kept as strings.
     */
    public static class ButtonBean {
        public String buttonEnum;
        public String buttonTextColour;
        public String buttonPic;
        public String buttonText;
        public String buttonRouter;
    }
}
