/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), which cannot be had here:
 * written from the calls of the transforms alone, not the maker's code.
 */
package biz.c24.io.api.presentation;

import biz.c24.io.api.data.ComplexDataType;
import biz.c24.io.api.data.Element;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads an object of an element's complex type from the text of a stream: lines separated by
 * CRLF (LF accepted), trailing empty lines left out.
 */
public class Source {
    private InputStream inputStream;

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public Object readObject(Element element) throws IOException {
        String text = new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
        String[] lines = text.split("\\r?\\n", -1);
        int count = lines.length;
        while (count > 0 && lines[count - 1].isEmpty()) {
            count--;
        }
        if (count == 0) {
            throw new IOException("No " + element.getName() + " text to read");
        }
        String[] kept = new String[count];
        System.arraycopy(lines, 0, kept, 0, count);
        return ((ComplexDataType) element.getType()).parse(kept);
    }
}
