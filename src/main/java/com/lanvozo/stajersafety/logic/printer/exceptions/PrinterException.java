package com.lanvozo.stajersafety.logic.printer.exceptions;

/**
 * Exception for printer-related issues in the logic layer.
 */
public class PrinterException extends RuntimeException {
    /**
     * Creates a new printer exception with a diagnostic message.
     *
     * @param message error message
     */
    public PrinterException(String message) {
        // Unchecked like the other printer exceptions, so it can propagate without throws clauses.
        super(message);
    }

}
