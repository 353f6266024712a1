/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

/**
 * Thrown when a transform's inputs or outputs break its rules.
 */
public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
