/*
 * Checks DynamicColor's input limits. decimalToColor refuses 11 on a linear scale from 0 to 10.
 * toHexString pads 10 to two digits and refuses values outside 0 to 255 with
 * IllegalArgumentException.
 */
package com.quarizo.gravity.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class DynamicColorTest {

    @Test
    public void refusesValuesOutsideTheScale() {
        try {
            DynamicColor.decimalToColor(11, new DynamicColor.LinearScale(0, 10));
            fail("11 colored on a scale of 0 to 10");
        } catch (IllegalArgumentException expected) {
            // refused
        }
    }

    @Test
    public void padsHexToTwoDigitsWithin0To255() {
        assertEquals("0a", DynamicColor.toHexString(10));
        // These are the nearest values just below and just above the allowed range.
        for (int outside : new int[]{-1, 256}) {
            try {
                DynamicColor.toHexString(outside);
                fail(outside + " turned to hex");
            } catch (IllegalArgumentException expected) {
                // refused
            }
        }
    }
}
