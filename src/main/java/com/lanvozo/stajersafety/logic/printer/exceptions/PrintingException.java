package com.lanvozo.stajersafety.logic.printer.exceptions;

/**
 * Exception raised when printing fails.
 */
public class PrintingException extends RuntimeException {

    /**
     * Creates a new printing exception with a diagnostic message.
     *
     * @param message error message
     */
    public PrintingException(String message) {
        // Unchecked; the message is the only diagnostic carried, with no cause attached.
        super(message);
    }
}
