package com.taltarex.sav.whmedia.model;

/**
 * One chat in the recovered-messages list: the sender, their last message and its time.
 */
public class UserMessage {

    private final String name;
    private final String message;
    private final String time;

    public UserMessage(String name, String message, String time) {
        this.name = name;
        this.message = message;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }
}
