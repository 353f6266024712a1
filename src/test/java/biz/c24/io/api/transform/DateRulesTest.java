package biz.c24.io.api.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import biz.c24.io.api.data.GenericDateDataType;
import biz.c24.io.api.data.ISO8601DateDataType;
import biz.c24.io.api.data.ISO8601DateTimeDataType;
import biz.c24.io.api.data.ISO8601TimeDataType;
import biz.c24.io.api.data.SimpleDataType;

import org.junit.Test;

/**
 * The date and time types and functions that the date transforms rest on.
 */
public class DateRulesTest {
    private static String text(Object date, String pattern) {
        return (String) Transform.DATETOSTRING.f(date, pattern);
    }

    @Test
    public void genericDatesTellTheirMTFormByLength() {
        SimpleDataType type = GenericDateDataType.getInstance();
        assertEquals("20091231", text(type.parseObject("091231\n"), "yyyyMMdd"));
        assertEquals("19991231", text(type.parseObject("19991231"), "yyyyMMdd"));
        assertEquals("12:30", text(type.parseObject("1230"), "HH:mm"));
        for (String wrong : new String[] {"091232", "12345", "2560"}) {
            try {
                type.parseObject(wrong);
                fail(wrong);
            } catch (IllegalArgumentException e) {
                assertEquals("'" + wrong + "' is not a valid date value", e.getMessage());
            }
        }
    }

    @Test
    public void isoTypesReadAndWriteTheirZones() {
        assertEquals("2009-12-31Z", ISO8601DateDataType.getInstance().parseObject("2009-12-31Z").toString());
        assertEquals("12:30:00", ISO8601TimeDataType.getInstance().parseObject(" 12:30:00 ").toString());
        assertEquals("2009-12-31T12:30:00-05:00",
                ISO8601DateTimeDataType.getInstance().formatObject(ISO8601DateTimeDataType.getInstance().parseObject("2009-12-31T12:30:00-05:00")));
        try {
            ISO8601TimeDataType.getInstance().parseObject("25:00:00");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("'25:00:00' is not a valid ISO8601 time value", e.getMessage());
        }
    }

    @Test
    public void convertedDatesLoseTheirZoneOnlyWhereAsked() {
        Object date = Transform.DATEFROMSTRING.f("20091231", "yyyyMMdd");
        Object converted = Transform.CONVERTDATE.f(date, ISO8601DateDataType.getInstance());
        assertEquals("2009-12-31", Transform.ADJUSTTIMEZONE.f(converted, null, null).toString());
        Object time = ISO8601TimeDataType.getInstance().parseObject("12:30:00+01:00");
        assertEquals("11:30:00Z", Transform.ADJUSTTIMEZONE.f(time, "Z", null).toString());
    }

    @Test
    public void dateFromStringRefusesTextOutsideItsPattern() {
        assertNull(Transform.DATEFROMSTRING.f(null, "yyyyMMdd"));
        try {
            Transform.DATEFROMSTRING.f("20091331", "yyyyMMdd");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("'20091331' is not a date of the form yyyyMMdd", e.getMessage());
        }
    }
}
