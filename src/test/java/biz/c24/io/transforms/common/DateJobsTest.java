/*
 * Checks the date and time transforms by running each main through MainRunner. The date, time and
 * offset arrive as separate input files, and the test compares the ISO text each transform writes.
 * One case also calls the typed transform method directly, and one case checks how a value that is
 * not a date is refused.
 */
package biz.c24.io.transforms.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import biz.c24.io.api.data.GenericDateDataType;

import java.util.Date;

import org.junit.Test;

/**
 * The date and time transforms, run from their main.
 */
public class DateJobsTest extends MainRunner {
    @Test
    public void mtDateBecomesAnISODateInItsCentury() throws Exception {
        // The two-digit year 09 becomes 2009 and 99 becomes 1999.
        assertArrayEquals(new String[] {"2009-12-31"}, run(MT_To_MXDateTransform.class, 1, "091231"));
        assertArrayEquals(new String[] {"1999-12-31"}, run(MT_To_MXDateTransform.class, 1, "991231"));
        // The date is parsed from yyMMdd text so that the typed method receives the same value
        // that main would read.
        Date date = (Date) GenericDateDataType.getInstance().parseObject("091231");
        assertEquals("2009-12-31", new MT_To_MXDateTransform().transform(date).toString());
    }

    @Test
    public void timeAndOffsetBecomeAnISOTime() throws Exception {
        // The HHmm time gains :00 seconds, and the sign and hhmm offset become +01:00.
        assertArrayEquals(new String[] {"12:30:00+01:00"}, run(MT_To_MXTimeOffsetTransform.class, 1, "1230", "+", "0100"));
    }

    @Test
    public void dateTimeAndOffsetBecomeAnISODateTime() throws Exception {
        assertArrayEquals(new String[] {"2009-12-31T12:30:00-05:00"},
                run(MT_To_MXDateTimeOffsetTransform.class, 1, "091231", "1230", "-", "0500"));
    }

    @Test
    public void aDateThatIsNoDateIsRefused() throws Exception {
        // The value fails the digit check of the date type, so no output file is written and the
        // message goes to printed.
        assertArrayEquals(new String[] {null}, run(MT_To_MXDateTransform.class, 1, "ABC"));
        assertTrue(printed, printed.contains("'ABC' is not a valid date value"));
    }
}
