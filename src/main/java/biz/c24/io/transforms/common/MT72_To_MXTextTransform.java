/*
 * Turns two strings and an int into one string. It finds the first line of the text that starts
 * with the code, joins that line with each following line that begins with "//", and hands the
 * joined text, the code's LENGTH, and that length ADDed to the int to SUBSTRING. The public
 * transform checks the inputs, runs init, applies the inner transform and checks the outputs, in
 * that order. The String overload wraps single values, and main drives it from the command line.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.LogEntry;
import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.IntDataType;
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

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

/**
 * Declares three inputs, in the order text, code and int, and one string output; the inner
 * transform reads inArr in that same order.
 */
public class MT72_To_MXTextTransform extends Transform {
  public MT72_To_MXTextTransform() {
    super(
      new DataType[] {
        GenericStringDataType.getInstance(),
        GenericStringDataType.getInstance(),
        IntDataType.getInstance()
      },
      new DataType[] {
        GenericStringDataType.getInstance()
      });
  }

  /**
   * Uses the same fixed input and output types as the no-argument constructor, and also passes the
   * elements used to the superclass.
   */
  public MT72_To_MXTextTransform(final Element[] inputsUsed, final Element[] outputsUsed) {
    super(
      new DataType[] {
        GenericStringDataType.getInstance(),
        GenericStringDataType.getInstance(),
        IntDataType.getInstance()
      },
      new DataType[] {
        GenericStringDataType.getInstance()
      },
      inputsUsed, outputsUsed);
  }

  /**
   * Lets a caller supply its own input and output types in place of the fixed string, string and
   * int types.
   */
  protected MT72_To_MXTextTransform(final DataType[] inputTypes, final DataType[] outputTypes) {
    super(inputTypes, outputTypes);
  }

  protected MT72_To_MXTextTransform(final DataType[] inputTypes, final DataType[] outputTypes, final Element[] inputsUsed, final Element[] outputsUsed) {
    super(inputTypes, outputTypes, inputsUsed, outputsUsed);
  }

  public String getName() {return "MT72_To_MXText.tfd";}
  
  /**
   * Expects four paths: the text file, the code file, the int file and the output file. Any other
   * count only prints the usage line.
   */
  public static void main(String[] args)
  {
      if(args.length == 4)
      {
          // Console appender attached to every involved logger
          final Appender appender = new ConsoleAppender(new SimpleLayout());     
          // Holds every logger an appender was added to, so the finally block can remove it from
          // each one.
          final Set loggers = new HashSet();
                    
          try
          {
              // Create a Transform instance
              final Transform transform = new MT72_To_MXTextTransform();
              
              // Add the transform's logger to collection (can be used to remove the SimpleLayout appender)          
              loggers.add(transform.getLog());
              
              // Set up Element instance to contain input
              final Element _in_0;
              // If the transform lists element declarations for this input, the first one is
              // created through its static getInstance by reflection; otherwise the existing input
              // element is used. Reflection failures reach the catch block.
              transform.setInput(0, (_in_0 = (transform.getPossibleInputElementDecls(0).length > 0 ? 
                  (Element)Class.forName(transform.getPossibleInputElementDecls(0)[0]).
                      getMethod("getInstance", null).invoke(null, null) : transform.getInput(0))));
                  
              // Add the element's logger to the collection
              loggers.add(_in_0.getLog());
              
              // Set up Element instance to contain input
              final Element _in_1;
              transform.setInput(1, (_in_1 = (transform.getPossibleInputElementDecls(1).length > 0 ? 
                  (Element)Class.forName(transform.getPossibleInputElementDecls(1)[0]).
                      getMethod("getInstance", null).invoke(null, null) : transform.getInput(1))));
                  
              // Add the element's logger to the collection
              loggers.add(_in_1.getLog());
              
              // Set up Element instance to contain input
              final Element _in_2;
              transform.setInput(2, (_in_2 = (transform.getPossibleInputElementDecls(2).length > 0 ? 
                  (Element)Class.forName(transform.getPossibleInputElementDecls(2)[0]).
                      getMethod("getInstance", null).invoke(null, null) : transform.getInput(2))));
                  
              // Add the element's logger to the collection
              loggers.add(_in_2.getLog());
              
              // Set up Element instance to contain output
              final Element _out_0;
              transform.setOutput(0, (_out_0 = (transform.getPossibleOutputElementDecls(0).length > 0 ? 
                  (Element)Class.forName(transform.getPossibleOutputElementDecls(0)[0]).
                      getMethod("getInstance", null).invoke(null, null) : transform.getOutput(0))));
                  
              // Add the element's logger to the collection
              loggers.add(_out_0.getLog());
              
              // Attach the console appender and switch the loggers off
              final Iterator it = loggers.iterator();
              // The appender is attached, but level OFF stops these loggers from printing anything
              // while main runs.
              while(it.hasNext())
              {
                  final Logger logger = (Logger)it.next();
                  logger.addAppender(appender);
                  logger.setLevel(org.apache.log4j.Level.OFF);
              }
              
              System.out.println("Running...");
              
              // One buffer is shared by all three read loops and cleared after each, so values
              // read for one input never land in another input's slot.
              final List _buffer = new LinkedList();
              final Object[][] inObjs = new Object[3][];              
              // Read the file(s) into String(s)
              for(int _num = 0; true; _num++)
              {
                  final String filename = args[0];
                  // File number 0 uses the name as given. Later numbers go before the last dot, so
                  // "msg.txt" gives "msg1.txt", "msg2.txt", and "msg" gives "msg1". If the dot
                  // sits in a directory name, the number is put there instead.
                  final File _file = new File(_num == 0 ? filename : 
                      filename.indexOf('.') == -1 ? filename + _num : 
                          filename.substring(0, filename.lastIndexOf(".")) + _num + filename.substring(filename.lastIndexOf(".")));
                  
                  // Reading stops at the first unreadable file. If the first file is missing, this
                  // input gets an empty array.
                  if(!_file.canRead())
                  {
                      // Collect all the bean(s) that have been read from the file(s)                        
                      inObjs[0] = _buffer.toArray(new Object[_buffer.size()]);
                      _buffer.clear();
                      break;
                  }
                  System.out.println("Reading '" + _file.getAbsolutePath() + "' ...");                                                    
                  // The whole file content becomes one string value for the first input.
                  _buffer.add(((SimpleDataType)GenericStringDataType.getInstance()).parseObject(Utils.readFile(_file)));
              }
              // Read the file(s) into String(s)
              for(int _num = 0; true; _num++)
              {
                  final String filename = args[1];
                  final File _file = new File(_num == 0 ? filename : 
                      filename.indexOf('.') == -1 ? filename + _num : 
                          filename.substring(0, filename.lastIndexOf(".")) + _num + filename.substring(filename.lastIndexOf(".")));
                  
                  if(!_file.canRead())
                  {
                      // Collect all the bean(s) that have been read from the file(s)                        
                      inObjs[1] = _buffer.toArray(new Object[_buffer.size()]);
                      _buffer.clear();
                      break;
                  }
                  System.out.println("Reading '" + _file.getAbsolutePath() + "' ...");                                                    
                  _buffer.add(((SimpleDataType)GenericStringDataType.getInstance()).parseObject(Utils.readFile(_file)));
              }
              // Read the file(s) into int value(s)
              for(int _num = 0; true; _num++)
              {
                  final String filename = args[2];
                  final File _file = new File(_num == 0 ? filename : 
                      filename.indexOf('.') == -1 ? filename + _num : 
                          filename.substring(0, filename.lastIndexOf(".")) + _num + filename.substring(filename.lastIndexOf(".")));
                  
                  if(!_file.canRead())
                  {
                      // Collect all the bean(s) that have been read from the file(s)                        
                      inObjs[2] = _buffer.toArray(new Object[_buffer.size()]);
                      _buffer.clear();
                      break;
                  }
                  System.out.println("Reading '" + _file.getAbsolutePath() + "' ...");                                                    
                  // The file text is parsed as an int, and a parse failure goes to the catch
                  // block.
                  _buffer.add(((SimpleDataType)IntDataType.getInstance()).parseObject(Utils.readFile(_file)));
              }
              // Apply the transform on to the collected input beans
              final Object[][] outObjs = transform.transform(inObjs);
              
              // Write the transformed beans to file(s)
              for(int _num = 0; _num < outObjs[0].length; _num++)
              {
                  final String filename = args[3];
                  // One file is written per output value, using the same numbering as the read
                  // loops.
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
              // Runs even when the transform fails, so the console appender never stays on these
              // loggers.
              while(it.hasNext())
              {
                  ((Logger)it.next()).removeAppender(appender);
              }
          }
      }
      else
      {
          // Print usage message
          System.out.println("Usage: java MT72_To_MXTextTransform <input 'String' filename> <input 'String' filename> <input 'int' filename> <output 'String' filename>");
      }
  }
  
  /**
   * Input checks run before init, and output checks run on the result of the inner transform.
   */
  public Object[][] transform(final Object[][] inArr) throws ValidationException {
    checkRequiredInputs(inArr);
    final Object[][] outArr = init(inArr);
    final Object[][] outArr_1 = transform(inArr, outArr);
    checkRequiredOutputs(outArr_1);
    return outArr_1;
  }

  protected Object[][] transform(final Object[][] inArr, final Object[][] outArr) throws ValidationException {
    // The whole code array is passed on, so extractLines combines each text with each code.
    final Object code = inArr[1];
    // The code's LENGTH is used both as the start of the cut and as the base of its end, so the
    // code prefix itself is dropped.
    final Object codeLength = LENGTH.f(code);
    // The joined text is passed to SUBSTRING from the code length to the code length ADDed to the
    // int, which is the third input.
    outArr[0] = arrayValue(outArr[0], SUBSTRING.f(extractLines(new Object[] {inArr[0], code, "//"}), codeLength, ADD.f(codeLength, inArr[2])), false);
    return outArr;
  }

  public String transform(final String in0, final String in1, final Integer in2) throws ValidationException {
    Object[][] result = transform(new Object[][] { {in0},{in1},{in2}});
    // Returns the first output value, or null when the transform produced none.
    return (String)(result.length > 0 && result[0].length > 0 ? result[0][0]:null);
  }

  /**
   * Example: with text "A\r\n:20:ABC\r\n//DEF\r\nX", code ":20:" and hyphen "//", the first loop
   * moves index to 3. The second loop appends ":20:ABC " and moves index to 14. The next CRLF at
   * 17 is not followed by "//", so "DEF" is appended, giving ":20:ABC DEF".
   */
  private String _extractLines(String text, String code, String hyphen) {
      int index = 0; 
      // strips off undesired lines 
      while (!text.startsWith(code, index)) {
        // When no CRLF is left, index stays -1. startsWith then fails at that offset, so the
        // method returns an empty string.
        if (0 > (index = text.indexOf("\r\n", index))) break; 
        index += 2; 
      }
      // strips off extra hyphen 
      int pos = index; 
      StringBuffer result = new StringBuffer(); 
      if (text.startsWith(code, index)) { 
        int length = 2; // '\r\n'
        // The loop keeps going only while the next CRLF is followed by the hyphen. Each such break
        // is replaced by one space, and index skips the CRLF and the hyphen.
        while (0 < (pos = text.indexOf("\r\n", index)) && text.startsWith(hyphen, pos + length)) { 
          result.append(text.substring(index, pos)).append(' '); 
          index = pos + length + hyphen.length(); 
        } 
        // If the last joined line has no CRLF after it, the text is taken up to its end.
        if (0 > pos) pos = text.length(); 
        result.append(text.substring(index, pos)); 
      } 
      return result.toString();
  }
  
  /**
   * Runs _extractLines on each three-value combination built from args. A failure is logged as a
   * warning when that level is on, then wrapped in JavaFunctionCodeException.
   */
  public Object extractLines(Object[] args) 
  {
      Object out;
      List list = combinations(args); 
      List list2 = new LinkedList();
      Iterator it = list.iterator();
      while (it.hasNext()) {
          List list1 = (List) it.next(); 
          try {
            out = _extractLines((String) value(list1.get(0)), (String) value(list1.get(1)), (String) value(list1.get(2))); 
          } catch (Throwable t) {
            if(getLog().isEnabledFor(Level.WARN)) getLog().warn(new LogEntry("JAVAMETHOD 'extractLines(text, code, hyphen)'- exception: " + t.getMessage()));
            throw new JavaFunctionCodeException("Java code of JAVAMETHOD 'extractLines(text, code, hyphen)' throws the exception", t);
          } 
          list2.add(out); 
      } 
      // Returns a single result as is, null when there are no combinations, and the whole list
      // when there are several.
      out = list2.size() == 1 ? list2.get(0) : list2.size() == 0 ? null : list2; 
      return out;
  }
}
