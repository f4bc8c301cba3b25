/*
 * Checked exception for a level resource that cannot be read, parsed or validated.
 */
package com.quarizo.gravity.levels;

public class LevelSourceFileException extends Exception {

    public LevelSourceFileException(Throwable cause) {
        super(cause);
    }

    public LevelSourceFileException(String message) {
        super(message);
    }
}
