/*
 * Turns one text input into one text output. The public transform checks the required inputs,
 * builds the output array with init, fills output slot 0 from SUBSTRING.f applied to input slot 0
 * with arguments 1 and -1, then checks the required outputs. A String overload wraps a single
 * value for that same path. A command-line main reads numbered input files, runs the transform
 * once over all of them and writes each result to a matching numbered file.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.transform.Transform;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

/**
 *  This class implements transform MT_To_MXCHIPSUID
 */

public class MT_To_MXCHIPSUIDTransform extends Transform {
    /**
     * Declares one generic string input and one generic string output, matching the single slot
     * that each transform method reads and writes.
     */
    public MT_To_MXCHIPSUIDTransform() {
        super(new DataType[] { GenericStringDataType.getInstance() }, new DataType[] {
                GenericStringDataType.getInstance() });
    }

    /**
     * Uses the same string types, but binds the given input and output elements at construction.
     */
    public MT_To_MXCHIPSUIDTransform(Element[] inputs, Element[] outputs) {
        super(new DataType[] { GenericStringDataType.getInstance() }, new DataType[] {
                GenericStringDataType.getInstance() }, inputs, outputs);
    }

    /**
     * Lets a subclass declare other input and output types while reusing this transform logic.
     */
    protected MT_To_MXCHIPSUIDTransform(DataType[] inputTypes, DataType[] outputTypes) {
        super(inputTypes, outputTypes);
    }

    protected MT_To_MXCHIPSUIDTransform(DataType[] inputTypes, DataType[] outputTypes, Element[] inputs,
            Element[] outputs) {
        super(inputTypes, outputTypes, inputs, outputs);
    }

    public String getName() {
        return "MT_To_MXCHIPSUID.tfd";
    }

    public static void main(String[] args) {
        // Needs exactly an input filename and an output filename; any other argument count only
        // prints the usage line.
        if (args.length == 2) {
            // Set up a simple configuration that logs on the console.
            ConsoleAppender console = new ConsoleAppender(new SimpleLayout());
            Set loggers = new HashSet();
            try {
                Transform t1 = new MT_To_MXCHIPSUIDTransform();
                loggers.add(t1.getLog());
                Element input1 = null;
                // When the transform lists possible input element classes, the first is loaded by
                // name and its static getInstance is called reflectively; otherwise the element
                // already bound to slot 0 is kept.
                t1.setInput(
                        0,
                        input1 = (t1.getPossibleInputElementDecls(0).length > 0) ? (Element) Class.forName(
                                t1.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null,
                                null) : t1.getInput(0));
                loggers.add(input1.getLog());
                Element output1 = null;
                t1.setOutput(
                        0,
                        output1 = (t1.getPossibleOutputElementDecls(0).length > 0) ? (Element) Class.forName(
                                t1.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null,
                                null) : t1.getOutput(0));
                loggers.add(output1.getLog());
                // Collecting loggers in a set means a logger shared by several objects gets the
                // appender only once; the level is then set to OFF.
                Iterator i = loggers.iterator();
                while (i.hasNext()) {
                    Logger logger = (Logger) (i.next());
                    logger.addAppender(console);
                    logger.setLevel(Level.OFF);
                }
                System.out.println("Running...");
                Object[][] input = new Object[1][];
                List inputsList = null;
                for (int i1 = 0; ; i1++) {
                    // The first pass reads args[0] as given; later passes insert the counter
                    // before the last dot, so in.txt is followed by in1.txt and in2.txt, and a
                    // name with no dot becomes in1, in2.
                    File file = new File((i1 == 0) ? args[0] : ((args[0].indexOf('.') == -1) ? args[0] + i1
                            : args[0].substring(0, args[0].lastIndexOf(".")) + i1
                                    + args[0].substring(args[0].lastIndexOf("."))));
                    // Reading stops at the first missing or unreadable file, so a gap in the
                    // numbering hides every later file.
                    if (!file.canRead())
                        break;
                    System.out.println("Reading '" + file.getAbsolutePath() + "' ...");
                    if (inputsList == null)
                        inputsList = new LinkedList();
                    inputsList.add(((SimpleDataType) GenericStringDataType.getInstance()).parseObject(Utils.readFile(file)));
                }
                // With no readable file at all, input slot 0 gets an empty array rather than null.
                input[0] = (inputsList == null) ? new Object[] {} : inputsList.toArray(new Object[inputsList.size()]);
                inputsList = null;
                // All parsed files go through a single transform call as the values of input slot
                // 0.
                Object[][] output = t1.transform(input);
                for (int i1 = 0; i1 < output[0].length; i1++) {
                    // Output names follow the same numbering scheme as the input names, giving one
                    // file per value in output slot 0.
                    File file = new File((i1 == 0) ? args[1] : ((args[1].indexOf('.') == -1) ? args[1] + i1
                            : args[1].substring(0, args[1].lastIndexOf(".")) + i1
                                    + args[1].substring(args[1].lastIndexOf("."))));
                    System.out.println("Writing '" + file.getAbsolutePath() + "' ...");
                    Utils.writeFile(file, ((SimpleDataType) GenericStringDataType.getInstance()).formatObject(output[0][i1]));
                }
                System.out.println("Finished");
            } catch (Exception ex) {
                // Any failure, including reflection or file errors, is printed and main then
                // returns normally.
                ex.printStackTrace();
            } finally // Ensure we always remove the console appender if we added it
            {
                // Runs even after an exception, so the console appender does not stay attached to
                // the loggers.
                Iterator i = loggers.iterator();
                while (i.hasNext()) {
                    ((Logger) i.next()).removeAppender(console);
                }
            }
        } else
            System.out.println("Usage: java MT_To_MXCHIPSUIDTransform <input 'String' filename> <output 'String' filename>");
    }

    /**
     *
     * Accepts 1 java.lang.String object(s) passed as Object[] array; and returns
     * Object[] array containing 1 java.lang.String object(s);
     *
     * @param inputs    input 'String' -  1 object(s)
     * @return output 'String' -  1 object(s), Text data
     * @throws ValidationException
     */
    public Object[][] transform(Object[][] inputs) throws ValidationException {
        // Validation happens on both sides of the mapping, so the protected overload only has to
        // fill the outputs.
        checkRequiredInputs(inputs);

        Object[][] outputs = transform(inputs, init(inputs));

        checkRequiredOutputs(outputs);

        return outputs;
    }

    protected Object[][] transform(Object[][] inputs, Object[][] outputs) throws ValidationException {
        // The result of SUBSTRING.f on the whole of input slot 0 is passed through arrayValue
        // together with the array that init placed in output slot 0.
        outputs[0] = arrayValue(outputs[0], SUBSTRING.f(inputs[0], new Integer(1), new Integer(-1)), false);

        return outputs;
    }

    public String transform(String input1) throws ValidationException {
        Object[][] output = transform(new Object[][] { { input1 } });
        // Returns null when the transform yields no output array or an empty slot 0; otherwise
        // returns the first value cast to String.
        return (String) ((output.length > 0) && (output[0].length > 0) ? output[0][0] : null);
    }

}
