/*
 * Wraps a registered sub-transform that maps one PartyLine1 value to four string outputs. Every
 * constructor declares one required PartyLine1 input and four generic-string outputs, then
 * registers the sub-transform. transform(Object[][]) checks the inputs, builds the output holders,
 * resolves the PartyIdentifier field, runs the sub-transform through multiTransform and checks the
 * outputs. main reads numbered input files, runs the transform once and writes each output array
 * to numbered files, while OutputWrapper exposes the first value of each output.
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
import biz.c24.io.swift2015.PartyLine1;
import biz.c24.io.swift2015.PartyLine1Cls;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

/**
 *
 * Provides a main method to run the transform directly<br> 
 * Can be used as a template for building a custom main method
 * 
 */
public class MT_To_MXClearingIdentifierTransform extends Transform {
	
	/**
	 * Instance field initializers run after the super call but before the rest of the constructor
	 * body, so this is already non-null when each constructor passes it to register.
	 */
	public final MT_To_MXClearingIdentifiersimpleTransform MT_TO_MXCLEARINGIDENTIFIERSIMPLE = new MT_To_MXClearingIdentifiersimpleTransform();

	public MT_To_MXClearingIdentifierTransform()
	{
		// The four output types are listed in the same order as resultArrays indices 0 to 3, the
		// args[1] to args[4] file paths in main, and output1 to output4 in OutputWrapper.
		super(new DataType[]{PartyLine1Cls.getInstance()}, new DataType[]{GenericStringDataType.getInstance(),GenericStringDataType.getInstance(),GenericStringDataType.getInstance(),GenericStringDataType.getInstance()});
		// Marking input 0 as required is what the checkRequiredInputs call in
		// transform(Object[][]) acts on.
		setInputRequired(0, true);
		register(MT_TO_MXCLEARINGIDENTIFIERSIMPLE);
	}
	
   /**
    * Uses the same types as the no-argument constructor, and also passes concrete input and output
    * element bindings to the superclass.
    */
   public MT_To_MXClearingIdentifierTransform(Element[] inputs, Element[] outputs)
   {
	   super(new DataType[]{PartyLine1Cls.getInstance()}, new DataType[]{GenericStringDataType.getInstance(),GenericStringDataType.getInstance(),GenericStringDataType.getInstance(),GenericStringDataType.getInstance()}, inputs, outputs);
	   setInputRequired(0, true);
	   register(MT_TO_MXCLEARINGIDENTIFIERSIMPLE);
   }

	/**
	 * Lets a subclass supply its own type arrays while still keeping input 0 required and
	 * registering the sub-transform.
	 */
	protected MT_To_MXClearingIdentifierTransform(DataType[] inputTypes, DataType[] outputTypes) {
		super(inputTypes, outputTypes);
		setInputRequired(0, true);
		register(MT_TO_MXCLEARINGIDENTIFIERSIMPLE);
	}
	
	protected MT_To_MXClearingIdentifierTransform(DataType[] inputTypes, DataType[] outputTypes, Element[] inputs, Element[] outputs) {
		super(inputTypes, outputTypes, inputs, outputs);
		setInputRequired(0, true);
		register(MT_TO_MXCLEARINGIDENTIFIERSIMPLE);
	}
	
	public String getName() {
		return "MT_To_MXClearingIdentifier.tfd";
	}
	
	/**
	 * Helper to run transform from command line
	 * The transform will read from the given inputFile<br>
	 * And output 1 or more outputFiles.<br>
	 * 
	 * If there is more than 1 output group, additional files 
	 * will be numbered. 
	 * eg test.xml test1.xml test2.xml etc.
	 * 
	 * @param args [0] needs to be the fully qualified path of an inputFile
	 * @param args [1..n] needs to be the fully qualified path of a outputFile
	 */
	public static void main(String[] args) {
		// Exactly five arguments are expected: one input path and four output paths in output
		// order. Any other count prints the usage line and returns without running anything.
		if(args.length != 5)
		{
			System.out.println("Usage: java MT_To_MXClearingIdentifierTransform <input 'Party line1' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename>");
		}
		else
		{
			// One console appender is shared by every collected logger, and the finally block
			// detaches it again.
			Appender appender = new ConsoleAppender(new SimpleLayout());
			Set loggers = new HashSet();
			try
			{
				MT_To_MXClearingIdentifierTransform transform = new MT_To_MXClearingIdentifierTransform();
				loggers.add(transform.getLog());
				Element inputElement = null;
				// If the transform declares candidate element classes for input 0, the first one
				// is loaded by name and its static getInstance is invoked. Otherwise the element
				// already bound to input 0 is used. The same choice is repeated below for each
				// output.
				transform.setInput(0, inputElement = (transform.getPossibleInputElementDecls(0).length > 0 ? (Element)Class.forName(transform.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getInput(0)));
				loggers.add(inputElement.getLog());
				Element output0Element = null;
				transform.setOutput(0, output0Element = (transform.getPossibleOutputElementDecls(0).length > 0 ? (Element)Class.forName(transform.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getOutput(0)));
				loggers.add(output0Element.getLog());
				Element output1Element = null;
				transform.setOutput(1, output1Element = (transform.getPossibleOutputElementDecls(1).length > 0 ? (Element)Class.forName(transform.getPossibleOutputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getOutput(1)));
				loggers.add(output1Element.getLog());
				Element output2Element = null;
				transform.setOutput(2, output2Element = (transform.getPossibleOutputElementDecls(2).length > 0 ? (Element)Class.forName(transform.getPossibleOutputElementDecls(2)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getOutput(2)));
				loggers.add(output2Element.getLog());
				Element output3Element = null;
				transform.setOutput(3, output3Element = (transform.getPossibleOutputElementDecls(3).length > 0 ? (Element)Class.forName(transform.getPossibleOutputElementDecls(3)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getOutput(3)));
				loggers.add(output3Element.getLog());
						
				Iterator iter = loggers.iterator();
				while(iter.hasNext())
				{
					Logger logger = (Logger)iter.next();
					logger.addAppender(appender);
					// Level OFF silences every collected logger during the run, even though the
					// appender stays attached.
					logger.setLevel(Level.OFF);
				}
				
				System.out.println("Running...");
				
				//build up the input array
				List inputBeanList = new LinkedList();
				// The array has one row because the transform has a single input; that row can
				// hold many values.
				Object[][] inArr = new Object[1][];
					
				// FIXME: you may need to do something different from the default
				Source source = transform.getInput(0).getModel().source();
				//read from any number of input files
				int i = 0;
				
				// Reads files until a name is unreadable. The first name is args[0] unchanged;
				// later names insert the counter before the last dot. For example in.txt gives
				// in.txt, in1.txt, in2.txt, and a name with no dot, such as data, gives data,
				// data1. A gap in the numbering ends reading, and an unreadable args[0] leaves the
				// input row empty.
				while (true)
					{
				   String inputFileName = args[0];
				   File inputFile = new File(i==0 ? inputFileName : (inputFileName.indexOf('.')==-1) ? inputFileName + i : inputFileName.substring(0,inputFileName.lastIndexOf("."))+i+inputFileName.substring(inputFileName.lastIndexOf(".")));
				   if (!inputFile.canRead())
				   	{
				   	break;
				   	}
					
						
					System.out.println("Reading '"+inputFile.getAbsolutePath()+"' ...");
					// Each file gets its own stream, and the finally block closes it even when
					// readObject throws.
					source.setInputStream(new FileInputStream(inputFile));
					try
					{
						// Parsing uses the element chosen for input 0 above, so each file must
						// match that element's format.
						inputBeanList.add(source.readObject(inputElement));
					}
					finally
					{
						source.getInputStream().close();
					}
					i++;
				}

				//assign the list to the array holder
				inArr[0] = inputBeanList.toArray(new Object[inputBeanList.size()]);
				inputBeanList.clear();
				
				//run transformation
				Object[][] outArr = transform.transform(inArr);
				
				
				// output of "String" for type "String" 
				for (int outputCounter=0;outputCounter<outArr[0].length;outputCounter++)
				{
					// Writes one file per value in output 0, using the same numbering scheme as
					// the inputs (out.txt, out1.txt and so on). Each value is turned into text
					// with GenericStringDataType.formatObject.
					String outputFileName = args[1];
					File outputFile = new File(outputCounter==0 ? outputFileName : (outputFileName.indexOf('.')==-1) ? outputFileName + outputCounter : outputFileName.substring(0,outputFileName.lastIndexOf("."))+outputCounter+outputFileName.substring(outputFileName.lastIndexOf(".")));
					System.out.println("Writing '"+outputFile.getAbsolutePath()+"' ...");
					Utils.writeFile(outputFile, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outArr[0][outputCounter]));
				}
				
				
				// output of "String" for type "String" 
				for (int outputCounter=0;outputCounter<outArr[1].length;outputCounter++)
				{
					// Output 1 goes to args[2], numbered the same way.
					String outputFileName = args[2];
					File outputFile = new File(outputCounter==0 ? outputFileName : (outputFileName.indexOf('.')==-1) ? outputFileName + outputCounter : outputFileName.substring(0,outputFileName.lastIndexOf("."))+outputCounter+outputFileName.substring(outputFileName.lastIndexOf(".")));
					System.out.println("Writing '"+outputFile.getAbsolutePath()+"' ...");
					Utils.writeFile(outputFile, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outArr[1][outputCounter]));
				}
				
				
				// output of "String" for type "String" 
				for (int outputCounter=0;outputCounter<outArr[2].length;outputCounter++)
				{
					// Output 2 goes to args[3].
					String outputFileName = args[3];
					File outputFile = new File(outputCounter==0 ? outputFileName : (outputFileName.indexOf('.')==-1) ? outputFileName + outputCounter : outputFileName.substring(0,outputFileName.lastIndexOf("."))+outputCounter+outputFileName.substring(outputFileName.lastIndexOf(".")));
					System.out.println("Writing '"+outputFile.getAbsolutePath()+"' ...");
					Utils.writeFile(outputFile, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outArr[2][outputCounter]));
				}
				
				
				// output of "String" for type "String" 
				for (int outputCounter=0;outputCounter<outArr[3].length;outputCounter++)
				{
					// Output 3 goes to args[4].
					String outputFileName = args[4];
					File outputFile = new File(outputCounter==0 ? outputFileName : (outputFileName.indexOf('.')==-1) ? outputFileName + outputCounter : outputFileName.substring(0,outputFileName.lastIndexOf("."))+outputCounter+outputFileName.substring(outputFileName.lastIndexOf(".")));
					System.out.println("Writing '"+outputFile.getAbsolutePath()+"' ...");
					Utils.writeFile(outputFile, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outArr[3][outputCounter]));
				}
				
				
				System.out.println("Finished");
			}
			catch(Exception e)
			{
				// Any reflection, I/O or validation failure is printed here and main still returns
				// normally, so files written before the failure remain.
				e.printStackTrace();
			}
			finally
			{
				// Runs whether or not the transform succeeded, so the shared appender is never
				// left attached to the loggers.
				Iterator iter = loggers.iterator();
				while(iter.hasNext())
				{
					((Logger)iter.next()).removeAppender(appender);
				}
			}
		}
	}

	/**
	 * The order of steps matters: required inputs are checked before any mapping, and required
	 * outputs are checked only after all four holders have been filled.
	 */
	public Object[][] transform(Object[][] in) throws ValidationException 
	{
		// test inputs
		checkRequiredInputs(in);
		// create the output holder
		Object[][] resultArrays = init(in);
		// run the (sub) transform
		resultArrays = transform(in,resultArrays);
		// test the required outputs
		checkRequiredOutputs(resultArrays);
		// return the bean arrays
		return resultArrays;
	}
	
	/**
	 * inArr[0] holds every input value, and resolveElement pulls the PartyIdentifier field out of
	 * them. The sub-transform's result has one entry per output, and each entry is merged into its
	 * holder by arrayValue.
	 */
	protected Object[][] transform(Object[][] inArr, Object[][] resultArrays) throws ValidationException 
	{
		// Resolve the PartyIdentifier field of the input
		Object ex0 = resolveElement(inArr[0],"PartyIdentifier",false);
		// The sub-transform receives the resolved field plus a second argument fixed at
		// Boolean.FALSE.
		java.lang.Object[] result = multiTransform(MT_TO_MXCLEARINGIDENTIFIERSIMPLE, new Object[]{ex0,Boolean.FALSE},null);
		// Map to all outputs
		resultArrays[0] = arrayValue(resultArrays[0], result[0],false);
		resultArrays[1] = arrayValue(resultArrays[1], result[1],false);
		resultArrays[2] = arrayValue(resultArrays[2], result[2],false);
		resultArrays[3] = arrayValue(resultArrays[3], result[3],false);
		return resultArrays;
	}
	/**
	 * Convenience overload for a single value: wraps it in a one-row, one-column array and runs
	 * the full checked transform.
	 */
	public OutputWrapper transform(PartyLine1 inArg0) throws ValidationException {
		Object[][] resultWrapper = transform(new Object[][] { { inArg0 }});
	
	return new OutputWrapper(resultWrapper);
	}
	
	/**
	 * This is an inner, non-static class, so creating one needs an enclosing transform instance.
	 */
	public class OutputWrapper {
	public String output1;
	public String output2;
	public String output3;
	public String output4;
	
	public OutputWrapper(Object[][] outputArrays){
		// Each field takes only the first value of its output array, or null when that array is
		// empty, so any further values are dropped.
		output1 = (String)((outputArrays[0].length > 0) ? outputArrays[0][0] : null);
		output2 = (String)((outputArrays[1].length > 0) ? outputArrays[1][0] : null);
		output3 = (String)((outputArrays[2].length > 0) ? outputArrays[2][0] : null);
		output4 = (String)((outputArrays[3].length > 0) ? outputArrays[3][0] : null);
	}
	}
	 
}
