// Stand-in for PRDownloader's Error: what went wrong (the HTTP status or the connection failure).
package com.downloader;

public class Error {
    private final String message;

    Error(String message) {
        this.message = message;
    }

    public String getServerErrorMessage() {
        return message;
    }
}
