/*
 * Gives a color as a string for drawing code to use.
 */
package com.quarizo.gravity.draw;

public interface Colorized {
    String getColor();
}
