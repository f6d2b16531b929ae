/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.fennebex;

public class ServiceConnectionException extends RuntimeException {
    public ServiceConnectionException(String message) {
        super(message);
    }
}
