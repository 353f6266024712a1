/*
 * Builds one string output from a SWIFT "details of payment" value by passing the first four
 * instances of its Line35x child through nested CONCAT calls, inside the C24 Transform framework
 * with one required input slot and one string output slot. The public transform checks inputs,
 * fills the destination from init, then checks outputs. main reads a run of numbered input files,
 * transforms them as one batch and writes each result to a matching numbered output file. The
 * typed overload wraps a single value into the framework's two-dimensional array form and unwraps
 * the first result.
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
import biz.c24.io.swift2015.DetailsOfPayment;
import biz.c24.io.swift2015.DetailsOfPaymentCls;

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

public class MT_To_MXRemittanceInformationTransform
  extends Transform
{
  public MT_To_MXRemittanceInformationTransform()
  {
    super(new DataType[] { DetailsOfPaymentCls.getInstance() }, new DataType[] { GenericStringDataType.getInstance() });
    setInputRequired(0, true);
  }
  
  public MT_To_MXRemittanceInformationTransform(Element[] inputs, Element[] outputs)
  {
    super(new DataType[] { DetailsOfPaymentCls.getInstance() }, new DataType[] { GenericStringDataType.getInstance() }, inputs, outputs);
    setInputRequired(0, true);
  }
  
  /**
   * Lets subclasses supply their own input and output types while still marking input slot 0 as
   * required.
   */
  protected MT_To_MXRemittanceInformationTransform(DataType[] inputs, DataType[] outputs)
  {
    super(inputs, outputs);
    setInputRequired(0, true);
  }
  
  protected MT_To_MXRemittanceInformationTransform(DataType[] inputs, DataType[] outputs, Element[] defaultInputs, Element[] defaultOutputs)
  {
    super(inputs, outputs, defaultInputs, defaultOutputs);
    setInputRequired(0, true);
  }
  
  public String getName()
  {
    return "MT_To_MXRemittanceInformation.tfd";
  }
  
  public static void main(String[] commandLineArguments)
  {
    if (commandLineArguments.length == 2)
    {
      ConsoleAppender consoleAppender = new ConsoleAppender(new SimpleLayout());
      Set loggers = new HashSet();
      try
      {
        Transform t = new MT_To_MXRemittanceInformationTransform();
        loggers.add(t.getLog());
        
        Element defaultInput = null;
        // Uses reflection to call the static getInstance of the first declared possible input
        // element, or falls back to the current input if none is declared; this element is then
        // used to parse every file.
        t.setInput(0, (defaultInput = t.getPossibleInputElementDecls(0).length > 0 ? (Element)Class.forName(
          t.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : t.getInput(0)));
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
          // Every collected logger gets the console appender but is set to level OFF, so nothing
          // is logged during the run.
          l.setLevel(Level.OFF);
        }
        System.out.println("Running...");
        
        List inputBeans = new LinkedList();
        Object[][] inputs = new Object[1][];
        
        Source inSource = t.getInput(0).getModel().source();
        // The loop has no bound; it stops at the first numbered file that cannot be read.
        for (int f = 0; ; f++)
        {
          // Index 0 uses the name as given; later indexes go before the last dot, so "in.txt"
          // yields in.txt, in1.txt, in2.txt, and "in" yields in, in1, in2.
          File inputFile = new File(f == 0 ? commandLineArguments[0] : commandLineArguments[0].indexOf('.') == -1 ? commandLineArguments[0] + f : commandLineArguments[0].substring(0, commandLineArguments[0].lastIndexOf(".")) + f + commandLineArguments[0].substring(commandLineArguments[0].lastIndexOf(".")));
          if (!inputFile.canRead()) {
            break;
          }
          System.out.println("Reading '" + inputFile.getAbsolutePath() + "' ...");
          inSource.setInputStream(new FileInputStream(inputFile));
          try
          {
            inputBeans.add(inSource.readObject(defaultInput));
          }
          finally
          {
            // The stream is closed even when parsing throws; that exception then reaches the outer
            // catch, which prints it and ends the run.
            inSource.getInputStream().close();
          }
        }
        // All parsed files are passed together in slot 0, so one transform call handles the whole
        // batch.
        inputs[0] = inputBeans.toArray(new Object[inputBeans.size()]);
        inputBeans.clear();
        
        Object[][] outputs = t.transform(inputs);
        for (int f = 0; f < outputs[0].length; f++)
        {
          // Output names follow the same numbering scheme as the inputs, one file per result in
          // slot 0.
          File outputFile = new File(f == 0 ? commandLineArguments[1] : commandLineArguments[1].indexOf('.') == -1 ? commandLineArguments[1] + f : commandLineArguments[1].substring(0, commandLineArguments[1].lastIndexOf(".")) + f + commandLineArguments[1].substring(commandLineArguments[1].lastIndexOf(".")));
          System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
          
          Utils.writeFile(outputFile, ((SimpleDataType)GenericStringDataType.getInstance()).
            formatObject(outputs[0][f]));
        }
        System.out.println("Finished");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        // Removes the appender in every case, because log4j loggers outlive this method.
        Iterator i = loggers.iterator();
        while (i.hasNext()) {
          ((Logger)i.next()).removeAppender(consoleAppender);
        }
      }
    }
    else
    {
      System.out.println("Usage: java MT_To_MXRemittanceInformationTransform <input 'Details of Payment' filename> <output 'String' filename>");
    }
  }
  
  public Object[][] transform(Object[][] input)
    throws ValidationException
  {
    checkRequiredInputs(input);
    // init supplies the destination arrays that the protected overload fills.
    Object[][] ret = transform(input, init(input));
    checkRequiredOutputs(ret);
    return ret;
  }
  
  protected Object[][] transform(Object[][] input, Object[][] dest)
    throws ValidationException
  {
    Object line35x = resolveElement(input[0], "Line35x", false);
    
    // Instances are paired as (0,1) and (2,3); each pair goes through CONCAT, and the two results
    // go through CONCAT again, giving a single value for output slot 0.
    dest[0] = arrayValue(dest[0], CONCAT.f(CONCAT.f(INSTANCE.f(line35x, new Integer(0)), INSTANCE.f(line35x, new Integer(1))), CONCAT.f(INSTANCE.f(line35x, new Integer(2)), INSTANCE.f(line35x, new Integer(3)))), false);
    
    return dest;
  }
  
  public String transform(DetailsOfPayment input)
    throws ValidationException
  {
    Object[][] outs = transform(new Object[][] { { input } });
    // Returns null when there is no output slot or the first slot is empty.
    return (String)(outs.length > 0 ? (outs[0].length > 0 ? outs[0][0] : null) : null);
  }
}
