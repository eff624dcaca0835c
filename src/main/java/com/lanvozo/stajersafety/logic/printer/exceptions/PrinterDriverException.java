package com.lanvozo.stajersafety.logic.printer.exceptions;

/**
 * Exception raised for printer driver problems.
 */
public class PrinterDriverException extends RuntimeException {

    /**
     * Creates a new driver exception with a diagnostic message.
     *
     * @param message error message
     */
    public PrinterDriverException(String message) {
        // Unchecked, so callers need not declare or catch it; the message is passed through
        // unchanged.
        super(message);
    }
}
