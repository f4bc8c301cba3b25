/*
 * Keeps a running total of simulated days and reports how many days remain in a countdown that is
 * measured from the day startCountDown was called.
 */
package com.quarizo.gravity.controller;

public class DayCounter {

    private double daysPassed;
    private boolean countdownStarted;
    private int daysToGoInitial;
    private double dayStarted;

    public void setDaysPassed(double value, boolean addToCurrent) {
        daysPassed = addToCurrent ? daysPassed + value : value;
    }

    public void setDaysToGoInitial(int daysToGoInitial) {
        this.daysToGoInitial = daysToGoInitial;
    }

    public void startCountDown() {
        if (countdownStarted) {
            throw new IllegalStateException("countdown already started");
        }
        // Stores the current total so that only days passed after the start count against the
        // countdown.
        this.dayStarted = daysPassed;
        this.countdownStarted = true;
    }

    public boolean isCountdownStarted() {
        return countdownStarted;
    }

    public double getDaysToGoNow() {
        // For example, an initial value of 100 with the countdown started at day 20 gives 100 - 50
        // + 20 = 70 at day 50. Before the start, dayStarted is 0, so the countdown counts from day
        // zero.
        return daysToGoInitial - daysPassed + dayStarted;
    }
}
