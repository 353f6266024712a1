/*
 * Converts a clearing code string into four string outputs, picking the output slot from two
 * things: whether the parsed code has an entry in a fixed lookup table, and a boolean selector.
 * For each input value, the nested ParseMTCodeTransform runs first and splits off a two-character
 * code (SW is rewritten to SW1 or SW2) and the rest of the string. The outer step then looks that
 * code up in MT2MXCLEARINGCODE and joins either the mapped code or the parsed code to the rest.
 * The public transform methods check the inputs, fill the outputs and then check them. A
 * command-line main reads numbered input files, runs the transform and writes each output value to
 * numbered files.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.BooleanDataType;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.transform.Transform;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

/**
 * Maps an MT clearing code to MX clearing identifiers.
 * <p>
 * This Transform has 2 inputs (a String code and a Boolean selector)
 * and 4 String outputs.
 */
public class MT_To_MXClearingIdentifiersimpleTransform
    extends Transform {

  /**
   * Maps the clearing code produced by PARSEMTCODE to the prefix used in outputs 1 and 2, with one
   * map per instance. There is no plain SW key, only SW1 and SW2, which come from the parser's SW
   * rewrite. Because those two keys are present, an SW code always finds an entry and never takes
   * the fallback outputs.
   */
  protected final Map MT2MXCLEARINGCODE;
  /**
   * Nested parser bound to this instance. Field initializers run after the super constructor call
   * and before the rest of each constructor body, so this is already non-null when register is
   * called.
   */
  public final ParseMTCodeTransform PARSEMTCODE = new ParseMTCodeTransform();

  /**
   * Declares one string input and one boolean input, then four string outputs, in the order the
   * mapping step indexes them as in[0], in[1] and out[0] to out[3].
   */
  public MT_To_MXClearingIdentifiersimpleTransform() {
    super (new DataType[] {GenericStringDataType.getInstance(), BooleanDataType
        .getInstance()}, new DataType[] {
        GenericStringDataType.getInstance(),
        GenericStringDataType.getInstance(),
        GenericStringDataType.getInstance(),
        GenericStringDataType.getInstance()});
    // Each of the four constructors fills this same 22-entry table separately. Any entry added or
    // changed in one must be repeated in all four, or instances will map codes differently
    // depending on which constructor built them. HashMap rounds the capacity of 22 up to 32, whose
    // resize threshold at the default load factor is 24, so all entries fit without a resize.
    MT2MXCLEARINGCODE = new HashMap(22);
    MT2MXCLEARINGCODE.put("AT", "ATBLZ");
    MT2MXCLEARINGCODE.put("AU", "AUBSB");
    MT2MXCLEARINGCODE.put("BL", "DEBLZ");
    MT2MXCLEARINGCODE.put("CC", "CACPA");
    MT2MXCLEARINGCODE.put("CN", "CNAPS");
    MT2MXCLEARINGCODE.put("CP", "USPID");
    MT2MXCLEARINGCODE.put("ES", "ESNCC");
    MT2MXCLEARINGCODE.put("FW", "USABA");
    MT2MXCLEARINGCODE.put("GR", "GRHIC");
    MT2MXCLEARINGCODE.put("HK", "HKNCC");
    MT2MXCLEARINGCODE.put("IE", "IENCC");
    MT2MXCLEARINGCODE.put("IN", "INFSC");
    MT2MXCLEARINGCODE.put("IT", "ITNCC");
    MT2MXCLEARINGCODE.put("JP", "JPZGN");
    MT2MXCLEARINGCODE.put("NZ", "NZNCC");
    MT2MXCLEARINGCODE.put("PL", "PLKNR");
    MT2MXCLEARINGCODE.put("PT", "PTNCC");
    MT2MXCLEARINGCODE.put("RU", "RUCBC");
    MT2MXCLEARINGCODE.put("SC", "GBDSC");
    // SW1 and SW2 are the two forms the parser gives an SW code, chosen by remainder length, and
    // they map to different identifiers.
    MT2MXCLEARINGCODE.put("SW1", "CHSIC");
    MT2MXCLEARINGCODE.put("SW2", "CHBCC");
    MT2MXCLEARINGCODE.put("ZA", "ZANCC");
    // Registers the nested parser with this transform after the table is filled, as each
    // constructor does.
    register(PARSEMTCODE);
  }

  /**
   * Same types as the default constructor, but binds the given input and output elements; the
   * table and registration are identical.
   */
  public MT_To_MXClearingIdentifiersimpleTransform(final Element[] inputs,
      final Element[] outputs) {
    super (new DataType[] {GenericStringDataType.getInstance(), BooleanDataType
        .getInstance()}, new DataType[] {
        GenericStringDataType.getInstance(),
        GenericStringDataType.getInstance(),
        GenericStringDataType.getInstance(),
        GenericStringDataType.getInstance()}, inputs, outputs);
    MT2MXCLEARINGCODE = new HashMap(22);
    MT2MXCLEARINGCODE.put("AT", "ATBLZ");
    MT2MXCLEARINGCODE.put("AU", "AUBSB");
    MT2MXCLEARINGCODE.put("BL", "DEBLZ");
    MT2MXCLEARINGCODE.put("CC", "CACPA");
    MT2MXCLEARINGCODE.put("CN", "CNAPS");
    MT2MXCLEARINGCODE.put("CP", "USPID");
    MT2MXCLEARINGCODE.put("ES", "ESNCC");
    MT2MXCLEARINGCODE.put("FW", "USABA");
    MT2MXCLEARINGCODE.put("GR", "GRHIC");
    MT2MXCLEARINGCODE.put("HK", "HKNCC");
    MT2MXCLEARINGCODE.put("IE", "IENCC");
    MT2MXCLEARINGCODE.put("IN", "INFSC");
    MT2MXCLEARINGCODE.put("IT", "ITNCC");
    MT2MXCLEARINGCODE.put("JP", "JPZGN");
    MT2MXCLEARINGCODE.put("NZ", "NZNCC");
    MT2MXCLEARINGCODE.put("PL", "PLKNR");
    MT2MXCLEARINGCODE.put("PT", "PTNCC");
    MT2MXCLEARINGCODE.put("RU", "RUCBC");
    MT2MXCLEARINGCODE.put("SC", "GBDSC");
    MT2MXCLEARINGCODE.put("SW1", "CHSIC");
    MT2MXCLEARINGCODE.put("SW2", "CHBCC");
    MT2MXCLEARINGCODE.put("ZA", "ZANCC");
    register(PARSEMTCODE);
  }

  /**
   * Lets a subclass supply its own input and output types while keeping the same table and
   * registered parser. The mapping step still reads two inputs and writes four outputs, so the
   * substituted types must keep that shape.
   */
  protected MT_To_MXClearingIdentifiersimpleTransform(
      final DataType[] inputTypes, final DataType[] outputTypes) {
    super (inputTypes, outputTypes);
    MT2MXCLEARINGCODE = new HashMap(22);
    MT2MXCLEARINGCODE.put("AT", "ATBLZ");
    MT2MXCLEARINGCODE.put("AU", "AUBSB");
    MT2MXCLEARINGCODE.put("BL", "DEBLZ");
    MT2MXCLEARINGCODE.put("CC", "CACPA");
    MT2MXCLEARINGCODE.put("CN", "CNAPS");
    MT2MXCLEARINGCODE.put("CP", "USPID");
    MT2MXCLEARINGCODE.put("ES", "ESNCC");
    MT2MXCLEARINGCODE.put("FW", "USABA");
    MT2MXCLEARINGCODE.put("GR", "GRHIC");
    MT2MXCLEARINGCODE.put("HK", "HKNCC");
    MT2MXCLEARINGCODE.put("IE", "IENCC");
    MT2MXCLEARINGCODE.put("IN", "INFSC");
    MT2MXCLEARINGCODE.put("IT", "ITNCC");
    MT2MXCLEARINGCODE.put("JP", "JPZGN");
    MT2MXCLEARINGCODE.put("NZ", "NZNCC");
    MT2MXCLEARINGCODE.put("PL", "PLKNR");
    MT2MXCLEARINGCODE.put("PT", "PTNCC");
    MT2MXCLEARINGCODE.put("RU", "RUCBC");
    MT2MXCLEARINGCODE.put("SC", "GBDSC");
    MT2MXCLEARINGCODE.put("SW1", "CHSIC");
    MT2MXCLEARINGCODE.put("SW2", "CHBCC");
    MT2MXCLEARINGCODE.put("ZA", "ZANCC");
    register(PARSEMTCODE);
  }

  /**
   * Combines the subclass-supplied types of the previous constructor with element binding.
   */
  protected MT_To_MXClearingIdentifiersimpleTransform(
      final DataType[] inputTypes, final DataType[] outputTypes,
      final Element[] inputs, final Element[] outputs) {
    super (inputTypes, outputTypes, inputs, outputs);
    MT2MXCLEARINGCODE = new HashMap(22);
    MT2MXCLEARINGCODE.put("AT", "ATBLZ");
    MT2MXCLEARINGCODE.put("AU", "AUBSB");
    MT2MXCLEARINGCODE.put("BL", "DEBLZ");
    MT2MXCLEARINGCODE.put("CC", "CACPA");
    MT2MXCLEARINGCODE.put("CN", "CNAPS");
    MT2MXCLEARINGCODE.put("CP", "USPID");
    MT2MXCLEARINGCODE.put("ES", "ESNCC");
    MT2MXCLEARINGCODE.put("FW", "USABA");
    MT2MXCLEARINGCODE.put("GR", "GRHIC");
    MT2MXCLEARINGCODE.put("HK", "HKNCC");
    MT2MXCLEARINGCODE.put("IE", "IENCC");
    MT2MXCLEARINGCODE.put("IN", "INFSC");
    MT2MXCLEARINGCODE.put("IT", "ITNCC");
    MT2MXCLEARINGCODE.put("JP", "JPZGN");
    MT2MXCLEARINGCODE.put("NZ", "NZNCC");
    MT2MXCLEARINGCODE.put("PL", "PLKNR");
    MT2MXCLEARINGCODE.put("PT", "PTNCC");
    MT2MXCLEARINGCODE.put("RU", "RUCBC");
    MT2MXCLEARINGCODE.put("SC", "GBDSC");
    MT2MXCLEARINGCODE.put("SW1", "CHSIC");
    MT2MXCLEARINGCODE.put("SW2", "CHBCC");
    MT2MXCLEARINGCODE.put("ZA", "ZANCC");
    register(PARSEMTCODE);
  }

  @Override
  public String getName() {
    // Name reported for this transform, written in the form of a .tfd file name.
    return "MT_To_MXClearingIdentifier-simple.tfd";
  }

  /**
   * Command-line runner. The arguments are a string input file, a boolean input file and four
   * output files, and each name is the base of a numbered series of files.
   */
  public static void main(final String[] args) {
    // Any other argument count only prints usage and does nothing else.
    if (args.length != 6) {
      System.out
          .println("Usage: java MT_To_MXClearingIdentifiersimpleTransform <input 'String' filename> <input 'boolean' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename>");
    } else {
      final ConsoleAppender appender = new ConsoleAppender(new SimpleLayout());
      // A set, so a logger shared by several elements gets the console appender only once.
      final Set loggers = new HashSet();
      try {
        // Create main Transform object
        final Transform transform = new MT_To_MXClearingIdentifiersimpleTransform();
        // The transform's own logger is collected so it can be silenced with the element loggers
        // below.
        loggers.add(transform.getLog());

        // Create input elements and assign to Transform
        Element inputObj = null;
        // If the transform declares possible element types for input 0, the first one is created
        // through its static getInstance method by reflection; otherwise the transform's current
        // input element is kept. Either way the chosen element is set and its logger collected.
        transform
            .setInput(0,
                inputObj = (transform.getPossibleInputElementDecls(0).length > 0) ?
                    (Element) Class.forName(
                        transform.getPossibleInputElementDecls(0)[0]).getMethod(
                        "getInstance", null).invoke(null, null) :
                    transform.getInput(0));
        loggers.add(inputObj.getLog());
        transform
            .setInput(1,
                inputObj = (transform.getPossibleInputElementDecls(1).length > 0) ?
                    (Element) Class.forName(
                        transform.getPossibleInputElementDecls(1)[0]).getMethod(
                        "getInstance", null).invoke(null, null) :
                    transform.getInput(1));
        loggers.add(inputObj.getLog());

        // Create output elements and assign to Transform
        Element outputObj = null;
        // Outputs 0 to 3 get their elements the same way as the inputs: the first declared element
        // type if there is one, otherwise the current element.
        transform
            .setOutput(
                0,
                outputObj = (transform.getPossibleOutputElementDecls(0).length > 0) ?
                    (Element) Class.forName(
                        transform.getPossibleOutputElementDecls(0)[0])
                        .getMethod("getInstance", null).invoke(null, null) :
                    transform.getOutput(0));
        loggers.add(outputObj.getLog());
        transform
            .setOutput(
                1,
                outputObj = (transform.getPossibleOutputElementDecls(1).length > 0) ?
                    (Element) Class.forName(
                        transform.getPossibleOutputElementDecls(1)[0])
                        .getMethod("getInstance", null).invoke(null, null) :
                    transform.getOutput(1));
        loggers.add(outputObj.getLog());
        transform
            .setOutput(
                2,
                outputObj = (transform.getPossibleOutputElementDecls(2).length > 0) ?
                    (Element) Class.forName(
                        transform.getPossibleOutputElementDecls(2)[0])
                        .getMethod("getInstance", null).invoke(null, null) :
                    transform.getOutput(2));
        loggers.add(outputObj.getLog());
        transform
            .setOutput(
                3,
                outputObj = (transform.getPossibleOutputElementDecls(3).length > 0) ?
                    (Element) Class.forName(
                        transform.getPossibleOutputElementDecls(3)[0])
                        .getMethod("getInstance", null).invoke(null, null) :
                    transform.getOutput(3));
        loggers.add(outputObj.getLog());

        for (final Iterator iter = loggers.iterator(); iter.hasNext();) {
          final Logger logger = (Logger) iter.next();
          logger.addAppender(appender);
          // Level OFF silences every collected logger, so the appender attached here prints
          // nothing from them during the run.
          logger.setLevel(Level.OFF);
        }

        System.out.println("Running...");
        final List inputBeanList = new LinkedList();
        // One row per input slot; each row holds every value read for that slot, and the transform
        // works across these arrays.
        final Object[][] inputs = new Object[2][];

        // Read files into inputs
        for (int i = 0;; i += 1) {
          final String file0 = args[0];
          // File i of the series is the base name itself when i is 0; otherwise i is inserted
          // before the last dot, or appended when there is no dot. With base in.txt the loop reads
          // in.txt, in1.txt, in2.txt and so on; with base in it reads in, in1, in2.
          final File input = new File(i == 0 ? file0 : (file0.indexOf('.') == -1 ?
              (file0 + i) :
              (file0.substring(0, file0.lastIndexOf(".")) + i + file0
                  .substring(file0.lastIndexOf("."))))); //$NON-NLS-1$
          // Reading stops at the first file that cannot be read, so a gap ends the series, and an
          // unreadable base file leaves this slot with an empty array.
          if (!input.canRead())
            break;
          System.out
              .println("Reading '" + input.getAbsolutePath() + "' ..."); //$NON-NLS-1$ //$NON-NLS-2$
          // The whole content of each file is parsed as one string value.
          inputBeanList.add(((SimpleDataType) GenericStringDataType
              .getInstance()).parseObject(Utils.readFile(input)));
        }
        inputs[0] = inputBeanList.toArray(new Object[inputBeanList.size()]);
        // Cleared so the same list can collect the boolean values next.
        inputBeanList.clear();
        for (int i = 0;; i += 1) {
          final String file1 = args[1];
          final File input = new File(i == 0 ? file1 : (file1.indexOf('.') == -1 ?
              (file1 + i) :
              (file1.substring(0, file1.lastIndexOf(".")) + i + file1
                  .substring(file1.lastIndexOf("."))))); //$NON-NLS-1$
          if (!input.canRead())
            break;
          System.out
              .println("Reading '" + input.getAbsolutePath() + "' ..."); //$NON-NLS-1$ //$NON-NLS-2$
          // The content of each file is parsed as one boolean value for the selector slot.
          inputBeanList.add(((SimpleDataType) BooleanDataType.getInstance())
              .parseObject(Utils.readFile(input)));
        }
        inputs[1] = inputBeanList.toArray(new Object[inputBeanList.size()]);
        inputBeanList.clear();

        // Run Transform
        final Object[][] outputs = transform.transform(inputs);

        // Write outputs to files
        for (int i = 0; i < outputs[0].length; i += 1) {
          // Writes one file per value in output 0, named from the third argument with the same
          // numbering scheme; the number of files follows the length of outputs[0].
          final String file2 = args[2];
          final File output = new File(i == 0 ? file2 : (file2.indexOf('.') == -1 ?
              (file2 + i) :
              (file2.substring(0, file2.lastIndexOf(".")) + i + file2
                  .substring(file2.lastIndexOf("."))))); //$NON-NLS-1$
          System.out.println("Writing '" + output.getAbsolutePath() +
              "' ..."); //$NON-NLS-1$ //$NON-NLS-2$
          Utils.writeFile(output, ((SimpleDataType) GenericStringDataType
              .getInstance()).formatObject(outputs[0][i]));
        }
        // Outputs 1, 2 and 3 are written the same way to series based on the fourth, fifth and
        // sixth arguments.
        for (int i = 0; i < outputs[1].length; i += 1) {
          final String file3 = args[3];
          final File output = new File(i == 0 ? file3 : (file3.indexOf('.') == -1 ?
              (file3 + i) :
              (file3.substring(0, file3.lastIndexOf(".")) + i + file3
                  .substring(file3.lastIndexOf("."))))); //$NON-NLS-1$
          System.out.println("Writing '" + output.getAbsolutePath() +
              "' ..."); //$NON-NLS-1$ //$NON-NLS-2$
          Utils.writeFile(output, ((SimpleDataType) GenericStringDataType
              .getInstance()).formatObject(outputs[1][i]));
        }
        for (int i = 0; i < outputs[2].length; i += 1) {
          final String file4 = args[4];
          final File output = new File(i == 0 ? file4 : (file4.indexOf('.') == -1 ?
              (file4 + i) :
              (file4.substring(0, file4.lastIndexOf(".")) + i + file4
                  .substring(file4.lastIndexOf("."))))); //$NON-NLS-1$
          System.out.println("Writing '" + output.getAbsolutePath() +
              "' ..."); //$NON-NLS-1$ //$NON-NLS-2$
          Utils.writeFile(output, ((SimpleDataType) GenericStringDataType
              .getInstance()).formatObject(outputs[2][i]));
        }
        for (int i = 0; i < outputs[3].length; i += 1) {
          final String file5 = args[5];
          final File output = new File(i == 0 ? file5 : (file5.indexOf('.') == -1 ?
              (file5 + i) :
              (file5.substring(0, file5.lastIndexOf(".")) + i + file5
                  .substring(file5.lastIndexOf("."))))); //$NON-NLS-1$
          System.out.println("Writing '" + output.getAbsolutePath() +
              "' ..."); //$NON-NLS-1$ //$NON-NLS-2$
          Utils.writeFile(output, ((SimpleDataType) GenericStringDataType
              .getInstance()).formatObject(outputs[3][i]));
        }
        System.out.println("Finished");
      } catch (final Exception e) {
        // Any failure from reflection, reading, parsing or validation ends the run with a stack
        // trace; files already written are left in place.
        e.printStackTrace();
      } finally {
        // Runs on success or failure and detaches the console appender from every collected
        // logger.
        for (final Iterator iter = loggers.iterator(); iter.hasNext();) {
          ((Logger) iter.next()).removeAppender(appender);
        }
      }
    }
  }

  @Override
  public Object[][] transform(final Object[][] in) throws ValidationException {
    // Inputs are checked before any mapping runs, and outputs are checked only after all four
    // slots are set.
    checkRequiredInputs(in);

    // init(in) supplies the output array; the protected overload assigns each of its four slots
    // and returns that same array.
    final Object[][] out = transform(in, init(in));
    checkRequiredOutputs(out);

    return out;
  }

  /**
   * Two flags choose the output slot: whether the parsed code has a table entry, and the selector.
   * Valid with the selector true goes to output 1, valid with false to output 2, missing with true
   * to output 3, missing with false to output 4. Outputs 1 and 2 carry the mapped code plus the
   * remainder, and outputs 3 and 4 the parsed code plus the remainder; the other slots get the
   * null default. For example, BL with remainder 12345678 and selector true gives DEBLZ12345678 in
   * output 1.
   */
  protected Object[][] transform(final Object[][] in, final Object[][] out)
      throws ValidationException {
    // @docComment Split the MT input into its clearing code and the remaining identifier
    final Object[] parsedMTCode_obj1 = multiTransform(PARSEMTCODE,
        new Object[] {in[0]}, null);

    // @docComment Return the MX clearing system code that corresponds to the MT clearing code
    final Object mxCode_obj1 = hashtable(MT2MXCLEARINGCODE, parsedMTCode_obj1[0],
        null);

    // @docComment Boolean indicating whether we have a valid MX clearing system code
    final Object validMXClearing_obj2 = EXISTS.f(mxCode_obj1);

    // @docComment Boolean selecting between the first and second output of each pair
    final Object selector_obj3 = in[1];

    // @docComment Create the MX Clearing System Id including clearing code
    final Object MXClearingIdentifier_obj4 = CONCAT.f(mxCode_obj1,
        parsedMTCode_obj1[1]);

    // @docComment Set output default to be null
    final Object nullDefault_obj6 = null;

    // @docComment Negation of the selector
    final Object notSelector_obj7 = NOT.f(selector_obj3);

    // @docComment Boolean indicating whether we have a missing MX clearing system code
    final Object notValidMXClearing_obj7 = NOT.f(validMXClearing_obj2);

    // @docComment Create the fallback identifier (combination of MT clearing code and remaining identifier)
    final Object MXFallbackClearing_obj8 = CONCAT.f(parsedMTCode_obj1[0], parsedMTCode_obj1[1]);

    // @docComment Set array value for output 1
    out[0] = arrayValue(
        out[0],
        IF
            .f(
                AND.f(validMXClearing_obj2, selector_obj3),
                MXClearingIdentifier_obj4,
                nullDefault_obj6,
                GenericStringDataType
                    .getInstance()), false);
    // @docComment Set array value for output 2
    out[1] = arrayValue(
        out[1],
        IF
            .f(
                AND.f(validMXClearing_obj2, notSelector_obj7),
                MXClearingIdentifier_obj4,
                nullDefault_obj6,
                GenericStringDataType
                    .getInstance()), false);
    // @docComment Set array value for output 3
    out[2] = arrayValue(
        out[2],
        IF.f(AND.f(notValidMXClearing_obj7,
            selector_obj3), MXFallbackClearing_obj8, nullDefault_obj6,
            GenericStringDataType.getInstance()), false);
    // @docComment Set array value for output 4
    out[3] = arrayValue(
        out[3],
        IF
            .f(
                AND.f(notValidMXClearing_obj7, notSelector_obj7),
                MXFallbackClearing_obj8,
                nullDefault_obj6, GenericStringDataType.getInstance()), false);

    // Returns the array from init, now with all four slots assigned.
    return out;
  }

  /**
   * Returns a wrapper around the output of the transform containing its results.
   * The constructor of the wrapper will pull the elements out of the array returned from the transform and
   * give them useful names.
   */
  public OutputWrapper transform(final String MTClearingCode,
      final Boolean UseDomCode) throws ValidationException {
    // Wraps each argument as a one-value array, so each output holds at most the one value that
    // OutputWrapper reads back.
    final Object[][] out = transform(new Object[][] {{
      MTClearingCode}, {
      UseDomCode}});

    return new OutputWrapper(out);
  }

  // Contains the first value of each of the four transform outputs
  public class OutputWrapper {
    /**
     * Hold outputs 1 to 4 in order; each is null when that output array is empty or its first
     * value is null.
     */
    public String output1;
    public String output2;
    public String output3;
    public String output4;

    public OutputWrapper(final Object[][] out) {
      // Reads only the first value of each output, and the cast requires that value to be a String
      // or null.
      this.output1 = ((String) (out[0].length > 0 ? out[0][0] : null));
      this.output2 = ((String) (out[1].length > 0 ? out[1][0] : null));
      this.output3 = ((String) (out[2].length > 0 ? out[2][0] : null));
      this.output4 = ((String) (out[3].length > 0 ? out[3][0] : null));
    }
  }

  // @docComment Split an MT clearing code into its clearing system code and the remaining identifier
  public class ParseMTCodeTransform
      extends Transform {

    /**
     * Declares one string input, the code to split, and two string outputs, the clearing code and
     * then the remainder, matching how the outer step reads the result.
     */
    public ParseMTCodeTransform() {
      super (new DataType[] {GenericStringDataType.getInstance()},
          new DataType[] {GenericStringDataType.getInstance(),
          GenericStringDataType.getInstance()});

    }

    /**
     * Same types as the default constructor, with the given elements bound.
     */
    public ParseMTCodeTransform(final Element[] inputs, final Element[] outputs) {
      super (new DataType[] {GenericStringDataType.getInstance()},
          new DataType[] {GenericStringDataType.getInstance(),
          GenericStringDataType.getInstance()}, inputs, outputs);

    }

    /**
     * Lets a subclass supply other types; the parsing step still reads in[0] and writes two
     * outputs.
     */
    protected ParseMTCodeTransform(final DataType[] inputTypes,
        final DataType[] outputTypes) {
      super (inputTypes, outputTypes);

    }

    protected ParseMTCodeTransform(final DataType[] inputTypes,
        final DataType[] outputTypes, final Element[] inputs,
        final Element[] outputs) {
      super (inputTypes, outputTypes, inputs, outputs);

    }

    @Override
    public String getName() {
      // Name reported for this nested transform.
      return "ParseMTCode";
    }

    @Override
    public Object[][] transform(final Object[][] in)
        throws ValidationException {
      // Same sequence as the outer transform: check inputs, fill the outputs from init, then check
      // them.
      checkRequiredInputs(in);

      final Object[][] out = transform(in, init(in));
      checkRequiredOutputs(out);

      return out;
    }

    /**
     * The /RT// prefix is five characters long. With the prefix, the code sits at positions 5 and
     * 6 and the remainder starts at 7; without it, the first character is skipped, the code sits
     * at positions 1 and 2, and the remainder starts at 3. For /RT//SC123456 the code is SC and
     * the remainder is 123456. An SW code is then rewritten by remainder length: /RT//SW123456 has
     * six characters after the code, more than 5, so it becomes SW1, while /RT//SW12345 has five
     * and becomes SW2.
     */
    protected Object[][] transform(final Object[][] in, final Object[][] out)
        throws ValidationException {
      // @docComment MT Code
      final Object mtCode_obj0 = in[0];

      // @docComment Does the input start with the "/RT//" prefix?
      final Object hasRTPrefix_obj1 = STARTSWITH.f(mtCode_obj0, "/RT//");

      // @docComment Two-character clearing code following the "/RT//" prefix or the leading character
      final Object MTClearingCode_obj2 = IF
          .f(
              hasRTPrefix_obj1,
              SUBSTRING.f(mtCode_obj0, new Integer(5), new Integer(7)),
              SUBSTRING.f(mtCode_obj0, new Integer(1), new Integer(3)),
              GenericStringDataType
                  .getInstance());

      // @docComment Remainder of the input after the clearing code
      final Object remainder_obj3 = IF.f(
          hasRTPrefix_obj1,
          SUBSTRING.f(mtCode_obj0, new Integer(7), new Integer(-1)),
          SUBSTRING.f(mtCode_obj0, new Integer(3), new Integer(-1)),
          GenericStringDataType.getInstance());

      // @docComment Is the clearing code "SW"?
      final Object isSW_obj3 = EQUALS.f(MTClearingCode_obj2, "SW");

      // @docComment "SW" becomes "SW1" when the remainder is longer than 5 characters, otherwise "SW2"
      final Object clearingCode_obj3 = IF
          .f(
              AND.f(isSW_obj3, GREATERTHAN.f(LENGTH
                  .f(remainder_obj3), new Byte((byte) 5))),
              "SW1",
              IF
                  .f(
                      isSW_obj3,
                      "SW2",
                      MTClearingCode_obj2,
                      GenericStringDataType
                          .getInstance()),
              GenericStringDataType
                  .getInstance());

      // @docComment Clearing code
      out[0] = arrayValue(
          out[0],
          clearingCode_obj3, false);
      // @docComment Remaining identifier
      out[1] = arrayValue(
          out[1],
          remainder_obj3,
          false);

      // Output 0 holds the code, rewritten only for SW, and output 1 the remainder; the outer step
      // reads them as parsedMTCode_obj1[0] and [1].
      return out;
    }

  }

}
