/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The BIC directory (ISO 9362): the BICs of the file ISO9362BICDirectory.txt beside this class,
 * each marked BANK (a financial institution) or BEI (a business entity).
 */
public class ISO9362BICValidator {
    private static final String DIRECTORY = "ISO9362BICDirectory.txt";
    private static Map bics;

    /** The 11-character BICs of the directory. */
    public static String[] getBICValues() {
        return (String[]) directory().keySet().toArray(new String[0]);
    }

    /** Whether the directory lists the BIC (8 or 11 characters) as a financial institution. */
    public static boolean isBank(String code) {
        for (Object entry : directory().entrySet()) {
            Map.Entry bic = (Map.Entry) entry;
            String key = (String) bic.getKey();
            if ((code.length() == 8 ? key.startsWith(code) : key.equals(code)) && "BANK".equals(bic.getValue())) {
                return true;
            }
        }
        return false;
    }

    private static synchronized Map directory() {
        if (bics == null) {
            Map read = new LinkedHashMap();
            try (InputStream in = ISO9362BICValidator.class.getResourceAsStream(DIRECTORY)) {
                if (in == null) {
                    throw new IOException("The BIC directory " + DIRECTORY + " is missing");
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.US_ASCII));
                for (String line; (line = reader.readLine()) != null;) {
                    String[] fields = line.trim().split("\\s+");
                    if (fields.length == 2 && !fields[0].startsWith("#")) {
                        read.put(fields[0], fields[1]);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            bics = read;
        }
        return bics;
    }
}
