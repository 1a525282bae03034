package com.lorravia.uo.activity.course;

import com.lorravia.uo.MainActivity;

/** Test support: a logged-in user on the main screen's tennis circle tab. */
public final class CircleTab {
    /**
     * Page indices for open(int); CourseJobTest opens COURSES, the page that holds the course
     * list.
     */
    public static final int ACTIVITIES = 3, COURSES = 4, TRAVEL = 6, TICKETS = 7;

    private CircleTab() {
    }

    public static void logIn() {
        com.lorravia.uo.activity.tenniscircle.CircleTab.logIn();
    }

    /** Starts MainActivity logged in, taps the tennis circle tab and pages to page. */
    public static MainActivity open(int page) {
        logIn();
        return com.lorravia.uo.activity.tenniscircle.CircleTab.open(page);
    }
}
