package biz.c24.io.transforms.common;

import biz.c24.io.api.LogEntry;
import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.transform.JavaFunctionCodeException;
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
* <p>
* This class represents the TFD file MT_To_MXPartyAccount.tfd
* </p>
*
*/
public class MT_To_MXPartyAccountTransform
    extends Transform 
{
	/**
	* Constructor
	*/
	public MT_To_MXPartyAccountTransform() 
	{
		super(
				new DataType[] { GenericStringDataType.getInstance() }, 
				new DataType[] { GenericStringDataType.getInstance(), GenericStringDataType.getInstance() }
			);
	}
	
	/**
	* Constructor taking explicit input and output elements
	*/
	public MT_To_MXPartyAccountTransform(Element[] inputElements, Element[] outputElements) 
	{
		super(
				new DataType[] { GenericStringDataType.getInstance() }, 
				new DataType[] { GenericStringDataType.getInstance(), GenericStringDataType.getInstance() }, 
				inputElements, 
				outputElements 
			);
	}

	/**
	* Constructor for use by sub-classes
	*/
	protected MT_To_MXPartyAccountTransform(
			DataType[] inpTypes, 
			DataType[] outTypes
		) 
	{
		super(inpTypes, outTypes);
	}
	
	/**
	* Constructor for use by sub-classes taking explicit input and output elements
	*/
	protected MT_To_MXPartyAccountTransform(
			DataType[] inpTypes, 
			DataType[] outTypes, 
			Element[] inputElements, 
			Element[] outputElements
		) 
	{
		super(inpTypes, outTypes, inputElements, outputElements);
	}

	/**
	* Returns the file name of the TFD specification this class represents.
	*
	* @return The file name of the TFD specification this class represents.
	*/
	@Override
	public String getName() {
		return "MT_To_MXPartyAccount.tfd";
	}
		
	/**
	* Runs this Transform from the command-line.
	* <p>
	* The arguments required when running this Transform from the command-line are: <br>
	*
	* <ul>
	*   <li>args[0] - Input File Name pattern</li>
	*   <li>args[1] - Output File Name pattern</li>
	*   <li>args[2] - Output File Name pattern</li>
	* </ul>
	*
	* @param args Command-line arguments
	*/
	public static void main(String[] args) {
		if (args.length == 3) {
			ConsoleAppender appender = new ConsoleAppender(new SimpleLayout());
			Set loggers = new HashSet();
			try {
				Transform transform = new MT_To_MXPartyAccountTransform();
				
				loggers.add(transform.getLog());
				Element inputElement0 = null;
				transform.setInput(0, (inputElement0 = (transform.getPossibleInputElementDecls(0).length > 0 ? (Element)Class.forName(transform.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getInput(0))));
				loggers.add(inputElement0.getLog());
				Element outputElement0 = null;
				transform.setOutput(0, (outputElement0 = (transform.getPossibleOutputElementDecls(0).length > 0 ? (Element)Class.forName(transform.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getOutput(0))));
				loggers.add(outputElement0.getLog());
				Element outputElement1 = null;
				transform.setOutput(1, (outputElement1 = (transform.getPossibleOutputElementDecls(1).length > 0 ? (Element)Class.forName(transform.getPossibleOutputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getOutput(1))));
				loggers.add(outputElement1.getLog());
	
				Iterator it = loggers.iterator();
				while (it.hasNext()) {
					Logger logger = (Logger)it.next(); 
					logger.addAppender(appender);
					// Level OFF silences these loggers, so the appender prints nothing while the
					// level stays OFF.
					logger.setLevel(Level.OFF);
				}
				
				System.out.println("Running...");
	
	
				List inputBeanList = new LinkedList();
				Object[][] inputBeanArray = new Object[1][];
				int i = 0;
				while (true) {
					String inputFileName = args[0];
					// Index 0 uses the name as given. Later indexes go before the last dot, or at
					// the end if there is none: in.txt, in1.txt, in2.txt, or data, data1. The
					// first unreadable name stops reading.
					File inputFile = new File(i == 0 ? inputFileName : (inputFileName.indexOf('.') == -1 ? inputFileName + i : inputFileName.substring(0, inputFileName.lastIndexOf(".")) + i + inputFileName.substring(inputFileName.lastIndexOf(".")) ));
					if (!inputFile.canRead()) 
						break;
					
					System.out.println("Reading '" + inputFile.getAbsolutePath() +"' ...");
						
					inputBeanList.add(((SimpleDataType)GenericStringDataType.getInstance()).parseObject(Utils.readFile(inputFile)));
					i++;
				}
				inputBeanArray[0] = inputBeanList.toArray(new Object[inputBeanList.size()]);
				inputBeanList.clear();
			
	
				Object[][] outputBeanArray = transform.transform(inputBeanArray);
	
	
				for (int j = 0; j < outputBeanArray[0].length; j++) {
					String outputFileName = args[1];
					File outputFile = new File(j == 0 ? outputFileName : (outputFileName.indexOf('.') == -1 ? outputFileName + j : outputFileName.substring(0, outputFileName.lastIndexOf(".")) + j + outputFileName.substring(outputFileName.lastIndexOf(".")) ));
		
					System.out.println("Writing '" + outputFile.getAbsolutePath() +"' ...");
					
					Utils.writeFile(outputFile, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputBeanArray[0][j]));
				}
				for (int j = 0; j < outputBeanArray[1].length; j++) {
					String outputFileName = args[2];
					File outputFile = new File(j == 0 ? outputFileName : (outputFileName.indexOf('.') == -1 ? outputFileName + j : outputFileName.substring(0, outputFileName.lastIndexOf(".")) + j + outputFileName.substring(outputFileName.lastIndexOf(".")) ));
		
					System.out.println("Writing '" + outputFile.getAbsolutePath() +"' ...");
					
					Utils.writeFile(outputFile, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputBeanArray[1][j]));
				}
				
				System.out.println("Finished");
			} catch (Exception e) {
				// Failures are printed and not rethrown, so main returns normally, and the finally
				// block still detaches the appender.
				e.printStackTrace();
			} finally {
				Iterator it = loggers.iterator();
				while (it.hasNext()) ((Logger)it.next()).removeAppender(appender);
			}
		} else {
			System.out.println("Usage: java MT_To_MXPartyAccountTransform <input 'String' filename> <output 'String' filename> <output 'String' filename>");
		}
	}

	
	
	/**
	* Core Transform method
	*
	* @param inArr  Array of input objects
	* @return  Array of output objects
	*/
	@Override
	public Object[][] transform(Object[][] inArr)
		throws ValidationException
	{
		// Inputs are checked before init builds the output arrays, and outputs are checked only
		// after the logic has filled them.
		checkRequiredInputs(inArr);
		
		Object[][] outArr = init(inArr);

		outArr = transform(inArr, outArr);
		
		checkRequiredOutputs(outArr);
		
		return outArr;
	}
	
	
	
	
	
	/**
	* 
	* Transformation Logic:<p>Reads in the 'Account' field and routes it to one of
	* two outputs:
	* <ol>
	*   <li> If the account is a valid IBAN, it goes to the first output.
	*   <li> Otherwise it goes to the second output.
	* </ol>
	*
	* 
	* @param inArr Array of the input objects.
	* @param outArr Array of the output objects.
	* @return The filled array of the output objects.
	*/
	protected Object[][] transform(Object[][] inArr, Object[][] outArr) 
		throws ValidationException
	{
		// Declare any values required for locals. 		
Object none = null;
		
// Simple Assign
Object account_A = inArr[0];
// Using Transform Function
Object isIBANResult_A = isIBAN(new Object[] { account_A });
// Both outputs use the same isIBANResult_A, the second through NOT, so the account follows the
// routing described above and none (null) is offered to the other output.
outArr[0] = arrayValue(outArr[0], IF.f(isIBANResult_A ,account_A ,none , GenericStringDataType.getInstance()), false);
outArr[1] = arrayValue(outArr[1], IF.f(NOT .f(isIBANResult_A) ,account_A ,none , GenericStringDataType.getInstance()), false);
		
		return outArr;
	}
	
	public OutputWrapper transform (final String input) throws ValidationException
	{
		final Object[][] outArr = transform ( new Object[][] { { input }} );
		
		return new OutputWrapper(outArr);
	}
	
	public class OutputWrapper {
		public String output1;
		public String output2;
		
		public OutputWrapper(final Object[][] arr)
		{
			// Keeps only the first value of each output, and an empty output becomes null. As an
			// inner class, it needs an enclosing transform instance.
			this.output1 = (String)(arr[0].length > 0 ? arr[0][0] : null);
			this.output2 = (String)(arr[1].length > 0 ? arr[1][0] : null);
		}
		
	}


	/**
	* Private method will return <b><code>true</code></b> if passed an IBAN else <b><code>false</code></b>.
	*
	* @param account 	String
	* @return 			true if the account passes the mod-97 IBAN check
	*/
	private boolean _isIBAN (String account) {
		String code = null;
		
		// Moves the first four characters to the end before the check, e.g. "ABCD123" becomes
		// "123ABCD". An account of five characters or fewer is checked as it stands, unrotated. A
		// null account throws here, and isIBAN wraps that throw.
		if (account.length() > 5) {
			code = account.substring(4) + account.substring(0,4);
		}
		else {
			code = account;
		}
		
		long total = 0;
		int charValue = 0;
		
		for (int i=0; i< code.length(); i++) {
			// getNumericValue gives 0-9 for digits and 10-35 for letters A-Z in either case. It
			// gives a negative value for characters with no numeric value and can give larger ones
			// for other numeric symbols, so both bounds end the check with false.
			charValue = Character.getNumericValue (code.charAt(i));
			if (charValue < 0 || charValue > 35) {
				return false;
			}

			// A letter adds two decimal digits and a digit adds one, so "B1" builds 11 and then
			// 111.
			if (charValue > 9) {
				total = total * 100 + charValue;
			} else {
				total = total * 10 + charValue;
			}

			// Reducing once the total passes nine digits keeps the next step below about 10^11,
			// well inside a long. Taking mod 97 early leaves the final remainder unchanged.
			if (total > 999999999) {
				total = total % 97;
			}
		}
		
		// The account counts as valid only when the remainder is 1. An empty code leaves 0 and
		// fails, while the unrotated code "1" leaves 1 and passes.
		return 1 == (total % 97);
	}

	/**
	* 
	* 
	* @param args Array of the input objects.
	* @return A Boolean for a single combination, a list of Booleans for several, or null for none
	*/
	public Object isIBAN (final Object[] args  /* account */) {
		// Each combination is a list whose first entry is the account.
		final List in = combinations(args);
		final List out = new LinkedList();
		for (final Iterator _it_ = in.iterator(); _it_.hasNext();) {
			final List _param_ = (List)_it_.next();
			try {
				out.add(_isIBAN((String)value(_param_.get(0))) ? Boolean.TRUE : Boolean.FALSE);
			} catch (final Throwable t) {
				if (getLog().isEnabledFor(Level.WARN)) {
					getLog().warn(new LogEntry("JAVAMETHOD 'com.iona.standard.swift.IBANCalculator.isIBAN(account)'" + "- exception: " + t.getMessage()));
				}
				throw new JavaFunctionCodeException("Java code of JAVAMETHOD 'com.iona.standard.swift.IBANCalculator.isIBAN(account)' " + "throws the exception", t);
			}
		}
		
		// One result comes back as a bare Boolean and no results as null, so callers must handle
		// three shapes.
		return out.size() == 1 ? out.get(0) : out.size() == 0 ? null : out;
	}
	
}
