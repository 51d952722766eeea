package com.norsarel.pcr.pulse.exceptions;

/**
 * Exception class for Custom code.
 */
public class PulseException extends Exception {

    /**
     * Default Constructor.
     */
    public PulseException() {
        super();
    }

    /**
     * Constructor.
     * @param message MessageString (Can be null)
     */
    public PulseException(final String message) {
        super(message);
    }

    /**
     * Constructor.
     * @param message MessageString (Can be null)
     * @param cause   Throwable Cause
     */
    public PulseException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
