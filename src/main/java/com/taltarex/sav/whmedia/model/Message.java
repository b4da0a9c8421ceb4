package com.taltarex.sav.whmedia.model;

/**
 * One stored notification message of a chat.
 */
public class Message {

    private final String message;
    private final String time;
    private final boolean deleted;

    public Message(String message, String time, boolean deleted) {
        this.message = message;
        this.time = time;
        this.deleted = deleted;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
