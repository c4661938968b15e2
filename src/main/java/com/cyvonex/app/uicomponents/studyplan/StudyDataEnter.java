/*
 * Holds one parsed study-plan response as plain data. The top-level sections are public fields,
 * and each section keeps its values private behind getters. Nothing shown fills the private fields
 * apart from Lexile's two setters. Any section, list or value may therefore come out null, 0 or
 * false when it is missing, so callers null-check sections and lists before reading them.
 */
package com.cyvonex.app.uicomponents.studyplan;

import java.util.List;

/**
 * A user's weekly study plan (NetService.getStudyPlan): the plan's period, the vocabulary and
 * lexile rings, the student, the recent classes, the week's performance and the assessments.
 */
public class StudyDataEnter {
    public BoardBaseInfo boardBaseInfo;
    public Vocabulary vocabulary;
    public Lexile lexile;
    public Student student;
    /**
     * Recent classes in the order the list holds them. The list may be null as well as empty.
     */
    public List<RecentClass> recentClassList;
    public Performance performance;
    public Assessment assessment;

    public static class BoardBaseInfo {
        private String showName;
        private String endTime;
        /**
         * leftDay is stored apart from endTime, and nothing here derives one from the other.
         */
        private int leftDay;

        public String getShowName() {
            return showName;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getLeftDay() {
            return leftDay;
        }
    }

    /** Core words: learnt so far, the target and last week's addition. */
    public static class Vocabulary {
        private String showName;
        private int current;
        /**
         * A ring of current over target is current * 100 / target percent full. For example, 300
         * of 1200 gives 25, a value RingProgressBarView.setProgress takes as is. A target of 0
         * must be caught before that division.
         */
        private int target;
        private int lastWeekAdd;

        public String getShowName() {
            return showName;
        }

        public int getCurrent() {
            return current;
        }

        public int getTarget() {
            return target;
        }

        public int getLastWeekAdd() {
            return lastWeekAdd;
        }
    }

    /** The lexile measure (L): current, target and last week's addition. */
    public static class Lexile {
        private String showName;
        private int current;
        private int target;
        private int lastWeekAdd;

        public String getShowName() {
            return showName;
        }

        public int getCurrent() {
            return current;
        }

        /**
         * Lexile alone has setters, so its current and target can be replaced after parsing,
         * unlike every other section.
         */
        public void setCurrent(int current) {
            this.current = current;
        }

        public int getTarget() {
            return target;
        }

        public void setTarget(int target) {
            this.target = target;
        }

        public int getLastWeekAdd() {
            return lastWeekAdd;
        }
    }

    public static class Student {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * vocabularyAdd and lexileAdd are the gains of this one class, separate from the weekly
     * lastWeekAdd totals.
     */
    public static class RecentClass {
        private String courseName;
        private String classTimeShow;
        private int vocabularyAdd;
        private int lexileAdd;

        public String getCourseName() {
            return courseName;
        }

        public String getClassTimeShow() {
            return classTimeShow;
        }

        public int getVocabularyAdd() {
            return vocabularyAdd;
        }

        public int getLexileAdd() {
            return lexileAdd;
        }
    }

    /** Classes a week, attendance and completion rates (%), each with its highlight mark. */
    public static class Performance {
        /**
         * The rates are doubles, so a value such as 87.5 keeps its fraction. Each highlight flag
         * is stored next to its value and is not computed from it.
         */
        private double classFrequency;
        private boolean classFrequencyHighlight;
        private double attendanceRate;
        private boolean attendanceRateHighlight;
        private double completionRate;
        private boolean completionRateHighlight;

        public double getClassFrequency() {
            return classFrequency;
        }

        public boolean isClassFrequencyHighlight() {
            return classFrequencyHighlight;
        }

        public double getAttendanceRate() {
            return attendanceRate;
        }

        public boolean isAttendanceRateHighlight() {
            return attendanceRateHighlight;
        }

        public double getCompletionRate() {
            return completionRate;
        }

        public boolean isCompletionRateHighlight() {
            return completionRateHighlight;
        }
    }

    /** Unit assessments (UA) and level exams; dates as yyyy-MM-dd, ranking as the % of same-level students beaten. */
    public static class Assessment {
        /**
         * Either list may be null. An assessment with nothing in it has no other marker.
         */
        private List<UaAssessment> uaList;
        private List<LevelExam> levelExamList;

        public List<UaAssessment> getUaList() {
            return uaList;
        }

        public List<LevelExam> getLevelExamList() {
            return levelExamList;
        }

        /**
         * UA entries and level exams share ranking, serialNumber and score but are separate
         * classes, so code that handles both must read each type.
         */
        public static class UaAssessment {
            /**
             * A date in the yyyy-MM-dd form can go through WeekUtils.parseDate and then isSameWeek
             * to tell whether this assessment fell in the current week. A null parse result must
             * be checked first.
             */
            private String classTime;
            private String classTimeShow;
            private double ranking;
            private int serialNumber;
            private int score;

            public String getClassTime() {
                return classTime;
            }

            public String getClassTimeShow() {
                return classTimeShow;
            }

            public double getRanking() {
                return ranking;
            }

            public int getSerialNumber() {
                return serialNumber;
            }

            public int getScore() {
                return score;
            }
        }

        /** A level exam; status 0 is one still to come, in countdown days. */
        public static class LevelExam {
            private String examTime;
            private String examTimeShow;
            private double ranking;
            private int serialNumber;
            private int score;
            /**
             * countdown has a meaning only for an upcoming exam (examStatus 0). For other exams it
             * holds whatever the response carried, which is 0 when absent.
             */
            private int countdown;
            private int examStatus;

            public String getExamTime() {
                return examTime;
            }

            public String getExamTimeShow() {
                return examTimeShow;
            }

            public double getRanking() {
                return ranking;
            }

            public int getSerialNumber() {
                return serialNumber;
            }

            public int getScore() {
                return score;
            }

            public int getCountdown() {
                return countdown;
            }

            public int getExamStatus() {
                return examStatus;
            }
        }
    }
}
