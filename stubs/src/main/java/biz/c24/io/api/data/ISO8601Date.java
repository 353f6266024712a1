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
public class ISO8601Date extends ISO8601Value {
    private final LocalDate date;

    public ISO8601Date(LocalDate date, ZoneOffset zone) {
        super(date, zone, "uuuu-MM-dd");
        this.date = date;
    }

    public LocalDate getDate() {
        return date;
    }
}
