/*
 * Builds three strings from a party identifier and a name-and-address 50F field. The identifier
 * text is PartyIdentifier27x followed by the details of any address line numbered 8. When
 * PartyIdentifierCode is IBEI, that text becomes the first output; otherwise it goes to
 * parseFATFId, whose parsed parts feed the second and third outputs. Every constructor caches the
 * XPath the protected transform looks up and marks both inputs required. transform(Object[][])
 * checks the inputs, runs the protected overload and checks the outputs, and the typed overload
 * and main both use that path.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.LogEntry;
import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.IOXPathFactory;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.presentation.Source;
import biz.c24.io.api.transform.JavaFunctionCodeException;
import biz.c24.io.api.transform.Transform;
import biz.c24.io.swift2015.NameAndAddress50F;
import biz.c24.io.swift2015.NameAndAddress50FCls;
import biz.c24.io.swift2015.PartyIdentifierFormat2;
import biz.c24.io.swift2015.PartyIdentifierFormat2Cls;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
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

public class MT_To_MXFATFIdentificationTransform extends Transform {

	public MT_To_MXFATFIdentificationTransform() {
		super(new DataType[] {
			PartyIdentifierFormat2Cls.getInstance(),
			NameAndAddress50FCls.getInstance()
		}, new DataType[] {
			GenericStringDataType.getInstance(),
			GenericStringDataType.getInstance(),
			GenericStringDataType.getInstance()
		});
		// The compiled XPath is stored under its own text, which the protected transform uses as
		// the lookup key. Both inputs are marked required so checkRequiredInputs covers each of
		// them.
		_xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=8]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=8]/NameAndAddressDetails"));
		setInputRequired(0, true);
		setInputRequired(1, true);
	}

	public MT_To_MXFATFIdentificationTransform(Element[] inputElements, Element[] outputElements) {
		super(new DataType[] {
			PartyIdentifierFormat2Cls.getInstance(),
			NameAndAddress50FCls.getInstance()
		}, new DataType[] {
			GenericStringDataType.getInstance(),
			GenericStringDataType.getInstance(),
			GenericStringDataType.getInstance()
		}, inputElements, outputElements);
		_xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=8]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=8]/NameAndAddressDetails"));
		setInputRequired(0, true);
		setInputRequired(1, true);
	}

	protected MT_To_MXFATFIdentificationTransform(DataType[] inputTypes, DataType[] outputTypes) {
		super(inputTypes, outputTypes);
		_xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=8]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=8]/NameAndAddressDetails"));
		setInputRequired(0, true);
		setInputRequired(1, true);
	}

	protected MT_To_MXFATFIdentificationTransform(DataType[] inputTypes, DataType[] outputTypes, Element[] inputElements, Element[] outputElements) {
		super(inputTypes, outputTypes, inputElements, outputElements);
		_xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=8]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=8]/NameAndAddressDetails"));
		setInputRequired(0, true);
		setInputRequired(1, true);
	}

	public String getName() {
		return "MT_To_MXFATFIdentification.tfd";
	}

	/**
	 * Same batch flow as a single-input transform, but with two input file series and three output
	 * file series taken from the five arguments in order.
	 */
	public static void main(String[] args) {
		if (args.length != 5) {
			System.out.println("Usage: java MT_To_MXFATFIdentificationTransform <input 'Party Identifier Format 2' filename> <input 'Name And Address 50F' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename>");
			return;
		}

		final ConsoleAppender appender = new ConsoleAppender(new SimpleLayout());
		final Set loggers = new HashSet();
		try {
			final Transform transform = new MT_To_MXFATFIdentificationTransform();
			loggers.add(transform.getLog());

			transform.setInput(0, transform.getPossibleInputElementDecls(0).length > 0 ? (Element) Class.forName(transform.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getInput(0));
			loggers.add(transform.getInput(0).getLog());

			transform.setInput(1, transform.getPossibleInputElementDecls(1).length > 0 ? (Element) Class.forName(transform.getPossibleInputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getInput(1));
			loggers.add(transform.getInput(1).getLog());

			transform.setOutput(0, transform.getPossibleOutputElementDecls(0).length > 0 ? (Element) Class.forName(transform.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getOutput(0));
			loggers.add(transform.getOutput(0).getLog());

			transform.setOutput(1, transform.getPossibleOutputElementDecls(1).length > 0 ? (Element) Class.forName(transform.getPossibleOutputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getOutput(1));
			loggers.add(transform.getOutput(1).getLog());

			transform.setOutput(2, transform.getPossibleOutputElementDecls(2).length > 0 ? (Element) Class.forName(transform.getPossibleOutputElementDecls(2)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getOutput(2));
			loggers.add(transform.getOutput(2).getLog());

			for(Iterator it = loggers.iterator(); it.hasNext(); ) {
				final Logger logger = (Logger)it.next();
				logger.addAppender(appender);
				// Level OFF silences transform logging, and the finally block removes the appender
				// from every collected logger even after a failure.
				logger.setLevel(Level.OFF);
			}

			System.out.println("Running...");
			int i, j;
			File file;
			final List inputBeanList = new LinkedList();
			Object[] inputBeanArray;
			final Object[][] inputBeanArrays = new Object[2][];
			Source inSource;
			// Each input is parsed through its element's model source. The stream for each file is
			// closed in the finally block even when readObject throws.
			inSource = transform.getInput(0).getModel().source();
			String inputFileName = args[0];
			for (i = 0; ; i++) {
			    // For example, in.txt is followed by in1.txt, in2.txt, and so on, and the first
			    // unreadable name ends the series.
			    file = new File(i==0 ? inputFileName : inputFileName.indexOf('.')==-1 ? inputFileName + i : inputFileName.substring(0, inputFileName.lastIndexOf("."))+i+inputFileName.substring(inputFileName.lastIndexOf(".")));
			    if (!file.canRead()) break;
			    System.out.println("Reading '" + file.getAbsolutePath() + "' ...");
			    inSource.setInputStream(new FileInputStream(file));
			    try {
			    	inputBeanList.add(inSource.readObject(transform.getInput(0)));
			    } finally {
			    	inSource.getInputStream().close();
			    }
			}
			inputBeanArray = inputBeanList.toArray(new Object[inputBeanList.size()]);
			inputBeanList.clear();
			inputBeanArrays[0] = inputBeanArray;

			// The second input reuses inputBeanList, which was cleared after the first series was
			// copied out.
			inSource = transform.getInput(1).getModel().source();
			inputFileName = args[1];
			for (i = 0; ; i++) {
			    file = new File(i==0 ? inputFileName : inputFileName.indexOf('.')==-1 ? inputFileName + i : inputFileName.substring(0, inputFileName.lastIndexOf("."))+i+inputFileName.substring(inputFileName.lastIndexOf(".")));
			    if (!file.canRead()) break;
			    System.out.println("Reading '" + file.getAbsolutePath() + "' ...");
			    inSource.setInputStream(new FileInputStream(file));
			    try {
			    	inputBeanList.add(inSource.readObject(transform.getInput(1)));
			    } finally {
			    	inSource.getInputStream().close();
			    }
			}
			inputBeanArray = inputBeanList.toArray(new Object[inputBeanList.size()]);
			inputBeanList.clear();
			inputBeanArrays[1] = inputBeanArray;

			// Each output index is written to its own numbered file series, named from args[2],
			// args[3] and args[4].
			final Object[][] outputBeanArrays = transform.transform(inputBeanArrays);
			for (j = 0; j < outputBeanArrays[0].length; j++) {
			    final String outputFileName = args[2];
			    File outputFile = new File(j==0 ? outputFileName : outputFileName.indexOf('.')==-1 ? outputFileName + j : outputFileName.substring(0, outputFileName.lastIndexOf("."))+j+outputFileName.substring(outputFileName.lastIndexOf(".")));
			    System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
			    Utils.writeFile(outputFile, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputBeanArrays[0][j]));
			}
			for (j = 0; j < outputBeanArrays[1].length; j++) {
			    final String outputFileName = args[3];
			    File outputFile = new File(j==0 ? outputFileName : outputFileName.indexOf('.')==-1 ? outputFileName + j : outputFileName.substring(0, outputFileName.lastIndexOf("."))+j+outputFileName.substring(outputFileName.lastIndexOf(".")));
			    System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
			    Utils.writeFile(outputFile, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputBeanArrays[1][j]));
			}
			for (j = 0; j < outputBeanArrays[2].length; j++) {
			    final String outputFileName = args[4];
			    File outputFile = new File(j==0 ? outputFileName : outputFileName.indexOf('.')==-1 ? outputFileName + j : outputFileName.substring(0, outputFileName.lastIndexOf("."))+j+outputFileName.substring(outputFileName.lastIndexOf(".")));
			    System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
			    Utils.writeFile(outputFile, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputBeanArrays[2][j]));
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
		final Object[][] outArr = transform(inArr, init(inArr));
		checkRequiredOutputs(outArr);
		return outArr;
	}

	protected Object[][] transform(Object[][] inArr, Object[][] outArr) throws ValidationException {
		Object partyIdentifierCode = resolveElement(inArr[0], "PartyIdentifierCode", false);
		Object isIBEI = EQUALS.f(partyIdentifierCode, "IBEI");
		Object partyIdentifier27x = resolveElement(inArr[0], "PartyIdentifier27x", false);
		Object subfield8Details = XPATH.f(_xpathCache.get("./NameAndAddressSubfield2[NameAndAddressNumCode=8]/NameAndAddressDetails"), inArr[1], GenericStringDataType.getInstance());
		// IFEXISTS substitutes an empty string when no line numbered 8 exists, so the identifier
		// is just PartyIdentifier27x. With "ABC" and details "123" it is "ABC123".
		Object identifier = CONCAT.f(partyIdentifier27x, IFEXISTS.f(subfield8Details, subfield8Details, "", GenericStringDataType.getInstance()));
		// The identifier is parsed only when the code is not IBEI; otherwise null is passed, and
		// _parseFATFId returns null for null. The issuer flag is true only for DRLC, CUST or EMPL.
		Object[] parseFATFIdArgs = new Object[] {
			IF.f(NOT.f(isIBEI), identifier, null, GenericStringDataType.getInstance()),
			OR.f(OR.f(EQUALS.f(partyIdentifierCode, "DRLC"), EQUALS.f(partyIdentifierCode, "CUST")), EQUALS.f(partyIdentifierCode, "EMPL"))
		};		
		Object parsedFATFId = parseFATFId(parseFATFIdArgs);
		// Output 0 carries the identifier only for IBEI. Outputs 1 and 2 take INSTANCE positions 2
		// and 1 of the parsed result, in that reversed order.
		outArr[0] = arrayValue(outArr[0], IF.f(isIBEI, identifier, null, GenericStringDataType.getInstance()), false);
		outArr[1] = arrayValue(outArr[1], INSTANCE.f(parsedFATFId, new Integer(2)), false);
		outArr[2] = arrayValue(outArr[2], INSTANCE.f(parsedFATFId, new Integer(1)), false);
		return outArr;
	}

	public OutputWrapper transform(PartyIdentifierFormat2 input1, NameAndAddress50F input2) throws ValidationException {
		final Object[][] outArr = transform(new Object[][] {
			{
				input1
			}, {
				input2
			}
		});
		return new OutputWrapper(outArr);
	}

	/**
	 * Exposes the first value of each of the three output arrays as a String, or null where an
	 * array is empty. As an inner class it needs an enclosing transform instance, which the typed
	 * transform overload provides.
	 */
	public class OutputWrapper {

		public String output1;
		public String output2;
		public String output3;

		public OutputWrapper(Object[][] arr) {
			output1 = (String)(arr[0].length > 0 ? arr[0][0] : null);
			output2 = (String)(arr[1].length > 0 ? arr[1][0] : null);
			output3 = (String)(arr[2].length > 0 ? arr[2][0] : null);
		}
	}

	/**
	 * The initializer runs as soon as super(...) returns, before the rest of each constructor
	 * body, so the put calls in the constructors see a live map.
	 */
	private final Map _xpathCache = new HashMap();

	/**
	 * Returns null for null or for a string shorter than 2 characters. Otherwise it returns three
	 * parts: the first two characters, a prefix ending at the chosen separator, and at most 35
	 * characters after that separator.
	 */
	private String[] _parseFATFId(String theFATFId, boolean isIssuerPresent) {
		
		String[] result = null;
		
		if ((null != theFATFId) && (2 <= theFATFId.length())) {
			
			List resultKeep = new ArrayList();
			resultKeep.add(theFATFId.substring(0, 2));
			
			// Searching from index 3 ignores a slash at index 2. For "GB/ISS/12345" with the
			// issuer flag set, pos is 6, giving "GB", "GB/ISS", "12345". Without the flag, pos
			// falls back to 2, giving "GB", "GB", "ISS/12345".
			int pos = theFATFId.indexOf('/', 3);
			if (0 > pos) {
				pos = 2;
			} else {
				if (!isIssuerPresent) {
					pos = 2;
				}
			}
			resultKeep.add(theFATFId.substring(0, pos));
			
			// Math.min keeps pos within the string. For "GB", indexOf finds nothing, pos becomes
			// 2, then stays 2 here, so the last part is empty rather than substring throwing.
			pos = Math.min(pos + 1, theFATFId.length());
			
			// The last part is capped at 35 characters, and anything beyond is dropped.
			if ((theFATFId.length() - pos) > 35) {
				resultKeep.add(theFATFId.substring(pos, pos + 35));
			} else {
				resultKeep.add(theFATFId.substring(pos));
			}
			
			result = (String[]) resultKeep.toArray(new String[resultKeep.size()]);
		}
		
		return result;
	}

	/**
	 * Calls _parseFATFId once per parameter list from combinations(args), turning each String[]
	 * into a list. Any throwable is logged at WARN when enabled and rethrown wrapped in
	 * JavaFunctionCodeException, which stops the remaining lists.
	 */
	public Object parseFATFId(Object[] args) {
		final List paramLists = combinations(args);
		final List resultSeq = new LinkedList();
		for(Iterator it = paramLists.iterator();it.hasNext(); ) {
			final List params = (List)it.next();
			try {
				resultSeq.add(Utils.listValue(_parseFATFId((String)value(params.get(0)), Utils.booleanValue(value(params.get(1))))));
			} catch (Throwable t) {
				if (getLog().isEnabledFor(Level.WARN)) {
					getLog().warn(new LogEntry("JAVAMETHOD 'parseFATFId(theFATFId, isIssuerPresent)'- exception: " + t.getMessage()));
				}
				throw new JavaFunctionCodeException("Java code of JAVAMETHOD 'parseFATFId(theFATFId, isIssuerPresent)' throws the exception", t);
			}
		}
		// A single result is returned unwrapped, no results give null, and several give the whole
		// list.
		if (resultSeq.size() == 1) {
			return resultSeq.get(0);
		}
		if (resultSeq.size() == 0) {
			return null;
		}
		return resultSeq;
	}
}
