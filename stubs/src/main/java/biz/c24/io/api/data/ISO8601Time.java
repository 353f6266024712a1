/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

import java.time.LocalTime;
import java.time.ZoneOffset;

/**
 * An ISO 8601 time such as 12:30:00+01:00, with an optional zone.
 */
public class ISO8601Time extends ISO8601Value {
    private final LocalTime time;

    public ISO8601Time(LocalTime time, ZoneOffset zone) {
        super(time, zone, "HH:mm:ss");
        this.time = time;
    }

    public LocalTime getTime() {
        return time;
    }
}
