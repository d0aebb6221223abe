package com.quickblox.core.exception;

/** Stand-in for the QuickBlox error answer. */
public class QBResponseException extends Exception {
    public QBResponseException(String message) {
        super(message);
    }
}
