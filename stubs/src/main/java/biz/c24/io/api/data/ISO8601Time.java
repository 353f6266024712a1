/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * An ISO 8601 time such as 12:30:00+01:00, with an optional zone.
 */
public class ISO8601Time {
    private final LocalTime time;
    private final ZoneOffset zone;

    public ISO8601Time(LocalTime time, ZoneOffset zone) {
        this.time = time;
        this.zone = zone;
    }

    public LocalTime getTime() {
        return time;
    }

    public ZoneOffset getZone() {
        return zone;
    }

    public boolean equals(Object other) {
        return other instanceof ISO8601Time && toString().equals(other.toString());
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return time.format(DateTimeFormatter.ofPattern("HH:mm:ss")) + (zone == null ? "" : zone.getId());
    }
}
