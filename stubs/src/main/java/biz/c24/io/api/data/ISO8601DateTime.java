/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * An ISO 8601 date and time such as 2009-12-31T12:30:00+01:00, with an optional zone.
 */
public class ISO8601DateTime {
    private final LocalDateTime dateTime;
    private final ZoneOffset zone;

    public ISO8601DateTime(LocalDateTime dateTime, ZoneOffset zone) {
        this.dateTime = dateTime;
        this.zone = zone;
    }

    public LocalDateTime getDateTime() {
        return dateTime;
    }

    public ZoneOffset getZone() {
        return zone;
    }

    public boolean equals(Object other) {
        return other instanceof ISO8601DateTime && toString().equals(other.toString());
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return dateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")) + (zone == null ? "" : zone.getId());
    }
}
