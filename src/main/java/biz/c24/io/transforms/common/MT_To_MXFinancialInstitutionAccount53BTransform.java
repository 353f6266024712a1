/*
 * Maps one Field5xB value into two string outputs. The protected transform overload reads the
 * debit/credit indicator, party identifiers and account from the DebitCreditAndParty,
 * DebitCredt_Party_Location, PartyIdentifier and Party_Location branches, merges the alternatives
 * with UNION, and passes one argument pair to the registered MT_To_MXPartyAccountTransform child,
 * whose two results become the outputs. The public transform(Object[][]) wraps that step between
 * required-input and required-output checks, and transform(Field5xB) with OutputWrapper gives a
 * single-value view of the same call. main is a command-line driver: it reads a numbered series of
 * input files, transforms them as one batch and writes each output value to its own numbered file.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.presentation.Source;
import biz.c24.io.api.transform.Transform;
import biz.c24.io.swift2015.Field5xB;
import biz.c24.io.swift2015.Field5xBCls;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

/**
 * Main class for MT_To_MXFinancialInstitutionAccount-53B
 */
@SuppressWarnings("unused")
public class MT_To_MXFinancialInstitutionAccount53BTransform extends Transform {
	
	/**
	 * Child transform that does the party/account mapping; field initializers run after super()
	 * returns and before the rest of the constructor body, so this is already set when each
	 * constructor registers it.
	 */
	public final MT_To_MXPartyAccountTransform MT_TO_MXPARTYACCOUNT = new MT_To_MXPartyAccountTransform();
	
	/**
	 * Declares one Field5xB input and two generic string outputs, marks input 0 as required so
	 * checkRequiredInputs enforces it, and registers the child transform.
	 */
	public MT_To_MXFinancialInstitutionAccount53BTransform() {
		super(new DataType[] {Field5xBCls.getInstance()}, new DataType[] {GenericStringDataType.getInstance(),GenericStringDataType.getInstance()});
		// Make the input required
		this.setInputRequired(0, true);
		register(MT_TO_MXPARTYACCOUNT);
	}
	
	public MT_To_MXFinancialInstitutionAccount53BTransform(Element[] inputs, Element[] outputs) {
		super(new DataType[] {Field5xBCls.getInstance()}, new DataType[] {GenericStringDataType.getInstance(),GenericStringDataType.getInstance()}, inputs, outputs);
		this.setInputRequired(0, true);
		register(MT_TO_MXPARTYACCOUNT);
	}
	
	/**
	 * For subclasses that supply their own input and output types; input 0 is still marked
	 * required and the same child is registered.
	 */
	protected MT_To_MXFinancialInstitutionAccount53BTransform(DataType[] in, DataType[] out) {
		super(in, out);
		setInputRequired(0, true);
		register(MT_TO_MXPARTYACCOUNT);
	}
	
	protected MT_To_MXFinancialInstitutionAccount53BTransform(DataType[] in, DataType[] out, Element[] inputs, Element[] outputs) {
		super(in, out, inputs, outputs);
		setInputRequired(0, true);
		register(MT_TO_MXPARTYACCOUNT);
	}
	
	@Override
	public String getName() {
		// Name of the transform definition this class is built from.
		return "MT_To_MXFinancialInstitutionAccount-53B.tfd";
	}
		
	public static void main(String[] args) {
		// Expects exactly three arguments: the input file name and one file name for each of the
		// two outputs; any other count only prints the usage line.
		if(args.length == 3) {
			ConsoleAppender appender = new ConsoleAppender(new SimpleLayout());
			Set<Logger> loggers = new HashSet<Logger>();
			try {
				Transform transform = new MT_To_MXFinancialInstitutionAccount53BTransform();
				loggers.add(transform.getLog());
	
				Element inElement;
				// If the transform lists possible element declarations for input 0, the first
				// class name is loaded and its static getInstance() is called reflectively to get
				// the element; otherwise the transform's current input element is reused.
				transform.setInput(0, (inElement = (transform.getPossibleInputElementDecls(0).length > 0 ? (Element)Class.forName(transform.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", (Class[])null).invoke(null, (Object[])null) : transform.getInput(0))));
				loggers.add(inElement.getLog());
	
				Element outElement0;
				transform.setOutput(0, (outElement0 = (transform.getPossibleOutputElementDecls(0).length > 0 ? (Element)Class.forName(transform.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", (Class[])null).invoke(null, (Object[])null) : transform.getOutput(0))));
				loggers.add(outElement0.getLog());
	
				Element outElement1;
				transform.setOutput(1, (outElement1 = (transform.getPossibleOutputElementDecls(1).length > 0 ? (Element)Class.forName(transform.getPossibleOutputElementDecls(1)[0]).getMethod("getInstance", (Class[])null).invoke(null, (Object[])null) : transform.getOutput(1))));
				loggers.add(outElement1.getLog());
	
				// Every collected logger gets the console appender but is then set to Level.OFF,
				// so the run prints only the progress lines below.
				for (Logger logger : loggers) {
					logger.addAppender(appender);
					logger.setLevel(Level.OFF);
				}
	
				System.out.println("Running...");
	
				List<Object> inputBeanList = new LinkedList<Object>();
				Object[][] inputBeanArray = new Object[1][];
	
				Source source = transform.getInput(0).getModel().source();
	
				// Reads files until the first one that can't be read. Index 0 uses args[0] as
				// given; later indexes insert the number before the last dot, so "in.txt" gives
				// "in.txt", "in1.txt", "in2.txt", and a name without a dot just gets the number
				// appended ("in" gives "in1").
				for (int i = 0; true; i++) {
					File file = new File(i!=0 ? (args[0].indexOf('.')!=-1 ? args[0].substring(0, args[0].lastIndexOf(".")) + i + args[0].substring(args[0].lastIndexOf(".")) : args[0] + i) : args[0]);
					if(file.canRead()) {
						System.out.println("Reading '" + file.getAbsolutePath() + "' ...");
						// The stream is closed in finally so a parse failure in readObject does
						// not leave the file open.
						source.setInputStream(new FileInputStream(file));
						try {
							inputBeanList.add(source.readObject(inElement));
						} finally {
							source.getInputStream().close();
						}
					} else {
						// All parsed values go into one batch for input 0. If even the first file
						// is unreadable, an empty array is transformed.
						inputBeanArray[0] = inputBeanList.toArray(new Object[inputBeanList.size()]);
						inputBeanList.clear();
						Object[][] outputBeanArray = transform.transform(inputBeanArray);
						for(int j = 0; j < outputBeanArray[0].length; j++) {
							// Output files are named like the inputs: j = 0 writes to args[1]
							// exactly, j = 1 to "out1.txt" for "out.txt".
							File output0File = new File(j!= 0 ? (args[1].indexOf('.')!=-1 ? args[1].substring(0, args[1].lastIndexOf(".")) + j + args[1].substring(args[1].lastIndexOf(".")) : args[1] + j) : args[1]);
							System.out.println("Writing '" + output0File.getAbsolutePath() + "' ...");
							// Each output value is turned into text by the generic string type's
							// formatObject before being written.
							Utils.writeFile(output0File, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputBeanArray[0][j]));
						}
						for(int j = 0; j < outputBeanArray[1].length; j++) {
							File output1File = new File(j!= 0 ? (args[2].indexOf('.')!=-1 ? args[2].substring(0, args[2].lastIndexOf(".")) + j + args[2].substring(args[2].lastIndexOf(".")) : args[2] + j) : args[2]);
							System.out.println("Writing '" + output1File.getAbsolutePath() + "' ...");
							Utils.writeFile(output1File, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputBeanArray[1][j]));
						}
	
						System.out.println("Finished");
						break;
	
					}
				}
	
			} catch (Exception e) {
				// Any failure (reflection, reading, validation or writing) prints its stack trace
				// and ends the run; files already written stay.
				e.printStackTrace();
			} finally {
				// Detaches the shared appender from every logger, even after a failure.
				for (Logger logger : loggers) {
					logger.removeAppender(appender);
				}
			}
		} else {
			System.out.println("Usage: java MT_To_MXFinancialInstitutionAccount53BTransform <input 'Field 5xB' filename> <output 'String' filename> <output 'String' filename>");
		}
	}
	/**
	 * A list of inputs that can be passed to transform to be transformed by this class
	 *@see #transform(Field5xB)
	 */
	@Override
	public Object[][] transform(Object[][] inArr) throws ValidationException {
		// Order matters: inputs are checked first, init builds the output arrays the protected
		// overload fills, and the outputs are checked last.
		checkRequiredInputs(inArr);
		Object[][] outArr = transform(inArr, init(inArr));
		checkRequiredOutputs(outArr);
		return outArr;
	}
	
	/**
	 * Resolves the input fields and maps them through the party account transform into the outputs.
	 *@see #transform(Field5xB)
	 */
	protected Object[][] transform(Object[][] inArr, Object[][] outArr) throws ValidationException {
		// Each resolveElement call is given false, and its result is passed on to the next level,
		// so every path is resolved even when an outer branch is absent.
		Object debitCreditAndParty = resolveElement(inArr[0], "DebitCreditAndParty", false);
		Object debitCreditAndPartyIndicator = resolveElement(debitCreditAndParty, "DebitCreditIndicator", false);
		Object debitCredt_Party_Location = resolveElement(inArr[0], "DebitCredt_Party_Location", false);
		Object debitCredt_Party_LocationDebitCreditAndParty = resolveElement(debitCredt_Party_Location, "DebitCreditAndParty", false);
		Object debitCredt_Party_LocationDebitCreditAndPartyIndicator = resolveElement(debitCredt_Party_LocationDebitCreditAndParty, "DebitCreditIndicator", false);
		// The indicator is taken from either the DebitCredt_Party_Location branch or the plain
		// DebitCreditAndParty branch, merged with UNION.
		Object debitCreditIndicator = UNION.f(debitCredt_Party_LocationDebitCreditAndPartyIndicator, debitCreditAndPartyIndicator);
		Object debitCreditAndPartyIdentifier = resolveElement(debitCreditAndParty, "PartyIdentifier", false);
		Object debitCredt_Party_LocationDebitCreditAndPartyIdentifier = resolveElement(debitCredt_Party_LocationDebitCreditAndParty, "PartyIdentifier", false);
		Object partyIdentifier = resolveElement(inArr[0], "PartyIdentifier", false);
		Object party_Location = resolveElement(inArr[0], "Party_Location", false);
		Object party_LocationPartyIdentifier = resolveElement(party_Location, "PartyIdentifier", false);
		// The account is taken from Party_Location's PartyIdentifier or the top-level
		// PartyIdentifier, merged the same way.
		Object account = UNION.f(party_LocationPartyIdentifier, partyIdentifier);
		
		// The first argument is IF over whether the indicator equals "C" or "D": it is given the
		// merged party identifiers for the true case and null for the false case. The second
		// argument is IF over whether the account starts with "/CH": it is given SUBSTRING of the
		// account from 1 with -1 for the true case and the account itself otherwise. UNION joins
		// the two into the input for the child transform.
		Object[] result = multiTransform(MT_TO_MXPARTYACCOUNT, new Object[] {UNION.f(IF.f(OR.f(EQUALS.f(debitCreditIndicator, "C"),EQUALS.f(debitCreditIndicator, "D")), UNION.f(debitCredt_Party_LocationDebitCreditAndPartyIdentifier, debitCreditAndPartyIdentifier), null, GenericStringDataType.getInstance()), IF.f(STARTSWITH.f(account, "/CH"), SUBSTRING.f(account, new Integer(1), new Integer(-1)), account, GenericStringDataType.getInstance())) }, null);
		// The child's two results are stored into the matching output arrays.
		outArr[0] = arrayValue(outArr[0], result[0], false);
		outArr[1] = arrayValue(outArr[1], result[1], false);
		return outArr;
	}
	
	
	/**
	 * Method used to transform a single transform input.
	 * @param in - The input being transformed.
	 * @return The result of the transform. 
	 * @see #transform(Object[][])
	 */
	public OutputWrapper transform(Field5xB in) throws ValidationException {
		// Wraps the single value as a one-input, one-element batch and runs the full checked
		// transform.
		Object[][] outArr = transform(new Object[][] {{in}});
		return new OutputWrapper(outArr);
	}
	
	/**
	 * Wrapper class used to hold the outputs of the transform.
	 * @see #transform(Field5xB)
	 */
	public class OutputWrapper {
		public String output1;
		public String output2;
		/**
		 * Keeps only the first value of each output, or null when that output is empty; the cast
		 * needs each value to be a String.
		 */
		public OutputWrapper(Object[][] arr) {
			this.output1 = (String)(arr[0].length > 0 ? arr[0][0] : null);
			this.output2 = (String)(arr[1].length > 0 ? arr[1][0] : null);
		}
	}
}
