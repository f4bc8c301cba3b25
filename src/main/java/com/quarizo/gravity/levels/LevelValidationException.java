/*
 * Checked exception raised when a parsed body breaks a level rule.
 */
package com.quarizo.gravity.levels;

public class LevelValidationException extends Exception {

    public LevelValidationException(String message) {
        super(message);
    }
}
