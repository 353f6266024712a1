/*
 * Turns a string code and a NameAndAddress50F value into one ISO 8601 date and two strings by
 * reading the details lines numbered 4 and 5 in its second subfields. Each constructor compiles
 * the two XPath queries into xpathCache and registers the nested date transform, and the mapping
 * method later relies on both. The public batch transform checks required inputs, builds initial
 * outputs, runs the mapping and then checks required outputs. The typed overload wraps single
 * values for that batch call and unwraps the first result of each output. The main method runs the
 * same batch path over numbered files on disk.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.ISO8601DateDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.presentation.Source;
import biz.c24.io.api.transform.Transform;

import java.io.File;
import java.io.FileInputStream;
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
 * Holds compiled XPath objects keyed by their exact query text; the mapping method fetches them
 * with the same literal strings, and HashMap.get returns null for any key that differs.
 */
public class MT_To_MXFATFNameAndAddressPrvtId1Transform extends biz.c24.io.api.transform.Transform {	private final java.util.Map xpathCache = new java.util.HashMap();

	/**
	 * Declares the slot order used everywhere: input 0 is a string and input 1 a
	 * NameAndAddress50F, while outputs 0 to 2 are an ISO 8601 date and two strings.
	 */
	public MT_To_MXFATFNameAndAddressPrvtId1Transform(){
		super(
			new biz.c24.io.api.data.DataType []{
				biz.c24.io.api.data.GenericStringDataType.getInstance(),
				biz.c24.io.swift2015.NameAndAddress50FCls.getInstance()
			},
			new biz.c24.io.api.data.DataType []{
				biz.c24.io.api.data.ISO8601DateDataType.getInstance(),
				biz.c24.io.api.data.GenericStringDataType.getInstance(),
				biz.c24.io.api.data.GenericStringDataType.getInstance()
			}
		);
		// Each query selects the details of second subfields whose numeric code is 4 or 5, and
		// FIRST later narrows the result to one value.
		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=4]/NameAndAddressDetails", biz.c24.io.api.data.IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=4]/NameAndAddressDetails"));
		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=5]/NameAndAddressDetails", biz.c24.io.api.data.IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=5]/NameAndAddressDetails"));
		// MT_TO_MXDATE is already set here although it is declared further down, because field
		// initializers run right after super returns and before the rest of the constructor body.
		this.register(MT_TO_MXDATE);
		setValidateOutputs(true);
		// Only input 1, the name-and-address value, is marked required; input 0 may be left out.
		setInputRequired(1, true);
	}

	/**
	 * Takes the same slot types as the default constructor, binds concrete elements to each slot,
	 * and repeats the same setup as every other constructor.
	 */
	public MT_To_MXFATFNameAndAddressPrvtId1Transform(biz.c24.io.api.data.Element [] inputElements, biz.c24.io.api.data.Element [] outputElements){
		super(
			new biz.c24.io.api.data.DataType []{
				biz.c24.io.api.data.GenericStringDataType.getInstance(),
				biz.c24.io.swift2015.NameAndAddress50FCls.getInstance()
			},
			new biz.c24.io.api.data.DataType []{
				biz.c24.io.api.data.ISO8601DateDataType.getInstance(),
				biz.c24.io.api.data.GenericStringDataType.getInstance(),
				biz.c24.io.api.data.GenericStringDataType.getInstance()
			},
			inputElements,
			outputElements
		);
		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=4]/NameAndAddressDetails", biz.c24.io.api.data.IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=4]/NameAndAddressDetails"));
		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=5]/NameAndAddressDetails", biz.c24.io.api.data.IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=5]/NameAndAddressDetails"));
		this.register(MT_TO_MXDATE);
		setValidateOutputs(true);
		setInputRequired(1, true);
	}

	/**
	 * For subclasses that supply their own slot types; the mapping still indexes inArr[0],
	 * inArr[1] and outArr[0] to outArr[2], so the types must keep that shape.
	 */
	protected MT_To_MXFATFNameAndAddressPrvtId1Transform(biz.c24.io.api.data.DataType [] inputTypes, biz.c24.io.api.data.DataType [] outputTypes){
		super(inputTypes, outputTypes);
		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=4]/NameAndAddressDetails", biz.c24.io.api.data.IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=4]/NameAndAddressDetails"));
		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=5]/NameAndAddressDetails", biz.c24.io.api.data.IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=5]/NameAndAddressDetails"));
		this.register(MT_TO_MXDATE);
		setValidateOutputs(true);
		setInputRequired(1, true);
	}

	protected MT_To_MXFATFNameAndAddressPrvtId1Transform(biz.c24.io.api.data.DataType [] inputTypes, biz.c24.io.api.data.DataType [] outputTypes, biz.c24.io.api.data.Element [] inputElements, biz.c24.io.api.data.Element [] outputElements){
		super(inputTypes, outputTypes, inputElements, outputElements);
		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=4]/NameAndAddressDetails", biz.c24.io.api.data.IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=4]/NameAndAddressDetails"));
		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=5]/NameAndAddressDetails", biz.c24.io.api.data.IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=5]/NameAndAddressDetails"));
		this.register(MT_TO_MXDATE);
		setValidateOutputs(true);
		setInputRequired(1, true);
	}
	/**
	 * Nested transform that turns the parsed date into output 0; every constructor registers it
	 * before any mapping can run.
	 */
	public  final MT_To_MXDateTransform MT_TO_MXDATE = new MT_To_MXDateTransform();

	public java.lang.String getName(){
		return "MT_To_MXFATFNameAndAddress-PrvtId-1.tfd";
	}

    public static void main(String[] args)
    {
        // Needs exactly five paths, two inputs followed by three outputs; any other count only
        // prints the usage line.
        if(args.length == 5)
        {
            final Appender appender = new ConsoleAppender(
                                        new SimpleLayout());

            final Set loggers = new java.util.HashSet();

            try
            {
				final Transform transform = new MT_To_MXFATFNameAndAddressPrvtId1Transform();
                loggers.add(transform.getLog());

                // Each slot uses the first declared element class, created through its static
                // getInstance by reflection, and falls back to the transform's current element
                // when no class is declared.
                final Element in0 = (transform.getPossibleInputElementDecls(0).length > 0) ?
                                            (Element) Class.forName(transform.getPossibleInputElementDecls(0)[0]).getMethod("getInstance",null).invoke(null, null) :
                                            transform.getInput(0);
                transform.setInput(0, in0);
                loggers.add(in0.getLog());
                final Element in1 = (transform.getPossibleInputElementDecls(1).length > 0) ?
                                            (Element) Class.forName(transform.getPossibleInputElementDecls(1)[0]).getMethod("getInstance",null).invoke(null, null) :
                                            transform.getInput(1);
                transform.setInput(1, in1);
                loggers.add(in1.getLog());
                final Element out0 = (transform.getPossibleOutputElementDecls(0).length > 0) ?
                                            (Element) Class.forName(transform.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance",null).invoke(null, null) :
                                            transform.getOutput(0);
                transform.setOutput(0, out0);
                loggers.add(out0.getLog());
                final Element out1 = (transform.getPossibleOutputElementDecls(1).length > 0) ?
                                            (Element) Class.forName(transform.getPossibleOutputElementDecls(1)[0]).getMethod("getInstance",null).invoke(null, null) :
                                            transform.getOutput(1);
                transform.setOutput(1, out1);
                loggers.add(out1.getLog());
                final Element out2 = (transform.getPossibleOutputElementDecls(2).length > 0) ?
                                            (Element) Class.forName(transform.getPossibleOutputElementDecls(2)[0]).getMethod("getInstance",null).invoke(null, null) :
                                            transform.getOutput(2);
                transform.setOutput(2, out2);
                loggers.add(out2.getLog());


                // Level OFF silences every collected logger even though the console appender is
                // attached.
                for(Iterator it = loggers.iterator(); it.hasNext(); )
                {
                    final Logger logger = (Logger)it.next();
                    logger.addAppender(appender);
                    logger.setLevel(Level.OFF);
                }

                System.out.println("Running...");

                final List inputs = new LinkedList();
                // Row 0 collects all string inputs and row 1 all name-and-address inputs, which is
                // the row-per-slot shape the batch transform takes.
                final Object[][] inputArray = new Object[2][];
                int counter0 = 0, counter1 = 0;
                do{
                    final String filePath = args[0];
                    // Files are read as a numbered series in which the counter goes before the
                    // last dot in the path, or at the end when there is none, so in.txt is
                    // followed by in1.txt and in2.txt. A dot in a directory name counts too. The
                    // loop stops at the first file that cannot be read.
                    final File f = new File(counter0 == 0 ? filePath : filePath.indexOf('.') == -1 ? filePath + counter0 : filePath.substring(0, filePath.lastIndexOf(".")) + counter0 + filePath.substring(filePath.lastIndexOf(".")));
                    if(!f.canRead())
                    {
                        // The shared list is emptied once copied, so the second loop starts with
                        // no leftover strings.
                        inputArray[0] = inputs.toArray(new Object[inputs.size()]);
                        inputs.clear();
                        break;
                    }
                    System.out.println("Reading '" + f.getAbsolutePath() + "' ...");
                    inputs.add(((SimpleDataType)GenericStringDataType.getInstance()).parseObject(Utils.readFile(f)));
                    counter0++;
                }while(true);
                // Name-and-address files are parsed through the model's source, and every read
                // uses in1 as its target element.
                final Source source1 = transform.getInput(1).getModel().source();
                do{
                    final String filePath = args[1];
                    final File f = new File(counter1 == 0 ? filePath : filePath.indexOf('.') == -1 ? filePath + counter1 : filePath.substring(0, filePath.lastIndexOf(".")) + counter1 + filePath.substring(filePath.lastIndexOf(".")));
                    if(!f.canRead())
                    {
                        inputArray[1] = inputs.toArray(new Object[inputs.size()]);
                        inputs.clear();
                        break;
                    }
                    System.out.println("Reading '" + f.getAbsolutePath() + "' ...");
                    source1.setInputStream(new FileInputStream(f));
                    try
                    {
                        inputs.add(source1.readObject(in1));
                    }
                    finally
                    {
                        // Closes each file's stream even when parsing throws.
                        source1.getInputStream().close();
                    }
                    counter1++;
                }while(true);

                // A single call runs the checked batch transform over both input rows at once.
                final Object[][] outArrays = transform.transform(inputArray);

                // Each output row is written with the same numbering scheme and formatted by its
                // slot's simple type: a date for row 0 and strings for rows 1 and 2.
                for (int outCount = 0 ; outCount < outArrays[0].length ; outCount++)
                {
                    final String filePath = args[2];
                    final File f = new File(outCount == 0 ? filePath : filePath.indexOf('.') == -1 ? filePath + outCount : filePath.substring(0, filePath.lastIndexOf(".")) + outCount + filePath.substring(filePath.lastIndexOf(".")));
                    System.out.println("Writing '" + f.getAbsolutePath() + "' ...");
                    Utils.writeFile(f, ((SimpleDataType)ISO8601DateDataType.getInstance()).formatObject(outArrays[0][outCount]));
                }

                for (int outCount = 0 ; outCount < outArrays[1].length ; outCount++)
                {
                    final String filePath = args[3];
                    final File f = new File(outCount == 0 ? filePath : filePath.indexOf('.') == -1 ? filePath + outCount : filePath.substring(0, filePath.lastIndexOf(".")) + outCount + filePath.substring(filePath.lastIndexOf(".")));
                    System.out.println("Writing '" + f.getAbsolutePath() + "' ...");
                    Utils.writeFile(f, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outArrays[1][outCount]));
                }

                for (int outCount = 0 ; outCount < outArrays[2].length ; outCount++)
                {
                    final String filePath = args[4];
                    final File f = new File(outCount == 0 ? filePath : filePath.indexOf('.') == -1 ? filePath + outCount : filePath.substring(0, filePath.lastIndexOf(".")) + outCount + filePath.substring(filePath.lastIndexOf(".")));
                    System.out.println("Writing '" + f.getAbsolutePath() + "' ...");
                    Utils.writeFile(f, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outArrays[2][outCount]));
                }

                System.out.println("Finished");


            }
            catch(Exception e)
            {
                // Any failure ends the run with a stack trace, and files that were already written
                // are left in place.
                e.printStackTrace();
            }
            finally
            {
                // Detaches the appender from every collected logger, whether or not the run
                // succeeded.
                for(Iterator it = loggers.iterator(); it.hasNext(); )
                {
                    final Logger logger = (Logger)it.next();
                    logger.removeAppender(appender);
                }
            }
        }
        else
        {
            System.out.println("Usage: java MT_To_MXFATFNameAndAddressPrvtId1Transform <input 'String' filename> <input 'Name And Address 50F' filename> <output 'ISO8601 date' filename> <output 'String' filename> <output 'String' filename>");
        }
    }

	/**
	 * Order matters: inputs are checked before init builds the output arrays, and outputs are
	 * checked only after the mapping has filled them.
	 */
	public java.lang.Object[][] transform(java.lang.Object [][] inArr) throws biz.c24.io.api.data.ValidationException{
		checkRequiredInputs(inArr);
		final java.lang.Object[][] initVal = init(inArr);
		final java.lang.Object[][] retVal = transform(inArr, initVal);
		checkRequiredOutputs(retVal);
		return retVal;
	}

	protected java.lang.Object [][] transform(java.lang.Object [][] inArr, java.lang.Object [][] outArr) throws biz.c24.io.api.data.ValidationException{
		java.lang.Object nameAndAddress = null;
		// Name and address, unless the first input equals |IBEI|
		nameAndAddress = IF.f(
				NOT.f(
					EQUALS.f(inArr[0], "IBEI")
				), 
				inArr[1], 
				// Null Value present here
				null,
				biz.c24.io.swift2015.NameAndAddress50FCls.getInstance()
			);
		// If the field has several code-5 lines, FIRST keeps only the first.
		java.lang.Object subfield5Details = null;
		// First details of subfield code 5
		subfield5Details = FIRST.f(
				XPATH.f(
					xpathCache.get("./NameAndAddressSubfield2[NameAndAddressNumCode=5]/NameAndAddressDetails"), 
					nameAndAddress, 
					biz.c24.io.api.data.GenericStringDataType.getInstance()
				)
			);
		java.lang.Object subfield4Details = null;
		// First details of subfield code 4
		subfield4Details = FIRST.f(
				XPATH.f(
					xpathCache.get("./NameAndAddressSubfield2[NameAndAddressNumCode=4]/NameAndAddressDetails"), 
					nameAndAddress, 
					biz.c24.io.api.data.GenericStringDataType.getInstance()
				)
			);
		// Text and date both need a code-4 line and a code-5 line. With only a code-5 line, text
		// is null because its guard fails, and date is null because its source, the code-4
		// details, is absent.
		java.lang.Object text = null;
		// Subfield 5 details, only when subfield 4 is present
		text = IF.f(
				EXISTS.f(
					subfield4Details
				), 
				subfield5Details, 
				// Null Value present here
				null,
				biz.c24.io.api.data.GenericStringDataType.getInstance()
			);

		// The yyyyMMdd pattern means the code-4 details must be eight digits, so 19800115 becomes
		// 15 January 1980.
		java.lang.Object date = null;
		// Subfield 4 details parsed as a date, only when subfield 5 is present
		date = DATEFROMSTRING.f(
			IF.f(
				EXISTS.f(
					subfield5Details
				), 
				subfield4Details, 
				// Null Value present here
				null,
				biz.c24.io.api.data.GenericStringDataType.getInstance()
			), "yyyyMMdd");

		java.lang.Object mxDate = null;
		// Runs the nested date transform on the single parsed date and takes its output 0.
		mxDate = transform(
			MT_TO_MXDATE,
			new java.lang.Object[]{date}, 0, null);
		outArr[0] = arrayValue(outArr[0], mxDate, false);
		java.lang.Object textAfterPrefix = null;
		// The offsets 3 and 38 here and 0 and 2 below leave the character at offset 2 out of both
		// outputs, so for "GB/X" the prefix is "GB" and the rest is "X".
		textAfterPrefix = SUBSTRING.f(
			text
		, new Integer(3), new Integer(38));
		outArr[1] = arrayValue(outArr[1], textAfterPrefix, false);
		java.lang.Object textPrefix = null;
		textPrefix = SUBSTRING.f(
			text
		, new Integer(0), new Integer(2));
		outArr[2] = arrayValue(outArr[2], textPrefix, false);
		return outArr;
	}

    /**
     * Typed view of one mapping's results: the first value of each output row, or null when that
     * row is empty.
     */
    public class OutputWrapper
    {
        /** Date  */
        public biz.c24.io.api.data.ISO8601Date output1;
        public java.lang.String output2;
        public java.lang.String output3;


        public OutputWrapper(java.lang.Object[][] outArr)
        {
            output1 = (biz.c24.io.api.data.ISO8601Date)((outArr[0].length > 0) ? outArr[0][0]:null);
            output2 = (java.lang.String)((outArr[1].length > 0) ? outArr[1][0]:null);
            output3 = (java.lang.String)((outArr[2].length > 0) ? outArr[2][0]:null);
        }
    }

    /**
     * Single-value entry point: each argument becomes a one-element input row, and OutputWrapper
     * keeps only the first result of each output.
     */
    public OutputWrapper transform(java.lang.String input1,
biz.c24.io.swift2015.NameAndAddress50F input2) throws biz.c24.io.api.data.ValidationException
    {
        final Object[][] outArr = transform(new Object[][]{{input1},{input2},});
        return new OutputWrapper(outArr);
    }
}
