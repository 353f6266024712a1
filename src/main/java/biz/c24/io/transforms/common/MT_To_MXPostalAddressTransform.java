/*
 * Maps a name-and-address value to six strings: the first line, up to two middle lines, and the
 * prefix, second and third slash-separated parts of the last line. The protected
 * transform(Object[][], Object[][]) holds the mapping, and the public array overload runs it
 * between the required-input and required-output checks. The typed overload and OutputWrapper
 * adapt that to one value in and six string fields out. parseAddressLine does the splitting of the
 * last line by running _parseAddressLine over each argument combination, and main drives the same
 * path from the command line with numbered files.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.LogEntry;
import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.presentation.Source;
import biz.c24.io.api.transform.JavaFunctionCodeException;
import biz.c24.io.api.transform.Transform;
import biz.c24.io.swift2015.NameAndAddress;
import biz.c24.io.swift2015.NameAndAddressCls;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class MT_To_MXPostalAddressTransform extends Transform {

	public MT_To_MXPostalAddressTransform() {
		// Declares one name-and-address input and six string outputs; the output index order here
		// is the order the mapping fills and OutputWrapper reads.
		super(new DataType[] { NameAndAddressCls.getInstance() }, new DataType[] {
				GenericStringDataType.getInstance(), GenericStringDataType.getInstance(),
				GenericStringDataType.getInstance(), GenericStringDataType.getInstance(),
				GenericStringDataType.getInstance(), GenericStringDataType.getInstance() });

		// Turn on input is required checking for specific routines
		setInputRequired(0, true);
	}

	public MT_To_MXPostalAddressTransform(Element[] inputElements, Element[] outputElements) {
		super(new DataType[] { NameAndAddressCls.getInstance() }, new DataType[] {
				GenericStringDataType.getInstance(), GenericStringDataType.getInstance(),
				GenericStringDataType.getInstance(), GenericStringDataType.getInstance(),
				GenericStringDataType.getInstance(), GenericStringDataType.getInstance() },
				inputElements, outputElements);

		// Turn on input is required checking for specific routines
		setInputRequired(0, true);
	}

	/**
	 * Lets a subclass supply its own slot types, yet input 0 is still marked required, which
	 * checkRequiredInputs in transform acts on.
	 */
	protected MT_To_MXPostalAddressTransform(DataType[] inputTypes, DataType[] outputTypes) {
		super(inputTypes, outputTypes);

		// Turn on input is required checking for specific routines
		setInputRequired(0, true);
	}

	protected MT_To_MXPostalAddressTransform(DataType[] inputTypes, DataType[] outputTypes,
			Element[] inputElements, Element[] outputElements) {
		super(inputTypes, outputTypes, inputElements, outputElements);

		// Turn on input is required checking for specific routines
		setInputRequired(0, true);
	}

	public String getName() {
		return "MT_To_MXPostalAddress.tfd";
	}

	/**
	 * Expects seven paths: one input, then one output path per output slot in slot order. Each
	 * path is a base name; file i > 0 gets i inserted before the last '.', or appended when there
	 * is none, so "addr.txt" gives "addr.txt", "addr1.txt", "addr2.txt". Reading stops at the
	 * first name that cannot be read, and all inputs go through transform as one batch.
	 */
	public static void main(java.lang.String[] args) {
		// Check we have the right number of args
		if (args.length == 7) {
			// Setup logger.
			ConsoleAppender consoleAppender = new ConsoleAppender(new SimpleLayout());
			// Collects every logger touched so the console appender can be attached below and
			// detached in the finally block even when a step throws.
			Set loggers = new HashSet();
			try {
				Transform tf = new MT_To_MXPostalAddressTransform();
        
				// Add tf to logger set
				loggers.add(tf.getLog());

				Element input0 = null;
				// Uses the first declared element class for the slot, created by calling its
				// static getInstance through reflection, and falls back to the element already set
				// when none is declared; each output slot below repeats this.
				tf.setInput(0, input0 = tf.getPossibleInputElementDecls(0).length > 0
						? (Element) Class.forName(tf.getPossibleInputElementDecls(0)[0])
								.getMethod("getInstance", null).invoke(null, null) : tf.getInput(0));
				// Add element to logger set
				loggers.add(input0.getLog());
				Element output0 = null;
				tf.setOutput(0, output0 = tf.getPossibleOutputElementDecls(0).length > 0
						? (Element) Class.forName(tf.getPossibleOutputElementDecls(0)[0])
								.getMethod("getInstance", null).invoke(null, null) : tf.getOutput(0));
				// Add element to logger set
				loggers.add(output0.getLog());
				Element output1 = null;
				tf.setOutput(1, output1 = tf.getPossibleOutputElementDecls(1).length > 0
						? (Element) Class.forName(tf.getPossibleOutputElementDecls(1)[0])
								.getMethod("getInstance", null).invoke(null, null) : tf.getOutput(1));
				// Add element to logger set
				loggers.add(output1.getLog());
				Element output2 = null;
				tf.setOutput(2, output2 = tf.getPossibleOutputElementDecls(2).length > 0
						? (Element) Class.forName(tf.getPossibleOutputElementDecls(2)[0])
								.getMethod("getInstance", null).invoke(null, null) : tf.getOutput(2));
				// Add element to logger set
				loggers.add(output2.getLog());
				Element output3 = null;
				tf.setOutput(3, output3 = tf.getPossibleOutputElementDecls(3).length > 0
						? (Element) Class.forName(tf.getPossibleOutputElementDecls(3)[0])
								.getMethod("getInstance", null).invoke(null, null) : tf.getOutput(3));
				// Add element to logger set
				loggers.add(output3.getLog());
				Element output4 = null;
				tf.setOutput(4, output4 = tf.getPossibleOutputElementDecls(4).length > 0
						? (Element) Class.forName(tf.getPossibleOutputElementDecls(4)[0])
								.getMethod("getInstance", null).invoke(null, null) : tf.getOutput(4));
				// Add element to logger set
				loggers.add(output4.getLog());
				Element output5 = null;
				tf.setOutput(5, output5 = tf.getPossibleOutputElementDecls(5).length > 0
						? (Element) Class.forName(tf.getPossibleOutputElementDecls(5)[0])
								.getMethod("getInstance", null).invoke(null, null) : tf.getOutput(5));
				// Add element to logger set
				loggers.add(output5.getLog());

				for (Iterator i = loggers.iterator(); i.hasNext();) {
					Logger l = (Logger) i.next();
					l.addAppender(consoleAppender);
					// The appender is attached but the level is OFF, so logging from the transform
					// and its elements stays silent during a run.
					l.setLevel(Level.OFF);
				}

				int i = 0;
				System.out.println("Running...");
				List inputList = new LinkedList();
				Object[][] inArrSet = new Object[1][];
				// One source from the input element's model is reused for every file; only its
				// input stream is swapped per file.
				Source inputSource = tf.getInput(0).getModel().source();
				while (true) {
					File inputFile = new File(i == 0 ? args[0]
							: (args[0].indexOf('.') == -1 ? args[0] + i
									: args[0].substring(0, args[0].lastIndexOf(".")) + i
											+ args[0].substring(args[0].lastIndexOf("."))));
					if (inputFile.canRead()) {
						System.out.println("Reading '" + inputFile.getAbsolutePath() + "' ...");
						inputSource.setInputStream(new FileInputStream(inputFile));
						try {
							inputList.add(inputSource.readObject(input0));
						}
						finally {
							// Closes each file's stream even when readObject throws, before the
							// next file's stream replaces it.
							inputSource.getInputStream().close();
						}
					}
					else {
						break;
					}
					i++;
				}
				// All parsed inputs become the single row of input slot 0, so one transform call
				// handles the whole batch.
				inArrSet[0] = inputList.toArray(new Object[inputList.size()]);
				inputList.clear();
				inputList = null;

				Object[][] outArrSet = tf.transform(inArrSet);

				// Output slot k is written using path argument k + 1, one file per value, numbered
				// the same way as the inputs.
				for (int j = 0; j < outArrSet[0].length; ++j) {
					File outputFile = new File(j == 0 ? args[1]
							: (args[1].indexOf('.') == -1 ? args[1] + j
									: args[1].substring(0, args[1].lastIndexOf(".")) + j
											+ args[1].substring(args[1].lastIndexOf("."))));
					System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
					Utils.writeFile(outputFile,
							((SimpleDataType) GenericStringDataType.getInstance())
									.formatObject(outArrSet[0][j]));
				}
				for (int j = 0; j < outArrSet[1].length; ++j) {
					File outputFile = new File(j == 0 ? args[2]
							: (args[2].indexOf('.') == -1 ? args[2] + j
									: args[2].substring(0, args[2].lastIndexOf(".")) + j
											+ args[2].substring(args[2].lastIndexOf("."))));
					System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
					Utils.writeFile(outputFile,
							((SimpleDataType) GenericStringDataType.getInstance())
									.formatObject(outArrSet[1][j]));
				}
				for (int j = 0; j < outArrSet[2].length; ++j) {
					File outputFile = new File(j == 0 ? args[3]
							: (args[3].indexOf('.') == -1 ? args[3] + j
									: args[3].substring(0, args[3].lastIndexOf(".")) + j
											+ args[3].substring(args[3].lastIndexOf("."))));
					System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
					Utils.writeFile(outputFile,
							((SimpleDataType) GenericStringDataType.getInstance())
									.formatObject(outArrSet[2][j]));
				}
				for (int j = 0; j < outArrSet[3].length; ++j) {
					File outputFile = new File(j == 0 ? args[4]
							: (args[4].indexOf('.') == -1 ? args[4] + j
									: args[4].substring(0, args[4].lastIndexOf(".")) + j
											+ args[4].substring(args[4].lastIndexOf("."))));
					System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
					Utils.writeFile(outputFile,
							((SimpleDataType) GenericStringDataType.getInstance())
									.formatObject(outArrSet[3][j]));
				}
				for (int j = 0; j < outArrSet[4].length; ++j) {
					File outputFile = new File(j == 0 ? args[5]
							: (args[5].indexOf('.') == -1 ? args[5] + j
									: args[5].substring(0, args[5].lastIndexOf(".")) + j
											+ args[5].substring(args[5].lastIndexOf("."))));
					System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
					Utils.writeFile(outputFile,
							((SimpleDataType) GenericStringDataType.getInstance())
									.formatObject(outArrSet[4][j]));
				}
				for (int j = 0; j < outArrSet[5].length; ++j) {
					File outputFile = new File(j == 0 ? args[6]
							: (args[6].indexOf('.') == -1 ? args[6] + j
									: args[6].substring(0, args[6].lastIndexOf(".")) + j
											+ args[6].substring(args[6].lastIndexOf("."))));
					System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
					Utils.writeFile(outputFile,
							((SimpleDataType) GenericStringDataType.getInstance())
									.formatObject(outArrSet[5][j]));
				}
				System.out.println("Finished");
			}
			catch (Exception ex) {
				// Any failure, such as a declared element class that cannot be loaded or an input
				// that does not parse, is printed and ends the run; files already written are left
				// in place.
				ex.printStackTrace();
			}
			finally {
				for (Iterator i = loggers.iterator(); i.hasNext();) {
					((Logger) i.next()).removeAppender(consoleAppender);
				}
			}
		}
		else {
			System.out.println(
					"Usage: java MT_To_MXPostalAddressTransform <input 'Name and Address' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename>");
		}
	}

	/**
	 * Order matters: inputs are checked before init builds the output arrays, and outputs are
	 * checked only after the mapping has filled them.
	 */
	public Object[][] transform(Object[][] inArr) throws ValidationException {
		// Check required inputs
		checkRequiredInputs(inArr);

		Object[][] outArr = init(inArr);

		// Set some Java variables with the inputs
		outArr = transform(inArr, outArr);

		checkRequiredOutputs(outArr);

		return outArr;
	}

	/**
	 * Reads the Line35x children of input 0 and parses only the last one into parts. Output 0 is
	 * the first line when at least one line exists; output 1 is line index 1 only with three or
	 * more lines and a parsed prefix; output 2 is line index 2 only with exactly four lines and a
	 * prefix. Outputs 3 and 4 are the prefix and second part, and output 5 is the third part
	 * unless it is longer than 16 characters, when noValue (null) is set instead.
	 */
	protected Object[][] transform(Object[][] inArr, Object[][] outArr)
			throws biz.c24.io.api.data.ValidationException {
			// Argument(s) 0
			Object lines = resolveElement(inArr[0], "Line35x", false);
				// Transaction(s) 1
					// Call JAVART function to set a local variable
					Object lineCount = SIZE.f(lines);
					// Call JAVAFUNCTION to set a local variable
					Object noValue = null;
					// Call JAVAMETHOD to set a local variable
					Object addressParts = parseAddressLine(new Object[] {LAST.f(lines)});
					// Call JAVART function to set a local variable
					Object firstPart = INSTANCE.f(addressParts, new java.lang.Integer(0));
					// Call JAVART function to set a local variable
					Object hasFirstPart = EXISTS.f(firstPart);
					// Call JAVART function to set a local variable
					Object thirdPart = INSTANCE.f(addressParts, new java.lang.Integer(2));
				// Set the variable args
				outArr[0] = arrayValue(outArr[0], IF.f(GREATERTHANOREQUAL.f(lineCount, new java.lang.Byte(
						(byte) 1)), FIRST.f(lines), noValue, GenericStringDataType.getInstance()), false);
				// Set the variable args
				outArr[1] = arrayValue(outArr[1], IF.f(AND.f(GREATERTHANOREQUAL.f(lineCount,
						new java.lang.Byte((byte) 3)), hasFirstPart), INSTANCE.f(lines,
						new java.lang.Integer(1)), noValue, GenericStringDataType.getInstance()), false);
				// Set the variable args
				outArr[2] = arrayValue(outArr[2], IF.f(AND.f(
						EQUALS.f(lineCount, new java.lang.Byte((byte) 4)), hasFirstPart), INSTANCE.f(lines,
						new java.lang.Integer(2)), noValue, GenericStringDataType.getInstance()), false);
				// Set the variable args
				outArr[3] = arrayValue(outArr[3], firstPart, false);
				// Set the variable args
				outArr[4] = arrayValue(outArr[4], INSTANCE.f(addressParts, new java.lang.Integer(1)), false);
				// Set the variable args
				outArr[5] = arrayValue(outArr[5], IF.f(GREATERTHAN.f(LENGTH.f(thirdPart),
						new java.lang.Byte((byte) 16)), noValue, thirdPart, GenericStringDataType
								.getInstance()), false);

		// For lines "Name", "Street 1", "Floor 2", "GB/Town/Rest": lineCount is 4 and the parts
		// are ["GB","Town","Rest"], so the outputs are "Name", "Street 1", "Floor 2", "GB",
		// "Town", "Rest". With only "Name" and "GB/Town/Rest", outputs 1 and 2 get null because
		// lineCount is 2.
		return outArr;
	}

	public MT_To_MXPostalAddressTransform.OutputWrapper transform(
			NameAndAddress nameAndAddress) throws ValidationException {

		// Wraps the value as the only row of input 0; OutputWrapper then keeps just the first
		// value of each output slot.
		return new MT_To_MXPostalAddressTransform.OutputWrapper(
				transform(new Object[][] { { nameAndAddress } }));
	}

	/**
	 * Exposes the first value of output slots 0 to 5 as output1 to output6, or null where a slot
	 * is empty.
	 */
	public class OutputWrapper {
		public OutputWrapper(Object[][] out) {
			// The cast needs each first value to be a String; any other type throws
			// ClassCastException here.
			output1 = (String) (out[0].length > 0 ? out[0][0] : null);
			output2 = (String) (out[1].length > 0 ? out[1][0] : null);
			output3 = (String) (out[2].length > 0 ? out[2][0] : null);
			output4 = (String) (out[3].length > 0 ? out[3][0] : null);
			output5 = (String) (out[4].length > 0 ? out[4][0] : null);
			output6 = (String) (out[5].length > 0 ? out[5][0] : null);
		}

		public String output1;
		public String output2;
		public String output3;
		public String output4;
		public String output5;
		public String output6;
	}

	/**
	 * Splits a line of the form "XX/part/rest" into its two-character prefix and the
	 * following parts; returns null if the line does not start with such a prefix.
	 */
	private String[] _parseAddressLine(String line) {
		// Rejects null, lines shorter than two characters, and longer lines whose third character
		// is not '/'; a bare two-character line such as "GB" passes.
		if ((null == line) || (2 > line.length()) || ((2 < line.length()) && ('/' != line.charAt(2)))) {
			return null;
		}
		List result = new ArrayList();

		result.add(line.substring(0, 2));

		// A bare two-character line yields a one-element array; any longer accepted line yields
		// exactly three elements.
		if (2 < line.length()) {
			// Searching from index 3 skips the slash after the prefix, so only a second slash is
			// found.
			int pos = line.indexOf('/', 3);
			if (0 < pos) {
				// pos++ starts the rest after the second slash: "GB/Town/Rest" gives "Town" and
				// "Rest", and "GB//Rest" gives an empty middle part.
				result.add(line.substring(3, pos++));
				result.add(line.substring(pos));
			}
			else {
				result.add(line.substring(3));
				// With no second slash the remainder is the middle part and the third is null:
				// "GB/Town" gives ["GB","Town",null], and "GB/" gives ["GB","",null].
				result.add(null);
			}
		}
		return (String[]) result.toArray(new String[result.size()]);
	}

	/**
	 * Applies _parseAddressLine to each argument combination built by combinations, reading the
	 * line from the first entry of each through value and turning each array into a list with
	 * Utils.listValue.
	 */
	public Object parseAddressLine(Object[] objs) {
		List in = combinations(objs);
		List out = new LinkedList();
		for (Iterator i = in.iterator(); i.hasNext();) {
			List params = (List) i.next();
			try {
				out.add(Utils.listValue(
						_parseAddressLine((String) value(params.get(0)))));
			}
			catch (Throwable t) {
				// Any throwable from parsing is logged at WARN when that level is enabled and then
				// rethrown wrapped, so one failing line aborts the whole call.
				if (getLog().isEnabledFor(org.apache.log4j.Level.WARN)) {
					getLog().warn(new LogEntry("JAVAMETHOD 'parseAddressLine(line)'" + "- exception: " +
							t.getMessage()));
				}
				throw new JavaFunctionCodeException(
						"Java code of JAVAMETHOD 'parseAddressLine(line)' throws the exception", t);
			}
		}
		// One result is returned unwrapped, none gives null, and several come back as the list
		// itself; transform passes a one-element argument array.
		if (out.size() == 1) {
			return out.get(0);
		}
		else if (out.size() == 0) {
			return null;
		}
		return out;
	}
}
