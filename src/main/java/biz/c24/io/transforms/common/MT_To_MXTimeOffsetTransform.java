/*
 * Builds an ISO 8601 time from three inputs: a date, a string and a second date. The text is the
 * first date's hours and minutes with seconds fixed at 00, then the string, then the second date's
 * hours and minutes. That text is parsed as an ISO8601 time. The typed transform method wraps its
 * arguments into one-element arrays for the array-based transform. That method checks inputs, lets
 * init allocate the result arrays, fills them, then checks outputs. main runs the same path from
 * the command line, reading inputs from numbered files and writing each result to a file.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericDateDataType;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.ISO8601Time;
import biz.c24.io.api.data.ISO8601TimeDataType;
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

public class MT_To_MXTimeOffsetTransform
  extends Transform
{
  public MT_To_MXTimeOffsetTransform()
  {
    // Input slot order is date, string, date, with one ISO8601 time output; transform(input, dest)
    // reads input[0..2] and writes dest[0] by these positions, so the two must change together.
    super(new DataType[] { GenericDateDataType.getInstance(), GenericStringDataType.getInstance(), GenericDateDataType.getInstance() }, new DataType[] { ISO8601TimeDataType.getInstance() });
  }
  
  public MT_To_MXTimeOffsetTransform(Element[] inputs, Element[] outputs)
  {
    super(new DataType[] { GenericDateDataType.getInstance(), GenericStringDataType.getInstance(), GenericDateDataType.getInstance() }, new DataType[] { ISO8601TimeDataType.getInstance() }, inputs, outputs);
  }
  
  /**
   * Lets a subclass supply its own input and output types instead of the fixed ones above.
   */
  protected MT_To_MXTimeOffsetTransform(DataType[] inputs, DataType[] outputs)
  {
    super(inputs, outputs);
  }
  
  protected MT_To_MXTimeOffsetTransform(DataType[] inputs, DataType[] outputs, Element[] defaultInputs, Element[] defaultOutputs)
  {
    super(inputs, outputs, defaultInputs, defaultOutputs);
  }
  
  public String getName()
  {
    return "MT_To_MXTimeOffset.tfd";
  }
  
  public static void main(String[] commandLineArguments)
  {
    // Exactly four arguments are required: three input filename patterns, in slot order, and one
    // output filename pattern.
    if (commandLineArguments.length == 4)
    {
      ConsoleAppender consoleAppender = new ConsoleAppender(new SimpleLayout());
      // A set, so each logger gets the console appender once even if several elements share one.
      Set loggers = new HashSet();
      try
      {
        Transform t = new MT_To_MXTimeOffsetTransform();
        loggers.add(t.getLog());
        
        Element defaultInput = null;
        // If declarations exist for the slot, the first named class is loaded by reflection and
        // its static getInstance result becomes the input; otherwise the element already in the
        // slot is kept.
        t.setInput(0, (defaultInput = t.getPossibleInputElementDecls(0).length > 0 ? (Element)Class.forName(
          t.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : t.getInput(0)));
        loggers.add(defaultInput.getLog());
        
        defaultInput = null;
        t.setInput(1, (defaultInput = t.getPossibleInputElementDecls(1).length > 0 ? (Element)Class.forName(
          t.getPossibleInputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null) : t.getInput(1)));
        loggers.add(defaultInput.getLog());
        
        defaultInput = null;
        t.setInput(2, (defaultInput = t.getPossibleInputElementDecls(2).length > 0 ? (Element)Class.forName(
          t.getPossibleInputElementDecls(2)[0]).getMethod("getInstance", null).invoke(null, null) : t.getInput(2)));
        loggers.add(defaultInput.getLog());
        
        Element defaultOutput = null;
        t.setOutput(0, (defaultOutput = t.getPossibleOutputElementDecls(0).length > 0 ? (Element)Class.forName(
          t.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : t.getOutput(0)));
        loggers.add(defaultOutput.getLog());
        
        Iterator i = loggers.iterator();
        while (i.hasNext())
        {
          Logger l = (Logger)i.next();
          l.addAppender(consoleAppender);
          // The appender is attached but the level is OFF, so these loggers print nothing during
          // the run.
          l.setLevel(Level.OFF);
        }
        System.out.println("Running...");
        
        List inputBeans = new LinkedList();
        Object[][] inputs = new Object[3][];
        
        int f = 0;
        // Reads a series of files until the first unreadable one. The first file is the name as
        // given; later ones insert a counter before the last dot, e.g. "in.txt", "in1.txt",
        // "in2.txt", or append it when there is no dot, e.g. "in", "in1". If the first file is
        // unreadable, the slot gets an empty array.
        for (;;)
        {
          File inputFile = new File(f == 0 ? commandLineArguments[0] : commandLineArguments[0].indexOf('.') == -1 ? commandLineArguments[0] + f : commandLineArguments[0].substring(0, commandLineArguments[0].lastIndexOf(".")) + f + commandLineArguments[0].substring(commandLineArguments[0].lastIndexOf(".")));
          if (!inputFile.canRead()) {
            break;
          }
          System.out.println("Reading '" + inputFile.getAbsolutePath() + "' ...");
          // The whole file content is parsed as a generic date value.
          inputBeans.add(((SimpleDataType)GenericDateDataType.getInstance()).parseObject(Utils.readFile(inputFile)));
          
          f++;
        }
        // The shared list is copied and cleared so the next slot starts empty.
        inputs[0] = inputBeans.toArray(new Object[inputBeans.size()]);
        inputBeans.clear();
        
        f = 0;
        for (;;)
        {
          File inputFile = new File(f == 0 ? commandLineArguments[1] : commandLineArguments[1].indexOf('.') == -1 ? commandLineArguments[1] + f : commandLineArguments[1].substring(0, commandLineArguments[1].lastIndexOf(".")) + f + commandLineArguments[1].substring(commandLineArguments[1].lastIndexOf(".")));
          if (!inputFile.canRead()) {
            break;
          }
          System.out.println("Reading '" + inputFile.getAbsolutePath() + "' ...");
          // The second slot's files are parsed as plain strings.
          inputBeans.add(((SimpleDataType)GenericStringDataType.getInstance()).parseObject(Utils.readFile(inputFile)));
          
          f++;
        }
        inputs[1] = inputBeans.toArray(new Object[inputBeans.size()]);
        inputBeans.clear();
        
        f = 0;
        for (;;)
        {
          File inputFile = new File(f == 0 ? commandLineArguments[2] : commandLineArguments[2].indexOf('.') == -1 ? commandLineArguments[2] + f : commandLineArguments[2].substring(0, commandLineArguments[2].lastIndexOf(".")) + f + commandLineArguments[2].substring(commandLineArguments[2].lastIndexOf(".")));
          if (!inputFile.canRead()) {
            break;
          }
          System.out.println("Reading '" + inputFile.getAbsolutePath() + "' ...");
          inputBeans.add(((SimpleDataType)GenericDateDataType.getInstance()).parseObject(Utils.readFile(inputFile)));
          
          f++;
        }
        inputs[2] = inputBeans.toArray(new Object[inputBeans.size()]);
        inputBeans.clear();
        
        Object[][] outputs = t.transform(inputs);
        // Writes one file per value in the first output slot, using the same numbered naming as
        // the inputs.
        for (f = 0; f < outputs[0].length; f++)
        {
          File outputFile = new File(f == 0 ? commandLineArguments[3] : commandLineArguments[3].indexOf('.') == -1 ? commandLineArguments[3] + f : commandLineArguments[3].substring(0, commandLineArguments[3].lastIndexOf(".")) + f + commandLineArguments[3].substring(commandLineArguments[3].lastIndexOf(".")));
          System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
          
          
          // Each value is formatted back to text by the ISO8601 time type before writing.
          Utils.writeFile(outputFile, ((SimpleDataType)ISO8601TimeDataType.getInstance()).
            formatObject(outputs[0][f]));
        }
        System.out.println("Finished");
      }
      catch (Exception e)
      {
        // Failures are printed but not rethrown; the finally block still detaches the appender
        // from every collected logger.
        e.printStackTrace();
      }
      finally
      {
        Iterator i = loggers.iterator();
        while (i.hasNext()) {
          ((Logger)i.next()).removeAppender(consoleAppender);
        }
      }
    }
    else
    {
      System.out.println("Usage: java MT_To_MXTimeOffsetTransform <input 'Generic date' filename> <input 'String' filename> <input 'Generic date' filename> <output 'ISO8601 time' filename>");
    }
  }
  
  public Object[][] transform(Object[][] input)
    throws ValidationException
  {
    // The order matters: inputs are checked before init sizes the destination arrays from them,
    // and outputs are checked only after they are filled.
    checkRequiredInputs(input);
    Object[][] ret = transform(input, init(input));
    checkRequiredOutputs(ret);
    return ret;
  }
  
  protected Object[][] transform(Object[][] input, Object[][] dest)
    throws ValidationException
  {
    // Text is assembled as date HH:mm:00, then the string, then the offset date HH:mm. For
    // example, 14:30, "+" and 02:00 give "14:30:00+02:00", which is then parsed as an ISO8601 time
    // and stored in dest[0].
    dest[0] = arrayValue(dest[0], FROMSTRING.f(CONCAT.f(DATETOSTRING.f(input[0], "HH:mm:00"), CONCAT.f(input[1], DATETOSTRING.f(input[2], "HH:mm"))), ISO8601TimeDataType.getInstance()), false);
    
    return dest;
  }
  
  public ISO8601Time transform(Date inputDate, String inputDirection, Date inputOffset)
    throws ValidationException
  {
    // Each argument fills its slot as a one-element array.
    Object[][] outs = transform(new Object[][] { { inputDate }, { inputDirection }, { inputOffset } });
    // Returns the first value of the first output slot, or null when there is none.
    return (ISO8601Time)(outs.length > 0 ? (outs[0].length > 0 ? outs[0][0] : null) : null);
  }
}
