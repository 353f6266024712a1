package biz.c24.io.transforms.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Runs a transform's main as a user does: each input in a file of its own, one output file a output.
 */
public abstract class MainRunner {
    /**
     * A fresh folder for each test; several runs within one test share it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** What the last run printed, on System.out and System.err. */
    protected String printed;

    /**
     * Runs the main on files holding the inputs (null: no file) and the given number of output files;
     * returns the text of each output file, null where none was written.
     */
    protected String[] run(Class transform, int outputs, String... inputs) throws Exception {
        List args = new ArrayList();
        for (int i = 0; i < inputs.length; i++) {
            // Inputs are named ina.txt, inb.txt and so on, and outputs outa.txt onwards; main gets
            // all inputs first, then all outputs. Letters keep the names clear of the numbered
            // files that main looks for beside an input.
            File input = file("in" + (char) ('a' + i) + ".txt");
            // This file is deleted first, so a null input really means no file, even after an
            // earlier run in the same test.
            input.delete();
            if (inputs[i] != null) {
                Files.write(input.toPath(), inputs[i].getBytes(StandardCharsets.UTF_8));
            }
            args.add(input.getPath());
        }
        for (int i = 0; i < outputs; i++) {
            File output = file("out" + (char) ('a' + i) + ".txt");
            // The old output is deleted, so a null from read means this run wrote nothing.
            output.delete();
            args.add(output.getPath());
        }
        main(transform, (String[]) args.toArray(new String[0]));
        String[] texts = new String[outputs];
        for (int i = 0; i < outputs; i++) {
            texts[i] = read(file("out" + (char) ('a' + i) + ".txt"));
        }
        return texts;
    }

    /** Runs the main with these arguments, keeping what it prints in {@link #printed}. */
    protected void main(Class transform, String... args) throws Exception {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush is on, so all that main prints is in the buffer when it is read.
        PrintStream capture = new PrintStream(buffer, true, "UTF-8");
        System.setOut(capture);
        System.setErr(capture);
        try {
            // The cast to Object passes the array as the one String[] argument rather than
            // spreading it as varargs. An exception from main comes wrapped in an
            // InvocationTargetException.
            transform.getMethod("main", String[].class).invoke(null, (Object) args);
        } finally {
            // This is restored in finally, so a failing main does not leave the console captured
            // for later tests.
            System.setOut(out);
            System.setErr(err);
        }
        printed = buffer.toString("UTF-8");
    }

    protected File file(String name) {
        return new File(folder.getRoot(), name);
    }

    /** The file's text, or null where there is no such file. */
    protected static String read(File file) throws Exception {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }
}
