/*
 * Builds one ISO 8601 date-time from three date values and one string. The first date gives the
 * calendar day, the second the hours and minutes, the string is inserted as it stands, and the
 * fourth date gives a trailing hours-and-minutes part. The composed text is converted into the
 * single ISO8601DateTime output. The public array transform checks required inputs, has init build
 * the output row, fills it in the protected overload and checks required outputs. The typed
 * overload wraps single values around that path, and main drives it from numbered files.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericDateDataType;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.ISO8601DateTime;
import biz.c24.io.api.data.ISO8601DateTimeDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.transform.Transform;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class MT_To_MXDateTimeOffsetTransform extends Transform{

	public MT_To_MXDateTimeOffsetTransform()
	{
		// The input slots are date, date, string, date and the only output is an ISO 8601
		// date-time; elements[0] to elements[3] in the protected transform follow this order.
		super(new DataType[]{GenericDateDataType.getInstance(), GenericDateDataType.getInstance(), GenericStringDataType.getInstance(), GenericDateDataType.getInstance() },
				new DataType[]{ISO8601DateTimeDataType.getInstance() });
	}
	
	public MT_To_MXDateTimeOffsetTransform(Element[] inputs, Element[] outputs)
	{
		super(new DataType[]{GenericDateDataType.getInstance(), GenericDateDataType.getInstance(), GenericStringDataType.getInstance(), GenericDateDataType.getInstance() },
				new DataType[]{ISO8601DateTimeDataType.getInstance() }, inputs, outputs);
	}
	
	protected MT_To_MXDateTimeOffsetTransform(DataType[] possibleInputs, DataType[] possibleOutputs)
	{
		super(possibleInputs, possibleOutputs);
	}
	
	/**
	 * Lets a subclass supply its own slot types, but the protected transform still reads four
	 * input rows and writes output[0].
	 */
	protected MT_To_MXDateTimeOffsetTransform(DataType[] possibleInputs, DataType[] possibleOutputs, Element[] inputs, Element[] outputs)
	{
		super(possibleInputs, possibleOutputs, inputs, outputs);
	}
	
	public String getName()
	{
		return "MT_To_MXDateTimeOffset.tfd";
	}
	
	/**
	 * 
	 * @param args <input 'Generic date' filename> <input 'Generic date' filename> <input 'String' filename> <input 'Generic date' filename> <output 'ISO8601 date time' filename>
	 */
	public static void main(String[] args)
	{
		// Five paths are needed, the four inputs in slot order and then the output; any other
		// count only prints the usage line.
		if(args.length == 5)
		{
			ConsoleAppender logAppender = new ConsoleAppender(new SimpleLayout());
			// A set, so a logger shared by the transform and its elements gets the appender once
			// and is detached once in finally.
			Set loggers = new HashSet();

			try
			{ 
				Transform transform = new MT_To_MXDateTimeOffsetTransform();
				loggers.add( transform.getLog() );
				
				//Check for input values...
				Element element0_val = null;
				// When the slot declares element classes, the first declared class is loaded and
				// its static getInstance is called by reflection to bind it; otherwise the current
				// input is kept. The same pattern repeats for each slot below.
				transform.setInput(0, element0_val = transform.getPossibleInputElementDecls( 0 ).length > 0 ? 
						(Element)Class.forName(transform.getPossibleInputElementDecls( 0 )[0]).getMethod("getInstance", null).invoke(null, null ) : transform.getInput( 0 ));
				loggers.add( element0_val.getLog() );
				//Check for input values...
				Element element1_val = null;
				transform.setInput(1, element1_val = transform.getPossibleInputElementDecls( 1 ).length > 0 ? 
						(Element)Class.forName(transform.getPossibleInputElementDecls( 1 )[0]).getMethod("getInstance", null).invoke(null, null ) : transform.getInput( 1 ));
				loggers.add( element1_val.getLog() );
				//Check for input values...
				Element element2_val = null;
				transform.setInput(2, element2_val = transform.getPossibleInputElementDecls( 2 ).length > 0 ? 
						(Element)Class.forName(transform.getPossibleInputElementDecls( 2 )[0]).getMethod("getInstance", null).invoke(null, null ) : transform.getInput( 2 ));
				loggers.add( element2_val.getLog() );
				//Check for input values...
				Element element3_val = null;
				transform.setInput(3, element3_val = transform.getPossibleInputElementDecls( 3 ).length > 0 ? 
						(Element)Class.forName(transform.getPossibleInputElementDecls( 3 )[0]).getMethod("getInstance", null).invoke(null, null ) : transform.getInput( 3 ));
				loggers.add( element3_val.getLog() );
				
				//Check for out values...
				Element element0_val_out = null;
				transform.setOutput(0, element0_val_out = transform.getPossibleOutputElementDecls( 0 ).length > 0 ? 
						(Element)Class.forName(transform.getPossibleOutputElementDecls( 0 )[0]).getMethod("getInstance", null).invoke(null, null ) : transform.getOutput( 0 ));
				loggers.add( element0_val_out.getLog() );

				for(Object logger : loggers) ((Logger)logger).addAppender(logAppender);
				// Switched off right after attaching, so library logging stays silent and only the
				// progress lines print.
				for(Object logger : loggers) ((Logger)logger).setLevel(Level.OFF);
				
				System.out.println("Running...");
				
				List input_list0_element0 = new LinkedList();
				
				String file0_input0 = null;
				// Numbered series: args[0] as given, then the index goes before the last dot
				// (date.txt, date1.txt, date2.txt) or at the end when there is no dot. It stops at
				// the first unreadable name, so a missing first file yields an empty row.
				for(int i = 0; new File(file0_input0 = (i==0 ? args[0] : (args[0].indexOf('.') == -1 ? args[0] + i : args[0].substring(0, args[0].lastIndexOf(".")) + i + args[0].substring(args[0].lastIndexOf(".")))) ).canRead(); i++)
				{
					System.out.println("Reading '" + new File(file0_input0).getAbsolutePath() + "' ...");
					// Each file's whole text becomes one date value, kept in file order.
					input_list0_element0.add(((SimpleDataType)GenericDateDataType.getInstance()).parseObject(Utils.readFile(new File(file0_input0))));
				}

				List input_list1_element1 = new LinkedList();
				
				String file1_input1 = null;
				for(int i = 0; new File(file1_input1 = (i==0 ? args[1] : (args[1].indexOf('.') == -1 ? args[1] + i : args[1].substring(0, args[1].lastIndexOf(".")) + i + args[1].substring(args[1].lastIndexOf(".")))) ).canRead(); i++)
				{
					System.out.println("Reading '" + new File(file1_input1).getAbsolutePath() + "' ...");
					input_list1_element1.add(((SimpleDataType)GenericDateDataType.getInstance()).parseObject(Utils.readFile(new File(file1_input1))));
				}

				List input_list2_element2 = new LinkedList();
				
				String file2_input2 = null;
				for(int i = 0; new File(file2_input2 = (i==0 ? args[2] : (args[2].indexOf('.') == -1 ? args[2] + i : args[2].substring(0, args[2].lastIndexOf(".")) + i + args[2].substring(args[2].lastIndexOf(".")))) ).canRead(); i++)
				{
					System.out.println("Reading '" + new File(file2_input2).getAbsolutePath() + "' ...");
					// This third series is parsed as a plain string, whose text goes into the
					// composed date-time unchanged.
					input_list2_element2.add(((SimpleDataType)GenericStringDataType.getInstance()).parseObject(Utils.readFile(new File(file2_input2))));
				}

				List input_list3_element3 = new LinkedList();
				
				String file3_input3 = null;
				for(int i = 0; new File(file3_input3 = (i==0 ? args[3] : (args[3].indexOf('.') == -1 ? args[3] + i : args[3].substring(0, args[3].lastIndexOf(".")) + i + args[3].substring(args[3].lastIndexOf(".")))) ).canRead(); i++)
				{
					System.out.println("Reading '" + new File(file3_input3).getAbsolutePath() + "' ...");
					input_list3_element3.add(((SimpleDataType)GenericDateDataType.getInstance()).parseObject(Utils.readFile(new File(file3_input3))));
				}
				// One row per input slot in constructor order, each holding every value read for
				// that slot.
				Object[][] output_values = transform.transform(new Object[][]{
					input_list0_element0.toArray(new Object[input_list0_element0.size()]),
					input_list1_element1.toArray(new Object[input_list1_element1.size()]),
					input_list2_element2.toArray(new Object[input_list2_element2.size()]),
					input_list3_element3.toArray(new Object[input_list3_element3.size()])}
				);
				// The parsed values are not needed after transform returns; writing uses only
				// output_values.
				input_list0_element0.clear();
				input_list1_element1.clear();
				input_list2_element2.clear();
				input_list3_element3.clear();
				
				// Output names follow the input numbering rule, for example out.txt, out1.txt,
				// out2.txt for three values.
				for(int i = 0; i<output_values[0].length;i++)
				{
					File file = new File(i == 0 ? args[4] : (args[4].indexOf('.') == -1 ? args[4]+i : args[4].substring(0, args[4].lastIndexOf(".")) + i + args[4].substring(args[4].lastIndexOf("."))));
					System.out.println("Writing '" + file.getAbsolutePath() + "' ...");
					Utils.writeFile(file , ((SimpleDataType)ISO8601DateTimeDataType.getInstance()).formatObject(output_values[0][i]));
				}
				
				System.out.println("Finished");
			}
			catch(Exception ex)
			{
				// Any failure is only printed, and output files already written stay in place.
				ex.printStackTrace();
			}
			finally
			{
				// Runs after a failure too, detaching the appender from every logger collected so
				// far.
				for(Object logger : loggers) ((Logger)logger).removeAppender(logAppender);
			}
		}
		else
			System.out.println("Usage: java MT_To_MXDateTimeOffsetTransform <input 'Generic date' filename> <input 'Generic date' filename> <input 'String' filename> <input 'Generic date' filename> <output 'ISO8601 date time' filename>");
	}

	public Object[][] transform(Object[][] elements) throws ValidationException
	{
		// Inputs are checked before init builds the output row, and outputs only after the row is
		// filled.
		checkRequiredInputs(elements);
		Object[][] outArry;
		outArry = transform(elements, init(elements));
		checkRequiredOutputs(outArry);
		return outArry;
	}
	
	protected Object[][] transform(Object[][] elements, Object[][] output) throws ValidationException
	{
		// Joins, in this order: elements[0] formatted as yyyy-MM-dd with a literal T, elements[1]
		// as HH:mm with a literal :00 so the seconds are always zero, the string elements[2], and
		// elements[3] as HH:mm. With a second date at 09:45, the string "+" and a fourth date at
		// 02:00, the tail reads 09:45:00+02:00. The full text is then converted to an
		// ISO8601DateTime.
		output[0] = arrayValue(output[0], FROMSTRING.f(CONCAT.f(DATETOSTRING.f(elements[0], "yyyy-MM-dd'T'"), CONCAT.f(DATETOSTRING.f(elements[1], "HH:mm:00"), CONCAT.f(elements[2], DATETOSTRING.f(elements[3], "HH:mm")))), ISO8601DateTimeDataType.getInstance()), false); // output(0)
		return output;
	}

	public ISO8601DateTime transform(java.util.Date element0, java.util.Date element1, String element2, java.util.Date element3) throws ValidationException
	{
		// Each argument becomes a one-element row, so the single-value call runs through the same
		// checks as the array path.
		Object[][] result = transform( new Object[][]{ {element0}, {element1}, {element2}, {element3} } );
		// Returns the first value of output row 0, or null when the result has no rows or row 0 is
		// empty.
		return (ISO8601DateTime)(result.length > 0 && result[0].length > 0 ? result[0][0] : null);
	}
	
}
