package com.norsarel.pcr.pulse.exceptions;

/**
 * Exception class for Errors in Pulse.
 * Expect to be thrown  that will be handled by the Code that is utilizing the code that threw the Exception.
 */
public class ViewPortException extends Exception {
    /**
     * Default Constructor.
     */
    public ViewPortException() {
        super();
    }

    /**
     * Constructor.
     * @param message MessageString (Can be null)
     */
    public ViewPortException(final String message) {
        super(message);
    }

}
