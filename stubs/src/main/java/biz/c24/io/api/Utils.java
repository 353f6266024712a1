/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * File and value helpers of the transforms.
 */
public class Utils {
    /** The whole text of the file, as it is. */
    public static String readFile(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public static void writeFile(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The array as a list; null for null. */
    public static List listValue(Object[] array) {
        return array == null ? null : Arrays.asList(array);
    }

    /** Boolean.TRUE, or the text "true", is true; anything else false. */
    public static boolean booleanValue(Object value) {
        return Boolean.TRUE.equals(value) || "true".equals(value);
    }
}
