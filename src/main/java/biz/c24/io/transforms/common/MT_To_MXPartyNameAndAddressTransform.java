package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.presentation.Source;
import biz.c24.io.api.transform.Transform;
import biz.c24.io.swift2015.NameAndAddress;
import biz.c24.io.swift2015.NameAndAddressCls;

import java.io.File;
import java.io.FileInputStream;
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
* This class represents the TFD file MT_To_MXPartyNameAndAddress.tfd
* </p>
*
*/
public class MT_To_MXPartyNameAndAddressTransform
    extends Transform 
{
	/**
	 * Field initializers run after super(...) returns, so this instance already exists when a
	 * constructor body passes it to register. Each transform instance owns its own sub-transform.
	 */
	public final MT_To_MXPostalAddressTransform MT_TO_MXPOSTALADDRESS = new MT_To_MXPostalAddressTransform();

	/**
	* Constructor
	*/
	public MT_To_MXPartyNameAndAddressTransform() 
	{
		// Six String outputs, filled by position from the six outputs of the postal address
		// sub-transform.
		super(
				new DataType[] { NameAndAddressCls.getInstance() }, 
				new DataType[] { GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance() }
			);
		
		// All four constructors repeat these two calls. A new constructor must make them too, or
		// input 0 is not marked required and the sub-transform is not registered.
		setInputRequired(0, true);		
		register(MT_TO_MXPOSTALADDRESS);
	}
	
	/**
	* Constructor taking explicit input and output elements
	*/
	public MT_To_MXPartyNameAndAddressTransform(Element[] inputElements, Element[] outputElements) 
	{
		super(
				new DataType[] { NameAndAddressCls.getInstance() }, 
				new DataType[] { GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance() }, 
				inputElements, 
				outputElements 
			);
		
		setInputRequired(0, true);		
		register(MT_TO_MXPOSTALADDRESS);
	}

	/**
	* Constructor for use by sub-classes
	*/
	protected MT_To_MXPartyNameAndAddressTransform(
			DataType[] inpTypes, 
			DataType[] outTypes
		) 
	{
		super(inpTypes, outTypes);
		
		setInputRequired(0, true);		
		register(MT_TO_MXPOSTALADDRESS);
	}
	
	/**
	* Constructor for use by sub-classes taking explicit input and output elements
	*/
	protected MT_To_MXPartyNameAndAddressTransform(
			DataType[] inpTypes, 
			DataType[] outTypes, 
			Element[] inputElements, 
			Element[] outputElements
		) 
	{
		super(inpTypes, outTypes, inputElements, outputElements);
		
		setInputRequired(0, true);		
		register(MT_TO_MXPOSTALADDRESS);
	}

	/**
	* Returns the file name of the TFD specification this class represents.
	*
	* @return The file name of the TFD specification this class represents.
	*/
	@Override
	public String getName() {
		return "MT_To_MXPartyNameAndAddress.tfd";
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
	*   <li>args[3] - Output File Name pattern</li>
	*   <li>args[4] - Output File Name pattern</li>
	*   <li>args[5] - Output File Name pattern</li>
	*   <li>args[6] - Output File Name pattern</li>
	* </ul>
	*
	* @param args Command-line arguments
	*/
	public static void main(String[] args) {
		// Exactly seven arguments: one input pattern and one pattern per output. Any other count
		// prints the usage line instead.
		if (args.length == 7) {
			ConsoleAppender appender = new ConsoleAppender(new SimpleLayout());
			Set loggers = new HashSet();
			try {
				Transform transform = new MT_To_MXPartyNameAndAddressTransform();
				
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
				Element outputElement2 = null;
				transform.setOutput(2, (outputElement2 = (transform.getPossibleOutputElementDecls(2).length > 0 ? (Element)Class.forName(transform.getPossibleOutputElementDecls(2)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getOutput(2))));
				loggers.add(outputElement2.getLog());
				Element outputElement3 = null;
				transform.setOutput(3, (outputElement3 = (transform.getPossibleOutputElementDecls(3).length > 0 ? (Element)Class.forName(transform.getPossibleOutputElementDecls(3)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getOutput(3))));
				loggers.add(outputElement3.getLog());
				Element outputElement4 = null;
				transform.setOutput(4, (outputElement4 = (transform.getPossibleOutputElementDecls(4).length > 0 ? (Element)Class.forName(transform.getPossibleOutputElementDecls(4)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getOutput(4))));
				loggers.add(outputElement4.getLog());
				Element outputElement5 = null;
				transform.setOutput(5, (outputElement5 = (transform.getPossibleOutputElementDecls(5).length > 0 ? (Element)Class.forName(transform.getPossibleOutputElementDecls(5)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getOutput(5))));
				loggers.add(outputElement5.getLog());
	
				Iterator it = loggers.iterator();
				while (it.hasNext()) {
					Logger logger = (Logger)it.next(); 
					logger.addAppender(appender);
					// Level OFF silences these loggers, so the console appender prints nothing
					// from them.
					logger.setLevel(Level.OFF);
				}
				
				System.out.println("Running...");
	
	
				List inputBeanList = new LinkedList();
				Object[][] inputBeanArray = new Object[1][];
				// Fetched after setInput, so the source belongs to the chosen input element's
				// model. The one source is reused for every file.
				Source source0 = transform.getInput(0).getModel().source();
				int i = 0;
				while (true) {
					String inputFileName = args[0];
					// Same numbering as the output names: in.xml, in1.xml, in2.xml. The first
					// unreadable name stops reading, so a gap ends the list.
					File inputFile = new File(i == 0 ? inputFileName : (inputFileName.indexOf('.') == -1 ? inputFileName + i : inputFileName.substring(0, inputFileName.lastIndexOf(".")) + i + inputFileName.substring(inputFileName.lastIndexOf(".")) ));
					if (!inputFile.canRead()) 
						break;
						
					System.out.println("Reading '" + inputFile.getAbsolutePath() +"' ...");
						
					// Each file gets a fresh stream that is closed in finally even when readObject
					// fails. The failure still ends the whole run through the outer catch.
					source0.setInputStream(new FileInputStream(inputFile));
					
					try {
						inputBeanList.add(source0.readObject(inputElement0));
					} finally {
						source0.getInputStream().close();
					}
					i++;
				}
				inputBeanArray[0] = inputBeanList.toArray(new Object[inputBeanList.size()]);
				inputBeanList.clear();
			
	
				Object[][] outputBeanArray = transform.transform(inputBeanArray);
	
	
				// Each output index has its own name pattern, args[1] to args[6]. An output with
				// no values writes no file.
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
				for (int j = 0; j < outputBeanArray[2].length; j++) {
					String outputFileName = args[3];
					File outputFile = new File(j == 0 ? outputFileName : (outputFileName.indexOf('.') == -1 ? outputFileName + j : outputFileName.substring(0, outputFileName.lastIndexOf(".")) + j + outputFileName.substring(outputFileName.lastIndexOf(".")) ));
					System.out.println("Writing '" + outputFile.getAbsolutePath() +"' ...");
					
					Utils.writeFile(outputFile, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputBeanArray[2][j]));
				}
				for (int j = 0; j < outputBeanArray[3].length; j++) {
					String outputFileName = args[4];
					File outputFile = new File(j == 0 ? outputFileName : (outputFileName.indexOf('.') == -1 ? outputFileName + j : outputFileName.substring(0, outputFileName.lastIndexOf(".")) + j + outputFileName.substring(outputFileName.lastIndexOf(".")) ));
					System.out.println("Writing '" + outputFile.getAbsolutePath() +"' ...");
					
					Utils.writeFile(outputFile, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputBeanArray[3][j]));
				}
				for (int j = 0; j < outputBeanArray[4].length; j++) {
					String outputFileName = args[5];
					File outputFile = new File(j == 0 ? outputFileName : (outputFileName.indexOf('.') == -1 ? outputFileName + j : outputFileName.substring(0, outputFileName.lastIndexOf(".")) + j + outputFileName.substring(outputFileName.lastIndexOf(".")) ));
					System.out.println("Writing '" + outputFile.getAbsolutePath() +"' ...");
					
					Utils.writeFile(outputFile, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputBeanArray[4][j]));
				}
				for (int j = 0; j < outputBeanArray[5].length; j++) {
					String outputFileName = args[6];
					File outputFile = new File(j == 0 ? outputFileName : (outputFileName.indexOf('.') == -1 ? outputFileName + j : outputFileName.substring(0, outputFileName.lastIndexOf(".")) + j + outputFileName.substring(outputFileName.lastIndexOf(".")) ));
					System.out.println("Writing '" + outputFile.getAbsolutePath() +"' ...");
					
					Utils.writeFile(outputFile, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputBeanArray[5][j]));
				}
				
				System.out.println("Finished");
			} catch (Exception e) {
				// Failures are printed and not rethrown, and the finally block still removes the
				// appender from every logger.
				e.printStackTrace();
			} finally {
				Iterator it = loggers.iterator();
				while (it.hasNext()) ((Logger)it.next()).removeAppender(appender);
			}
		} else {
			System.out.println("Usage: java MT_To_MXPartyNameAndAddressTransform <input 'Name and Address' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename>");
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
		// Inputs are checked before init, and outputs only after the logic has filled them.
		checkRequiredInputs(inArr);
		
		Object[][] outArr = init(inArr);

		outArr = transform(inArr, outArr);
		
		checkRequiredOutputs(outArr);
		
		return outArr;
	}
	
	
	
	
	
	/**
	* 
	* Transformation Logic:<p>Passes the name and address to the postal address sub-transform
	* and copies its six outputs to this Transform's outputs.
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
Object outputsArray[] = null;
		
// We use a temp array to capture the outputs from the Sub-Transform and then 
// just allocate the return values from the array return to the output array.
outputsArray = multiTransform(MT_TO_MXPOSTALADDRESS, new Object[] { inArr[0] }, null);
// Sub-transform outputs are copied by position, so their order must match this transform's six
// outputs, and outputsArray needs at least six entries.
outArr[0] = arrayValue(outArr[0], outputsArray[0], false);
outArr[1] = arrayValue(outArr[1], outputsArray[1], false);
outArr[2] = arrayValue(outArr[2], outputsArray[2], false);
outArr[3] = arrayValue(outArr[3], outputsArray[3], false);
outArr[4] = arrayValue(outArr[4], outputsArray[4], false);
outArr[5] = arrayValue(outArr[5], outputsArray[5], false);
		
		return outArr;
	}
	
	/**
	 * Wraps the single input as a one-element input array, so the checks in transform(Object[][])
	 * still apply.
	 */
	public OutputWrapper transform (final NameAndAddress input) throws ValidationException
	{
		final Object[][] outArr = transform ( new Object[][] { { input }} );
		
		return new OutputWrapper(outArr);
	}
	
	public class OutputWrapper {
		public String output1;
		public String output2;
		public String output3;
		public String output4;
		public String output5;
		public String output6;
		
		public OutputWrapper(final Object[][] arr)
		{
			// Keeps only the first value of each of the six outputs. An empty output gives null,
			// and a non-String value fails the cast.
			this.output1 = (String)(arr[0].length > 0 ? arr[0][0] : null);
			this.output2 = (String)(arr[1].length > 0 ? arr[1][0] : null);
			this.output3 = (String)(arr[2].length > 0 ? arr[2][0] : null);
			this.output4 = (String)(arr[3].length > 0 ? arr[3][0] : null);
			this.output5 = (String)(arr[4].length > 0 ? arr[4][0] : null);
			this.output6 = (String)(arr[5].length > 0 ? arr[5][0] : null);
		}
		
	}




	
}
