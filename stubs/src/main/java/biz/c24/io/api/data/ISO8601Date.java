/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

import java.time.LocalDate;
import java.time.ZoneOffset;

/**
 * An ISO 8601 date such as 2009-12-31, with an optional zone.
 */
public class ISO8601Date {
    private final LocalDate date;
    private final ZoneOffset zone;

    public ISO8601Date(LocalDate date, ZoneOffset zone) {
        this.date = date;
        this.zone = zone;
    }

    public LocalDate getDate() {
        return date;
    }

    public ZoneOffset getZone() {
        return zone;
    }

    public boolean equals(Object other) {
        return other instanceof ISO8601Date && toString().equals(other.toString());
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return date + (zone == null ? "" : zone.getId());
    }
}
