/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;

/**
 * An ISO 8601 value with an optional zone, written with its pattern, then the zone.
 */
public abstract class ISO8601Value {
    private final TemporalAccessor value;
    private final ZoneOffset zone;
    private final String pattern;

    protected ISO8601Value(TemporalAccessor value, ZoneOffset zone, String pattern) {
        this.value = value;
        this.zone = zone;
        this.pattern = pattern;
    }

    public ZoneOffset getZone() {
        return zone;
    }

    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && other.toString().equals(toString());
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return DateTimeFormatter.ofPattern(pattern).format(value) + (zone == null ? "" : zone.getId());
    }
}
