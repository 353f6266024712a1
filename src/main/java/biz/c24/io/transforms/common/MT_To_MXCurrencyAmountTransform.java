/*
 * Maps a string value and a decimal value to a decimal output and a string output without changing
 * the values: output 0 takes input 1 and output 1 takes input 0. The public array transform checks
 * required inputs, lets init build the output rows, fills them in the protected overload and then
 * checks required outputs. The typed overload and OutputWrapper run single values through that
 * same path. main reads numbered input files, runs the array transform once over all of them and
 * writes one numbered file per output value.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.DecimalDataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.transform.Transform;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class MT_To_MXCurrencyAmountTransform extends Transform{

	public MT_To_MXCurrencyAmountTransform()
	{
		// Input slot 0 is a string and slot 1 a decimal, while output slot 0 is a decimal and slot
		// 1 a string; these array orders fix what every later elements[i] and output[i] refers to.
		super(new DataType[]{GenericStringDataType.getInstance(), DecimalDataType.getInstance() },
				new DataType[]{DecimalDataType.getInstance(), GenericStringDataType.getInstance() });
	}
	
	public MT_To_MXCurrencyAmountTransform(Element[] inputs, Element[] outputs)
	{
		super(new DataType[]{GenericStringDataType.getInstance(), DecimalDataType.getInstance() },
				new DataType[]{DecimalDataType.getInstance(), GenericStringDataType.getInstance() }, inputs, outputs);
	}
	
	/**
	 * Lets a subclass supply its own slot types, but the protected transform below still reads
	 * elements[1] and writes output[1], so at least two input and two output slots are needed.
	 */
	protected MT_To_MXCurrencyAmountTransform(DataType[] possibleInputs, DataType[] possibleOutputs)
	{
		super(possibleInputs, possibleOutputs);
	}
	
	protected MT_To_MXCurrencyAmountTransform(DataType[] possibleInputs, DataType[] possibleOutputs, Element[] inputs, Element[] outputs)
	{
		super(possibleInputs, possibleOutputs, inputs, outputs);
	}
	
	public String getName()
	{
		return "MT_To_MXCurrencyAmount.tfd";
	}
	
	/**
	 * 
	 * @param args <input 'String' filename> <input 'decimal' filename> <output 'decimal' filename> <output 'String' filename>
	 */
	public static void main(String[] args)
	{
		// Exactly four paths are needed, in the order input string, input decimal, output decimal,
		// output string; any other count only prints the usage line.
		if(args.length == 4)
		{
			ConsoleAppender logAppender = new ConsoleAppender(new SimpleLayout());
			// A set, so a logger shared by the transform and its elements gets the console
			// appender once and is detached once in the finally block.
			Set loggers = new HashSet();

			try
			{ 
				Transform transform = new MT_To_MXCurrencyAmountTransform();
				loggers.add( transform.getLog() );
				
				//Check for input values...
				Element element0_val = null;
				// When the slot declares element classes, the first declared class name is loaded
				// and its static getInstance is called by reflection to bind that element;
				// otherwise the element already on the slot is kept, and its logger is collected
				// next.
				transform.setInput(0, element0_val = transform.getPossibleInputElementDecls( 0 ).length > 0 ? 
						(Element)Class.forName(transform.getPossibleInputElementDecls( 0 )[0]).getMethod("getInstance", null).invoke(null, null ) : transform.getInput( 0 ));
				loggers.add( element0_val.getLog() );
				//Check for input values...
				Element element1_val = null;
				transform.setInput(1, element1_val = transform.getPossibleInputElementDecls( 1 ).length > 0 ? 
						(Element)Class.forName(transform.getPossibleInputElementDecls( 1 )[0]).getMethod("getInstance", null).invoke(null, null ) : transform.getInput( 1 ));
				loggers.add( element1_val.getLog() );
				
				//Check for out values...
				Element element0_val_out = null;
				transform.setOutput(0, element0_val_out = transform.getPossibleOutputElementDecls( 0 ).length > 0 ? 
						(Element)Class.forName(transform.getPossibleOutputElementDecls( 0 )[0]).getMethod("getInstance", null).invoke(null, null ) : transform.getOutput( 0 ));
				loggers.add( element0_val_out.getLog() );
				//Check for out values...
				Element element1_val_out = null;
				transform.setOutput(1, element1_val_out = transform.getPossibleOutputElementDecls( 1 ).length > 0 ? 
						(Element)Class.forName(transform.getPossibleOutputElementDecls( 1 )[0]).getMethod("getInstance", null).invoke(null, null ) : transform.getOutput( 1 ));
				loggers.add( element1_val_out.getLog() );

				for(Object logger : loggers) ((Logger)logger).addAppender(logAppender);
				// Levels are switched off right after the appender is attached, so logging stays
				// silent and only the System.out progress lines appear.
				for(Object logger : loggers) ((Logger)logger).setLevel(Level.OFF);
				
				System.out.println("Running...");
				
				List input_list0_element0 = new LinkedList();
				
				String file0_input0 = null;
				// Reads a numbered series: the first name is args[0] as given, and later names put
				// the index before the last dot (amount.txt, amount1.txt, amount2.txt) or append
				// it when there is no dot (amount, amount1). The loop stops at the first
				// unreadable name, so a gap ends the series and a missing first file leaves the
				// list empty.
				for(int i = 0; new File(file0_input0 = (i==0 ? args[0] : (args[0].indexOf('.') == -1 ? args[0] + i : args[0].substring(0, args[0].lastIndexOf(".")) + i + args[0].substring(args[0].lastIndexOf(".")))) ).canRead(); i++)
				{
					System.out.println("Reading '" + new File(file0_input0).getAbsolutePath() + "' ...");
					// Each file's whole text becomes one string value, and list order follows file
					// order, which is the value order handed to transform.
					input_list0_element0.add(((SimpleDataType)GenericStringDataType.getInstance()).parseObject(Utils.readFile(new File(file0_input0))));
				}

				List input_list1_element1 = new LinkedList();
				
				String file1_input1 = null;
				for(int i = 0; new File(file1_input1 = (i==0 ? args[1] : (args[1].indexOf('.') == -1 ? args[1] + i : args[1].substring(0, args[1].lastIndexOf(".")) + i + args[1].substring(args[1].lastIndexOf(".")))) ).canRead(); i++)
				{
					System.out.println("Reading '" + new File(file1_input1).getAbsolutePath() + "' ...");
					input_list1_element1.add(((SimpleDataType)DecimalDataType.getInstance()).parseObject(Utils.readFile(new File(file1_input1))));
				}
				// All values of each input go through a single call, with one row per input slot
				// in constructor order.
				Object[][] output_values = transform.transform(new Object[][]{
					input_list0_element0.toArray(new Object[input_list0_element0.size()]),
					input_list1_element1.toArray(new Object[input_list1_element1.size()])}
				);
				input_list0_element0.clear();
				input_list1_element1.clear();
				
				// Output names follow the same numbering rule, so three decimals written to
				// out.txt land in out.txt, out1.txt and out2.txt.
				for(int i = 0; i<output_values[0].length;i++)
				{
					File file = new File(i == 0 ? args[2] : (args[2].indexOf('.') == -1 ? args[2]+i : args[2].substring(0, args[2].lastIndexOf(".")) + i + args[2].substring(args[2].lastIndexOf("."))));
					System.out.println("Writing '" + file.getAbsolutePath() + "' ...");
					Utils.writeFile(file , ((SimpleDataType)DecimalDataType.getInstance()).formatObject(output_values[0][i]));
				}
				for(int i = 0; i<output_values[1].length;i++)
				{
					File file = new File(i == 0 ? args[3] : (args[3].indexOf('.') == -1 ? args[3]+i : args[3].substring(0, args[3].lastIndexOf(".")) + i + args[3].substring(args[3].lastIndexOf("."))));
					System.out.println("Writing '" + file.getAbsolutePath() + "' ...");
					Utils.writeFile(file , ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(output_values[1][i]));
				}
				
				System.out.println("Finished");
			}
			catch(Exception ex)
			{
				// Any failure from reflection, parsing, validation or writing is only printed, and
				// files already written are left in place.
				ex.printStackTrace();
			}
			finally
			{
				// Runs after a failure too, detaching the appender from every logger collected up
				// to that point.
				for(Object logger : loggers) ((Logger)logger).removeAppender(logAppender);
			}
		}
		else
			System.out.println("Usage: java MT_To_MXCurrencyAmountTransform <input 'String' filename> <input 'decimal' filename> <output 'decimal' filename> <output 'String' filename>");
	}

	public Object[][] transform(Object[][] elements) throws ValidationException
	{
		// Required inputs are checked before init builds the output rows, and required outputs
		// only after the mapping has filled them.
		checkRequiredInputs(elements);
		Object[][] outArry;
		outArry = transform(elements, init(elements));
		checkRequiredOutputs(outArry);
		return outArry;
	}
	
	protected Object[][] transform(Object[][] elements, Object[][] output) throws ValidationException
	{
		// The decimal row elements[1] becomes output 0 and the string row elements[0] becomes
		// output 1, so that each row lines up with the output type order.
		output[0] = arrayValue(output[0], elements[1], false); // output(0)
		output[1] = arrayValue(output[1], elements[0], false); // output(1)
		return output;
	}

	public OutputWrapper transform(String element0, BigDecimal element1) throws ValidationException
	{
		// Each argument becomes a one-element row, so the single-value call gets the same
		// required-input and required-output checks as the array path.
		Object[][] result = transform( new Object[][]{ {element0}, {element1} } );
		return new OutputWrapper(result);
	}

	/**
	 * Takes the first value of each output row: output1 is the decimal from row 0 and output2 the
	 * string from row 1, and an empty row gives null. As an inner class it needs an enclosing
	 * transform instance to be created.
	 */
	public class OutputWrapper
	{
		public BigDecimal output1;
		public String output2;

		public OutputWrapper(Object rtn[][])
		{ 
			output1 = (BigDecimal)(rtn[0].length > 0 ? rtn[0][0] : null);
			output2 = (String)(rtn[1].length > 0 ? rtn[1][0] : null);
		}
	}
	
}
