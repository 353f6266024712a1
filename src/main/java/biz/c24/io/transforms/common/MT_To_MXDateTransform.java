/*
 * Converts one generic date into an ISO 8601 date, setting the century to 19 or 20 from the date's
 * own first two year digits. The public transform(Object[][]) checks the required inputs, lets
 * init build the output arrays, runs the expression chain in the protected overload, then checks
 * the required outputs. The typed transform(Date) and the command-line main both feed that same
 * array path.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.DecimalDataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericDateDataType;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.ISO8601Date;
import biz.c24.io.api.data.ISO8601DateDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.transform.Transform;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class MT_To_MXDateTransform extends Transform {

	public MT_To_MXDateTransform() {
		super(new DataType[] {
			GenericDateDataType.getInstance()
		}, new DataType[] {
			ISO8601DateDataType.getInstance()
		});
	}

	public MT_To_MXDateTransform(Element[] inputElements, Element[] outputElements) {
		super(new DataType[] {
			GenericDateDataType.getInstance()
		}, new DataType[] {
			ISO8601DateDataType.getInstance()
		}, inputElements, outputElements);
	}

	/**
	 * The protected constructors let a subclass bind other input and output types than the
	 * GenericDate-to-ISO8601 pair used by the public ones.
	 */
	protected MT_To_MXDateTransform(DataType[] inputTypes, DataType[] outputTypes) {
		super(inputTypes, outputTypes);
	}

	protected MT_To_MXDateTransform(DataType[] inputTypes, DataType[] outputTypes, Element[] inputElements, Element[] outputElements) {
		super(inputTypes, outputTypes, inputElements, outputElements);
	}

	public String getName() {
		return "MT_To_MXDate.tfd";
	}

	/**
	 * Reads a numbered series of date files, converts them as one batch and writes one output file
	 * per result.
	 */
	public static void main(String[] args) {
		if (args.length != 2) {
			System.out.println("Usage: java MT_To_MXDateTransform <input 'Generic date' filename> <output 'ISO8601 date' filename>");
			return;
		}

		final ConsoleAppender appender = new ConsoleAppender(new SimpleLayout());
		final Set loggers = new HashSet();
		try {
			final Transform transform = new MT_To_MXDateTransform();
			loggers.add(transform.getLog());

			transform.setInput(0, transform.getPossibleInputElementDecls(0).length > 0 ? (Element) Class.forName(transform.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getInput(0));
			loggers.add(transform.getInput(0).getLog());

			transform.setOutput(0, transform.getPossibleOutputElementDecls(0).length > 0 ? (Element) Class.forName(transform.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getOutput(0));
			loggers.add(transform.getOutput(0).getLog());

			for(Iterator it = loggers.iterator(); it.hasNext(); ) {
				final Logger logger = (Logger)it.next();
				logger.addAppender(appender);
				// Attaching the appender but setting level OFF silences transform logging during
				// the run, and the finally block detaches the appender even when the run fails.
				logger.setLevel(Level.OFF);
			}

			System.out.println("Running...");
			int i, j;
			File file;
			final List inputBeanList = new LinkedList();
			Object[] inputBeanArray;
			final Object[][] inputBeanArrays = new Object[1][];
			final String inputFileName = args[0];
			for (i = 0; ; i++) {
			    // Index 0 uses the name as given, and later indexes go before the last dot, giving
			    // in.txt, in1.txt, in2.txt. A name with no dot gets the index appended. The loop
			    // stops at the first unreadable file, so a gap ends the series.
			    file = new File(i==0 ? inputFileName : inputFileName.indexOf('.')==-1 ? inputFileName + i : inputFileName.substring(0, inputFileName.lastIndexOf("."))+i+inputFileName.substring(inputFileName.lastIndexOf(".")));
			    if (!file.canRead()) break;
			    System.out.println("Reading '" + file.getAbsolutePath() + "' ...");
			    inputBeanList.add(((SimpleDataType)GenericDateDataType.getInstance()).parseObject(Utils.readFile(file)));
			}
			inputBeanArray = inputBeanList.toArray(new Object[inputBeanList.size()]);
			inputBeanList.clear();
			inputBeanArrays[0] = inputBeanArray;

			final Object[][] outputBeanArrays = transform.transform(inputBeanArrays);
			for (j = 0; j < outputBeanArrays[0].length; j++) {
			    final String outputFileName = args[1];
			    File outputFile = new File(j==0 ? outputFileName : outputFileName.indexOf('.')==-1 ? outputFileName + j : outputFileName.substring(0, outputFileName.lastIndexOf("."))+j+outputFileName.substring(outputFileName.lastIndexOf(".")));
			    System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
			    Utils.writeFile(outputFile, ((SimpleDataType)ISO8601DateDataType.getInstance()).formatObject(outputBeanArrays[0][j]));
			}

			System.out.println("Finished");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			for(Iterator it = loggers.iterator();it.hasNext(); ) {
				((Logger)it.next()).removeAppender(appender);
			}
		}
	}

	public Object[][] transform(Object[][] inArr) throws ValidationException {
		checkRequiredInputs(inArr);
		// init(inArr) supplies the output arrays that the protected overload fills.
		final Object[][] outArr = transform(inArr, init(inArr));
		checkRequiredOutputs(outArr);
		return outArr;
	}

	protected Object[][] transform(Object[][] inArr, Object[][] outArr) throws ValidationException {
		// The date is rendered as an eight-character yyyyMMdd string, whose first two characters
		// are the century digits tested below.
		Object dateString = DATETOSTRING.f(inArr[0], "yyyyMMdd");
		// If those two digits read as 20 or more the prefix is "20", otherwise "19", followed by
		// the characters from position 2 and parsed back with yyyyMMdd. For example, 20150310
		// keeps 20, and year 0098 gives 00980310, where 00 is below 20, so it becomes 19980310.
		// The parsed date is converted to the ISO 8601 type and then passed through ADJUSTTIMEZONE
		// with a null argument.
		outArr[0] = arrayValue(outArr[0], ADJUSTTIMEZONE.f(CONVERTDATE.f(DATEFROMSTRING.f(CONCAT.f(IF.f(GREATERTHANOREQUAL.f(FROMSTRING.f(SUBSTRING.f(dateString, new Integer(0), new Integer(2)), DecimalDataType.getInstance()), new Byte((byte)20)), "20", "19", GenericStringDataType.getInstance()), SUBSTRING.f(dateString, new Integer(2), new Integer(9))), "yyyyMMdd"), ISO8601DateDataType.getInstance()), null, ISO8601DateDataType.getInstance()), false);
		return outArr;
	}

	public ISO8601Date transform(Date input1) throws ValidationException {
		final Object[][] outArr = transform(new Object[][] {
			{
				input1
			}
		});
		// Returns the first output value, or null when the output array is empty.
		return (ISO8601Date)(outArr.length > 0 && outArr[0].length > 0 ? outArr[0][0] : null);
	}
}
