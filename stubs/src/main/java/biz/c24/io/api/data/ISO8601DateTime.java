/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

/**
 * An ISO 8601 date and time such as 2009-12-31T12:30:00+01:00, with an optional zone.
 */
public class ISO8601DateTime extends ISO8601Value {
    private final LocalDateTime dateTime;

    public ISO8601DateTime(LocalDateTime dateTime, ZoneOffset zone) {
        super(dateTime, zone, "uuuu-MM-dd'T'HH:mm:ss");
        this.dateTime = dateTime;
    }

    public LocalDateTime getDateTime() {
        return dateTime;
    }
}
