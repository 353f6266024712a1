/*
 * Maps one decimal input to one decimal output by passing it through ABS, with the public array
 * transform running the required-input and required-output checks around the protected mapping.
 * The BigDecimal overload wraps a single value in and unwraps the first result, and main runs the
 * same path over numbered text files.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.DecimalDataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.transform.Transform;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class MT_To_MXRateTransform extends Transform {

	public MT_To_MXRateTransform() {
		super(new DataType[] { DecimalDataType.getInstance() },
				new DataType[] { DecimalDataType.getInstance() });
	}

	public MT_To_MXRateTransform(Element[] inputElements, Element[] outputElements) {
		super(new DataType[] { DecimalDataType.getInstance() },
				new DataType[] { DecimalDataType.getInstance() }, inputElements,
				outputElements);
	}

	protected MT_To_MXRateTransform(DataType[] inputTypes, DataType[] outputTypes) {
		super(inputTypes, outputTypes);
	}

	protected MT_To_MXRateTransform(DataType[] inputTypes, DataType[] outputTypes,
			Element[] inputElements, Element[] outputElements) {
		super(inputTypes, outputTypes, inputElements, outputElements);
	}

	public String getName() {
		return "MT_To_MXRate.tfd";
	}

	/**
	 * Expects an input path and an output path; inputs are read as "rate.txt", "rate1.txt",
	 * "rate2.txt" and so on until a name cannot be read, and results are written under the same
	 * numbering from the output path. Each file's whole text is parsed as a decimal, and each
	 * result is formatted back to text with the same type.
	 */
	public static void main(java.lang.String[] args) {
		// Check we have the right number of args
		if (args.length == 2) {
			// Setup logger.
			ConsoleAppender consoleAppender = new ConsoleAppender(new SimpleLayout());
			Set loggers = new HashSet();
			try {
				Transform tf = new MT_To_MXRateTransform();
        
				// Add tf to logger set
				loggers.add(tf.getLog());

				Element input0 = null;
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

				for (Iterator i = loggers.iterator(); i.hasNext();) {
					Logger l = (Logger) i.next();
					l.addAppender(consoleAppender);
					// Loggers get the console appender but level OFF, so the transform stays
					// silent while running.
					l.setLevel(Level.OFF);
				}

				int i = 0;
				System.out.println("Running...");
				List inputList = new LinkedList();
				Object[][] inArrSet = new Object[1][];
				while (true) {
					File inputFile = new File(i == 0 ? args[0]
							: (args[0].indexOf('.') == -1 ? args[0] + i
									: args[0].substring(0, args[0].lastIndexOf(".")) + i
											+ args[0].substring(args[0].lastIndexOf("."))));
					if (inputFile.canRead()) {
						System.out.println("Reading '" + inputFile.getAbsolutePath() + "' ...");
						inputList.add(((SimpleDataType) DecimalDataType.getInstance())
								.parseObject(Utils.readFile(inputFile)));
					}
					else {
						break;
					}
					i++;
				}
				// Every parsed value goes into the one row of input slot 0, so the whole batch is
				// transformed in a single call.
				inArrSet[0] = inputList.toArray(new Object[inputList.size()]);
				inputList.clear();
				inputList = null;

				Object[][] outArrSet = tf.transform(inArrSet);

				for (int j = 0; j < outArrSet[0].length; ++j) {
					File outputFile = new File(j == 0 ? args[1]
							: (args[1].indexOf('.') == -1 ? args[1] + j
									: args[1].substring(0, args[1].lastIndexOf(".")) + j
											+ args[1].substring(args[1].lastIndexOf("."))));
					System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
					Utils.writeFile(outputFile,
							((SimpleDataType) DecimalDataType.getInstance())
									.formatObject(outArrSet[0][j]));
				}
				System.out.println("Finished");
			}
			catch (Exception ex) {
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
					"Usage: java MT_To_MXRateTransform <input 'decimal' filename> <output 'decimal' filename>");
		}
	}

	/**
	 * Input checks run before init sizes the outputs, and output checks run only after the mapping
	 * has filled them.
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
	 * ABS is applied to the whole input row inArr[0] rather than to one value, and its result is
	 * stored through arrayValue as output slot 0.
	 */
	protected Object[][] transform(Object[][] inArr, Object[][] outArr)
			throws biz.c24.io.api.data.ValidationException {
			// Call JAVART function to set a member value
			Object Rate1 = ABS.f(inArr[0]);
			// Set up output args
				// Set the variable args
				outArr[0] = arrayValue(outArr[0], Rate1, false);

		return outArr;
	}

	/**
	 * Wraps Rate as the only input value and returns the first output value, or null when the
	 * output is empty; a result that is not a BigDecimal would throw ClassCastException.
	 */
	public java.math.BigDecimal transform(java.math.BigDecimal Rate)
			throws ValidationException {

		Object[][] ret = transform(new Object[][] { { Rate } });

		return (BigDecimal) (ret.length > 0 && ret[0].length > 0 ? ret[0][0]
				: null);
	}
}
