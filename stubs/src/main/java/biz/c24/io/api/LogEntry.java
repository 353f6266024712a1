/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api;

/**
 * A message that a transform logs.
 */
public class LogEntry {
    private final String message;

    public LogEntry(String message) {
        this.message = message;
    }

    public String toString() {
        return message;
    }
}
