/*
 * Maps an MT option-50F name-and-address field to four identifier strings for an MX message,
 * selected by a scheme code. The code splits the details under subfield codes 7 and 6 into parts.
 * The protected transform reads the input arrays, picks the subfield 7 text unless the scheme is
 * NIDN or IBEI and the subfield 6 text unless it is CUST or IBEI, and splits each with
 * parseFATFId. It then copies two parts of each split into the four output slots. The public
 * transform and the typed overload check the inputs and outputs around that core, and main drives
 * it from files.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.LogEntry;
import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.IOXPathFactory;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.presentation.Source;
import biz.c24.io.api.transform.JavaFunctionCodeException;
import biz.c24.io.api.transform.Transform;
import biz.c24.io.swift2015.NameAndAddress50F;
import biz.c24.io.swift2015.NameAndAddress50FCls;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class MT_To_MXFATFNameAndAddressPrvtId2Transform extends Transform
{
  /**
   * Holds compiled XPath objects keyed by their own expression text; the protected transform looks
   * them up with the same literal strings, so a change to one expression must be made in every
   * constructor and in the lookup.
   */
  private final Map xpathCache = new HashMap();

  /**
   * Each constructor registers both XPaths, turns on output validation and marks input 1, the
   * name-and-address field, as required, so checkRequiredInputs rejects a call without it.
   */
  public MT_To_MXFATFNameAndAddressPrvtId2Transform()
  {
    super(new DataType[] { GenericStringDataType.getInstance(), NameAndAddress50FCls.getInstance() }, new DataType[] { GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance() });
    xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=6]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=6]/NameAndAddressDetails"));
    xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=7]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=7]/NameAndAddressDetails"));
    setValidateOutputs(true);
    setInputRequired(1, true);
  }

  public MT_To_MXFATFNameAndAddressPrvtId2Transform(Element[] inputElements, Element[] outputElements)
  {
    super(new DataType[] { GenericStringDataType.getInstance(), NameAndAddress50FCls.getInstance() }, new DataType[] { GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance() }, inputElements, outputElements);
    xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=6]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=6]/NameAndAddressDetails"));
    xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=7]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=7]/NameAndAddressDetails"));
    setValidateOutputs(true);
    setInputRequired(1, true);
  }

  protected MT_To_MXFATFNameAndAddressPrvtId2Transform(DataType[] inputTypes, DataType[] outputTypes)
  {
    super(inputTypes, outputTypes);
    xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=6]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=6]/NameAndAddressDetails"));
    xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=7]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=7]/NameAndAddressDetails"));
    setValidateOutputs(true);
    setInputRequired(1, true);
  }

  protected MT_To_MXFATFNameAndAddressPrvtId2Transform(DataType[] inputTypes, DataType[] outputTypes, Element[] inputElements, Element[] outputElements)
  {
    super(inputTypes, outputTypes, inputElements, outputElements);
    xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=6]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=6]/NameAndAddressDetails"));
    xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=7]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=7]/NameAndAddressDetails"));
    setValidateOutputs(true);
    setInputRequired(1, true);
  }

  public String getName()
  {
    return "MT_To_MXFATFNameAndAddress-PrvtId-2.tfd";
  }

  /**
   * Command-line driver taking two input file names and four output file names; any other argument
   * count prints the usage line and does nothing.
   */
  public static void main(String[] args)
  {
    if (args.length == 6)
    {
      ConsoleAppender appender = new ConsoleAppender(new SimpleLayout());
      Set loggers = new HashSet();
      try
      {
        Transform transform = new MT_To_MXFATFNameAndAddressPrvtId2Transform();

        loggers.add(transform.getLog());
        Element input0;
        // Uses the first declared element class for the slot, got through its static getInstance
        // by reflection, or else the slot's current element; the same pattern fills every input
        // and output.
        transform.setInput(0, input0 = (transform.getPossibleInputElementDecls(0).length > 0) ? (Element) Class.forName(transform.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getInput(0));
        loggers.add(input0.getLog());
        Element input1;
        transform.setInput(1, input1 = (transform.getPossibleInputElementDecls(1).length > 0) ? (Element) Class.forName(transform.getPossibleInputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getInput(1));
        loggers.add(input1.getLog());
        Element output0;
        transform.setOutput(0, output0 = (transform.getPossibleOutputElementDecls(0).length > 0) ? (Element) Class.forName(transform.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getOutput(0));
        loggers.add(output0.getLog());
        Element output1;
        transform.setOutput(1, output1 = (transform.getPossibleOutputElementDecls(1).length > 0) ? (Element) Class.forName(transform.getPossibleOutputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getOutput(1));
        loggers.add(output1.getLog());
        Element output2;
        transform.setOutput(2, output2 = (transform.getPossibleOutputElementDecls(2).length > 0) ? (Element) Class.forName(transform.getPossibleOutputElementDecls(2)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getOutput(2));
        loggers.add(output2.getLog());
        Element output3;
        transform.setOutput(3, output3 = (transform.getPossibleOutputElementDecls(3).length > 0) ? (Element) Class.forName(transform.getPossibleOutputElementDecls(3)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getOutput(3));
        loggers.add(output3.getLog());

        // The shared console appender is attached but every logger is set to OFF, so only the
        // println progress lines appear; the finally block detaches the appender again.
        Iterator it = loggers.iterator();
        while (it.hasNext())
        {
          Logger logger = (Logger) it.next();
          logger.addAppender(appender);
          logger.setLevel(Level.OFF);
        }

        System.out.println("Running...");

        List inputBeanList = new LinkedList();;
        Object[][] inputBeanArray = new Object[2][];
        // Reads a numbered series of files until the first one that cannot be read, e.g. "in.txt",
        // "in1.txt", "in2.txt", or "in", "in1" when the name has no dot; zero readable files gives
        // an empty input array.
        for (int i = 0; ; i++)
        {
          File inputFile = new File((i == 0) ? args[0] : ((args[0].indexOf('.') == -1) ? args[0] + i : args[0].substring(0, args[0].lastIndexOf(".")) + i + args[0].substring(args[0].lastIndexOf("."))));
          if (inputFile.canRead())
          {
            System.out.println("Reading '" + inputFile.getAbsolutePath() + "' ...");
            inputBeanList.add(((SimpleDataType) GenericStringDataType.getInstance()).parseObject(Utils.readFile(inputFile)));
          }
          else
          {
            break;
          }

        }
        inputBeanArray[0] = inputBeanList.toArray(new Object[inputBeanList.size()]);
        inputBeanList.clear();

        // The second input is parsed with the model's Source rather than as plain text, and each
        // stream is closed in finally even if readObject fails.
        Source source1 = transform.getInput(1).getModel().source();
        for (int i = 0; ; i++)
        {
          File inputFile = new File((i == 0) ? args[1] : ((args[1].indexOf('.') == -1) ? args[1] + i : args[1].substring(0, args[1].lastIndexOf(".")) + i + args[1].substring(args[1].lastIndexOf("."))));
          if (inputFile.canRead())
          {
            System.out.println("Reading '" + inputFile.getAbsolutePath() + "' ...");
            source1.setInputStream(new FileInputStream(inputFile));
            try
            {
              inputBeanList.add(source1.readObject(input1));
            }
            finally
            {
              source1.getInputStream().close();
            }
          }
          else
          {
            break;
          }

        }
        inputBeanArray[1] = inputBeanList.toArray(new Object[inputBeanList.size()]);
        inputBeanList.clear();

        Object[][] outputBeanArray = transform.transform(inputBeanArray);

        // Each output array is written with the same numbering rule as the inputs, one file per
        // value, so an empty output writes no file.
        for (int i = 0; i < outputBeanArray[0].length; i++)
        {
          File outputFile = new File((i == 0) ? args[2] : ((args[2].indexOf('.') == -1) ? args[2] + i : args[2].substring(0, args[2].lastIndexOf(".")) + i + args[2].substring(args[2].lastIndexOf("."))));
          System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
          Utils.writeFile(outputFile, ((SimpleDataType) GenericStringDataType.getInstance()).formatObject(outputBeanArray[0][i]));
        }
        for (int i = 0; i < outputBeanArray[1].length; i++)
        {
          File outputFile = new File((i == 0) ? args[3] : ((args[3].indexOf('.') == -1) ? args[3] + i : args[3].substring(0, args[3].lastIndexOf(".")) + i + args[3].substring(args[3].lastIndexOf("."))));
          System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
          Utils.writeFile(outputFile, ((SimpleDataType) GenericStringDataType.getInstance()).formatObject(outputBeanArray[1][i]));
        }
        for (int i = 0; i < outputBeanArray[2].length; i++)
        {
          File outputFile = new File((i == 0) ? args[4] : ((args[4].indexOf('.') == -1) ? args[4] + i : args[4].substring(0, args[4].lastIndexOf(".")) + i + args[4].substring(args[4].lastIndexOf("."))));
          System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
          Utils.writeFile(outputFile, ((SimpleDataType) GenericStringDataType.getInstance()).formatObject(outputBeanArray[2][i]));
        }
        for (int i = 0; i < outputBeanArray[3].length; i++)
        {
          File outputFile = new File((i == 0) ? args[5] : ((args[5].indexOf('.') == -1) ? args[5] + i : args[5].substring(0, args[5].lastIndexOf(".")) + i + args[5].substring(args[5].lastIndexOf("."))));
          System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
          Utils.writeFile(outputFile, ((SimpleDataType) GenericStringDataType.getInstance()).formatObject(outputBeanArray[3][i]));
        }

        System.out.println("Finished");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        Iterator it = loggers.iterator();
        while (it.hasNext())
        {
          Logger logger = (Logger) it.next();
          logger.removeAppender(appender);
        }
      }
    }
    else
    {
      System.out.println("Usage: java MT_To_MXFATFNameAndAddressPrvtId2Transform <input 'String' filename> <input 'Name And Address 50F' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename>");
    }
  }

  /**
   * Checks the required inputs, lets init build the output arrays, runs the mapping, then checks
   * the required outputs; a missing required value raises ValidationException.
   */
  public Object[][] transform(Object[][] inArr) throws ValidationException
  {
    checkRequiredInputs(inArr);
    Object[][] outArr = transform(inArr, init(inArr));
    checkRequiredOutputs(outArr);
    return outArr;
  }

  protected Object[][] transform(final Object[][] inArr, final Object[][] outArr) throws ValidationException
  {
    // inArr[0] holds every scheme code and inArr[1] every name-and-address value; the combinators
    // below take these arrays as they stand.
    final Object schemeCode = inArr[0];
    Object notIbei = NOT.f(EQUALS.f(schemeCode, "IBEI"));
    Object nameAndAddress = inArr[1];
    // The issuer source is the first subfield 7 details string, taken only when the scheme is
    // neither NIDN nor IBEI; otherwise IF yields null and the split gives null. It is split with
    // isIssuerPresent false, so it is always cut after the first two characters.
    Object issuer = parseFATFId(new Object[] { FIRST.f(XPATH.f(xpathCache.get("./NameAndAddressSubfield2[NameAndAddressNumCode=7]/NameAndAddressDetails"), IF.f(AND.f(NOT.f(EQUALS.f(schemeCode, "NIDN")), notIbei), nameAndAddress,  null /* else */, NameAndAddress50FCls.getInstance()), GenericStringDataType.getInstance())), Boolean.FALSE });
    // The FATF source is subfield 6, skipped for IBEI and CUST, and split with isIssuerPresent
    // true so a later slash can mark a longer prefix.
    Object fatf = parseFATFId(new Object[] { FIRST.f(XPATH.f(xpathCache.get("./NameAndAddressSubfield2[NameAndAddressNumCode=6]/NameAndAddressDetails"), IF.f(AND.f(notIbei, NOT.f(EQUALS.f(schemeCode, "CUST"))), nameAndAddress,  null /* else */, NameAndAddress50FCls.getInstance()), GenericStringDataType.getInstance())), Boolean.TRUE });
    // Outputs 0 and 1 take instances 2 and 1 of the issuer split, and outputs 2 and 3 the same
    // instances of the FATF split; arrayValue with false stores each as the slot's new value.
    outArr[0] = arrayValue(outArr[0], INSTANCE.f(issuer, new Integer(2)), false);
    outArr[1] = arrayValue(outArr[1], INSTANCE.f(issuer, new Integer(1)), false);
    outArr[2] = arrayValue(outArr[2], INSTANCE.f(fatf, new Integer(2)), false);
    outArr[3] = arrayValue(outArr[3], INSTANCE.f(fatf, new Integer(1)), false);
    return outArr;
  }

  /**
   * The typed entry point wraps each argument in a one-element array, and the OutputWrapper it
   * returns keeps only the first value of each output.
   */
  public OutputWrapper transform(String input1, NameAndAddress50F input2) throws ValidationException
  {
    Object[][] outArr = transform(new Object[][] { { input1 }, { input2 } });
    return new OutputWrapper(outArr);
  }

  /**
   * Splits an identifier into three strings: the first two characters, a prefix, and up to 35
   * characters after the prefix. Null or a string shorter than two characters gives null. Example
   * with "GB/ABC/12345": when isIssuerPresent is true the search starts at index 3, skipping the
   * slash at index 2, finds index 6 and gives "GB", "GB/ABC", "12345". When it is false the prefix
   * is just "GB" and the rest is "ABC/12345".
   */
  private String[] _parseFATFId(String theFATFId, boolean isIssuerPresent)
  {
    if (null == theFATFId || 2 > theFATFId.length())
    {
      return null;
    }
    List _result = new ArrayList();
    _result.add(theFATFId.substring(0, 2));
    int pos = theFATFId.indexOf('/', 3);
    // With no slash from index 3 on, or no issuer expected, the prefix ends at 2, so the second
    // entry repeats the first.
    if (0 > pos || !isIssuerPresent)
    {
      pos = 2;
    }
    _result.add(theFATFId.substring(0, pos));
    // The min keeps the start inside the string. For exactly "GB", pos is 2, the prefix is "GB"
    // and the remainder is the empty string rather than an index error.
    pos = Math.min(pos + 1, theFATFId.length());
    // A remainder longer than 35 characters is cut to its first 35; shorter ones are kept whole.
    if ((theFATFId.length() - pos) > 35)
    {
      _result.add(theFATFId.substring(pos, pos + 35));
    }
    else
    {
      _result.add(theFATFId.substring(pos));
    }
    return (String[]) _result.toArray(new String[_result.size()]);
  }

  /**
   * Applies the split to each argument combination produced by combinations. Any failure is logged
   * at WARN and rethrown as JavaFunctionCodeException with the cause attached. The result is the
   * single list when there is one combination, null when there are none, and otherwise a list of
   * lists.
   */
  public Object parseFATFId(Object[] args)
  {
    List in = MT_To_MXFATFNameAndAddressPrvtId2Transform.this.combinations(args);
    List out = new LinkedList();
    Iterator it = in.iterator();
    while (it.hasNext())
    {
      List _args = (List) it.next();
      try
      {
        out.add(Utils.listValue(_parseFATFId((String) MT_To_MXFATFNameAndAddressPrvtId2Transform.this.value(_args.get(0)), Utils.booleanValue(MT_To_MXFATFNameAndAddressPrvtId2Transform.this.value(_args.get(1)))  )));
      }
      catch (Throwable t)
      {
        if (MT_To_MXFATFNameAndAddressPrvtId2Transform.this.getLog().isEnabledFor(Level.WARN)) {MT_To_MXFATFNameAndAddressPrvtId2Transform.this.getLog().warn(new LogEntry("JAVAMETHOD 'parseFATFId(theFATFId, isIssuerPresent)'- exception: " + t.getMessage()));}
        throw new JavaFunctionCodeException("Java code of JAVAMETHOD 'parseFATFId(theFATFId, isIssuerPresent)' throws the exception", t);
      }
    }
    return out.size() == 1 ? out.get(0) : (out.size() == 0 ? null : out);
  }

  /**
   * Inner, non-static class, so it needs an enclosing transform instance. Each field is the first
   * value of the matching output array, or null when that array is empty.
   */
  public class OutputWrapper
  {
    public String output1;
    public String output2;
    public String output3;
    public String output4;

    public OutputWrapper(Object[][] arr)
    {
      output1 = (String) (arr[0].length > 0 ? arr[0][0] : null);
      output2 = (String) (arr[1].length > 0 ? arr[1][0] : null);
      output3 = (String) (arr[2].length > 0 ? arr[2][0] : null);
      output4 = (String) (arr[3].length > 0 ? arr[3][0] : null);
    }
  }
}
