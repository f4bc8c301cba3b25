/*
 * Days passed before startCountDown do not count, so 10 initial days minus the 3 passed after the
 * start leaves 7. A second startCountDown throws IllegalStateException and leaves the count
 * unchanged.
 */
package com.quarizo.gravity.controller;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DayCounterTest {

    @Test
    public void countsDownOnlyFromTheStartAndStartsOnce() {
        DayCounter counter = new DayCounter();
        counter.setDaysToGoInitial(10);
        counter.setDaysPassed(5, true);
        counter.startCountDown();
        counter.setDaysPassed(3, true);
        assertEquals(7, counter.getDaysToGoNow(), 1e-12);

        try {
            counter.startCountDown();
            throw new AssertionError("started twice");
        } catch (IllegalStateException expected) {
            assertEquals(7, counter.getDaysToGoNow(), 1e-12);
        }
    }
}
