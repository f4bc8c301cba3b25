/*
 * Scale(2f, 540, 960) maps 1 AU to 300 pixels and back, and converts at 30 days per second of real
 * time.
 */
package com.quarizo.gravity.controller;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScaleTest {

    @Test
    public void convertsAUToPixelsOfANarrowerScreenAndSecondsToDays() {
        Scale scale = new Scale(2f, 540, 960);
        assertEquals(300, scale.toPixels(1));
        assertEquals(1, scale.toAU(300), 1e-12);
        assertEquals(60, Scale.toDays(2), 1e-12);
        assertEquals(1, Scale.toSeconds(30), 1e-12);
    }
}
