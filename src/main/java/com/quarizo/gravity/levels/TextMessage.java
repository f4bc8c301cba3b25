package com.quarizo.gravity.levels;

/**
 * A title and a message that a level shows before it starts or after it is completed.
 */
public class TextMessage {

    /**
     * Nothing here checks title or message for null or empty text.
     */
    private final String title;
    private final String message;

    public TextMessage(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
