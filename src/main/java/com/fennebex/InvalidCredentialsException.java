/*
 * Checked exception that FenneBex.authenticate throws for rejected credentials.
 */
package com.fennebex;

public class InvalidCredentialsException extends Exception {
    public InvalidCredentialsException(String cause) {
        super(cause);
    }
}
