/*
 * Defines a transform that takes one generic string input and produces one generic string output
 * whose value is set from the literal "UNKNOWN", without reading the input. The public
 * transform(Object[][]) checks the required inputs, builds the output array with init, fills it in
 * the protected transform, then checks the required outputs. The single-String overload wraps one
 * value in that same path. The main method runs the transform from the command line: it reads
 * numbered input files, transforms them in one call and writes one numbered file per output value.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.transform.Transform;

import java.io.File;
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

public class MT_To_MXAgentUnknownTransform extends Transform {
  /**
   * Declares exactly one GenericStringDataType input slot and one output slot, the shape the rest
   * of the class indexes as slot 0.
   */
  public MT_To_MXAgentUnknownTransform() {
    super(
      new DataType[] {
        GenericStringDataType.getInstance()
      },
      new DataType[] {
        GenericStringDataType.getInstance()
      });
  }

  /**
   * Same single string input and output types, also handing the superclass the elements to use for
   * input and output.
   */
  public MT_To_MXAgentUnknownTransform(final Element[] inputsUsed, final Element[] outputsUsed) {
    super(
      new DataType[] {
        GenericStringDataType.getInstance()
      },
      new DataType[] {
        GenericStringDataType.getInstance()
      },
      inputsUsed, outputsUsed);
  }

  /**
   * Lets subclasses choose other input and output types.
   */
  protected MT_To_MXAgentUnknownTransform(final DataType[] inputTypes, final DataType[] outputTypes) {
    super(inputTypes, outputTypes);
  }

  protected MT_To_MXAgentUnknownTransform(final DataType[] inputTypes, final DataType[] outputTypes, final Element[] inputsUsed, final Element[] outputsUsed) {
    super(inputTypes, outputTypes, inputsUsed, outputsUsed);
  }

  /**
   * Names the transform by its .tfd definition.
   */
  public String getName() {return "MT_To_MXAgentUnknown.tfd";}
  
  public static void main(String[] args)
  {
      // Expects exactly two arguments, the input file name then the output file name; any other
      // count only prints usage.
      if(args.length == 2)
      {
          // Console appender attached to every involved logger
          final Appender appender = new ConsoleAppender(new SimpleLayout());     
          final Set loggers = new HashSet();
                    
          try
          {
              // Create a Transform instance
              final Transform transform = new MT_To_MXAgentUnknownTransform();
              
              // Add the transform's logger to collection (can be used to remove the SimpleLayout appender)          
              loggers.add(transform.getLog());
              
              // Set up Element instance to contain input
              final Element _in_0;
              // When the transform lists possible input element classes, the first is loaded by
              // name and its static getInstance is called reflectively; otherwise the default
              // element from getInput(0) is kept.
              transform.setInput(0, (_in_0 = (transform.getPossibleInputElementDecls(0).length > 0 ? 
                  (Element)Class.forName(transform.getPossibleInputElementDecls(0)[0]).
                      getMethod("getInstance", null).invoke(null, null) : transform.getInput(0))));
                  
              // Add the element's logger to the collection
              loggers.add(_in_0.getLog());
              
              // Set up Element instance to contain output
              final Element _out_0;
              transform.setOutput(0, (_out_0 = (transform.getPossibleOutputElementDecls(0).length > 0 ? 
                  (Element)Class.forName(transform.getPossibleOutputElementDecls(0)[0]).
                      getMethod("getInstance", null).invoke(null, null) : transform.getOutput(0))));
                  
              // Add the element's logger to the collection
              loggers.add(_out_0.getLog());
              
              // Attach the console appender and switch the loggers off
              final Iterator it = loggers.iterator();
              while(it.hasNext())
              {
                  final Logger logger = (Logger)it.next();
                  logger.addAppender(appender);
                  // The shared console appender is attached but every collected logger is switched
                  // off, so the console shows only the println progress lines.
                  logger.setLevel(Level.OFF);
              }
              
              System.out.println("Running...");
              
              final List _buffer = new LinkedList();
              final Object[][] inObjs = new Object[1][];              
              // Read the file(s) into String(s)
              for(int _num = 0; true; _num++)
              {
                  final String filename = args[0];
                  // The first pass uses the name as given; later passes put the counter before the
                  // last dot, or append it when there is no dot, e.g. "in.txt", "in1.txt",
                  // "in2.txt" and "in", "in1".
                  final File _file = new File(_num == 0 ? filename : 
                      filename.indexOf('.') == -1 ? filename + _num : 
                          filename.substring(0, filename.lastIndexOf(".")) + _num + filename.substring(filename.lastIndexOf(".")));
                  
                  // Reading stops at the first unreadable name, so with in.txt and in2.txt but no
                  // in1.txt only in.txt is read; if even the first is missing, the transform runs
                  // on an empty input array.
                  if(!_file.canRead())
                  {
                      // Collect all the bean(s) that have been read from the file(s)                        
                      inObjs[0] = _buffer.toArray(new Object[_buffer.size()]);
                      _buffer.clear();
                      break;
                  }
                  System.out.println("Reading '" + _file.getAbsolutePath() + "' ...");                                                    
                  // Each file's whole content is parsed as one string value and queued in read
                  // order.
                  _buffer.add(((SimpleDataType)GenericStringDataType.getInstance()).parseObject(Utils.readFile(_file)));
              }
              // Apply the transform on to the collected input beans
              final Object[][] outObjs = transform.transform(inObjs);
              
              // Write the transformed beans to file(s)
              for(int _num = 0; _num < outObjs[0].length; _num++)
              {
                  final String filename = args[1];
                  // Output files follow the same numbering scheme, one per value in the first
                  // output slot.
                  final File _file = new File(_num == 0 ? filename : 
                      filename.indexOf('.') == -1 ? filename + _num : 
                          filename.substring(0, filename.lastIndexOf(".")) + _num + filename.substring(filename.lastIndexOf(".")));
                  
                  System.out.println("Writing '" + _file.getAbsolutePath() + "' ...");                
                  Utils.writeFile(_file, 
                      ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outObjs[0][_num]));
              }
              
              System.out.println("Finished");
          }
          catch(Exception e)
          {
              // Print the stack trace of the failure
              e.printStackTrace();
          }
          finally
          {
              // Remove appender
              final Iterator it = loggers.iterator();
              while(it.hasNext())
              {
                  ((Logger)it.next()).removeAppender(appender);
              }
          }
      }
      else
      {
          // Print usage message
          System.out.println("Usage: java MT_To_MXAgentUnknownTransform <input 'String' filename> <output 'String' filename>");
      }
  }
  
  public Object[][] transform(final Object[][] inArr) throws ValidationException {
    // Inputs are checked before init builds the output array, and outputs are checked only after
    // the protected transform has filled them.
    checkRequiredInputs(inArr);
    final Object[][] outArr = init(inArr);
    final Object[][] outArr_1 = transform(inArr, outArr);
    checkRequiredOutputs(outArr_1);
    return outArr_1;
  }

  protected Object[][] transform(final Object[][] inArr, final Object[][] outArr) throws ValidationException {
    // The input array is not read; slot 0 receives the constant "UNKNOWN" through arrayValue.
    outArr[0] = arrayValue(outArr[0], "UNKNOWN", false);
    return outArr;
  }

  public String transform(final String in0) throws ValidationException {
    Object[][] result = transform(new Object[][] { {in0}});
    // Returns the first value of the first output slot, or null when there is no output slot or
    // that slot is empty.
    return (String)(result.length > 0 && result[0].length > 0 ? result[0][0]:null);
  }
}
