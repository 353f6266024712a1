/*
 * Turns one name-and-address value into five strings: the joined name lines, up to two address
 * lines, and two pieces cut from the country-and-town line. Each constructor registers the same
 * three compiled XPath expressions in xpathCache, keyed by their own text, and the protected
 * transform later looks them up by that text. The public transform checks the required inputs,
 * gets output arrays from init, fills them, then checks the required outputs. A typed overload
 * wraps a single input and returns the first value of each output in an OutputWrapper, while main
 * is a command-line runner that reads numbered input files, transforms them in one batch and
 * writes numbered output files.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.IOXPath;
import biz.c24.io.api.data.IOXPathFactory;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.presentation.Source;
import biz.c24.io.api.transform.Transform;
import biz.c24.io.swift2015.NameAndAddress50F;
import biz.c24.io.swift2015.NameAndAddress50FCls;

import java.io.File;
import java.io.FileInputStream;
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

public class MT_To_MXFATFNameAndAddressPstlAddrTransform extends Transform
{
    
    /**
     * Maps each XPath expression string to its compiled form. Lookups in the protected transform
     * must use the identical literal, because a key that differs by even one space makes the
     * HashMap return null.
     */
    private final Map xpathCache = new HashMap<String,IOXPath>();
    

    /**
     * Declares one input and five string outputs. The order of the output types fixes the indices
     * 0 to 4 that the protected transform fills and that main and OutputWrapper read back.
     */
    public MT_To_MXFATFNameAndAddressPstlAddrTransform()
    {
        super(
            new DataType[] {
                
                
                
                NameAndAddress50FCls.getInstance(),
                
                
                
            },
            new DataType[] {
                
                
                
                GenericStringDataType.getInstance(),
                
                
                
                GenericStringDataType.getInstance(),
                
                
                
                GenericStringDataType.getInstance(),
                
                
                
                GenericStringDataType.getInstance(),
                
                
                
                GenericStringDataType.getInstance(),
                
                
                
            }
        );
        // All four constructors repeat these three registrations. A changed or added expression
        // must be put in every constructor, or instances built through a missed one get null from
        // the cache in transform.
        xpathCache.put(
			"./NameAndAddressSubfield2[NameAndAddressNumCode=2]/NameAndAddressDetails",
			IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=2]/NameAndAddressDetails")
        );
        xpathCache.put(
			"./NameAndAddressSubfield2[NameAndAddressNumCode=3]/NameAndAddressDetails",
			IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=3]/NameAndAddressDetails")
        );
        xpathCache.put(
			"string-join(./NameAndAddressSubfield2[NameAndAddressNumCode=1]/NameAndAddressDetails, ' ')",
			IOXPathFactory.getInstanceSafe("string-join(./NameAndAddressSubfield2[NameAndAddressNumCode=1]/NameAndAddressDetails, ' ')")
        );
        // Turns output validation on and marks input 0 as required, so checkRequiredInputs in the
        // public transform applies to the single name-and-address input.
        this.setValidateOutputs(true);
        this.setInputRequired(0, true);
        
    }
    
    /**
     * Uses the same input and output types as the no-argument constructor, and also passes
     * caller-supplied input and output elements to the superclass.
     */
    public MT_To_MXFATFNameAndAddressPstlAddrTransform(Element[] inputs, Element[] outputs)
    {
        super(
            new DataType[] {
                
                NameAndAddress50FCls.getInstance(),
                
            },
            new DataType[] {
                
                
                GenericStringDataType.getInstance(),
                
                
                GenericStringDataType.getInstance(),
                
                
                GenericStringDataType.getInstance(),
                
                
                GenericStringDataType.getInstance(),
                
                
                GenericStringDataType.getInstance(),
                
                
            },
            inputs,
            outputs
        );
        xpathCache.put(
			"./NameAndAddressSubfield2[NameAndAddressNumCode=2]/NameAndAddressDetails",
			IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=2]/NameAndAddressDetails")
        );
        xpathCache.put(
			"./NameAndAddressSubfield2[NameAndAddressNumCode=3]/NameAndAddressDetails",
			IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=3]/NameAndAddressDetails")
        );
        xpathCache.put(
			"string-join(./NameAndAddressSubfield2[NameAndAddressNumCode=1]/NameAndAddressDetails, ' ')",
			IOXPathFactory.getInstanceSafe("string-join(./NameAndAddressSubfield2[NameAndAddressNumCode=1]/NameAndAddressDetails, ' ')")
        );
        this.setValidateOutputs(true);
        this.setInputRequired(0, true);
        
    }
    
    /**
     * Lets a subclass supply its own data types; the XPath cache and the two flags are still set
     * exactly as in the public constructors.
     */
    protected MT_To_MXFATFNameAndAddressPstlAddrTransform(DataType[] inputs, DataType[] outputs)
    {
        super(inputs, outputs);
        xpathCache.put(
			"./NameAndAddressSubfield2[NameAndAddressNumCode=2]/NameAndAddressDetails",
			IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=2]/NameAndAddressDetails")
        );
        xpathCache.put(
			"./NameAndAddressSubfield2[NameAndAddressNumCode=3]/NameAndAddressDetails",
			IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=3]/NameAndAddressDetails")
        );
        xpathCache.put(
			"string-join(./NameAndAddressSubfield2[NameAndAddressNumCode=1]/NameAndAddressDetails, ' ')",
			IOXPathFactory.getInstanceSafe("string-join(./NameAndAddressSubfield2[NameAndAddressNumCode=1]/NameAndAddressDetails, ' ')")
        );
        this.setValidateOutputs(true);
        this.setInputRequired(0, true);
        
    }
    
    /**
     * Same as the protected constructor above, with input and output elements also passed to the
     * superclass.
     */
    protected MT_To_MXFATFNameAndAddressPstlAddrTransform(DataType[] inputs, DataType[] outputs, Element[] inputElements, Element[] outputElements)
    {
        super(inputs, outputs, inputElements, outputElements);
        xpathCache.put(
			"./NameAndAddressSubfield2[NameAndAddressNumCode=2]/NameAndAddressDetails",
			IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=2]/NameAndAddressDetails")
        );
        xpathCache.put(
			"./NameAndAddressSubfield2[NameAndAddressNumCode=3]/NameAndAddressDetails",
			IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=3]/NameAndAddressDetails")
        );
        xpathCache.put(
			"string-join(./NameAndAddressSubfield2[NameAndAddressNumCode=1]/NameAndAddressDetails, ' ')",
			IOXPathFactory.getInstanceSafe("string-join(./NameAndAddressSubfield2[NameAndAddressNumCode=1]/NameAndAddressDetails, ' ')")
        );
        this.setValidateOutputs(true);
        this.setInputRequired(0, true);
        
    }
    

    public String getName()
    {
        // Returns a fixed name whichever constructor built the instance.
        return "MT_To_MXFATFNameAndAddress-PstlAddr.tfd";
    }

    public static void main(String[] args)
    {
        // Expects exactly six arguments: the input filename, then one filename for each of outputs
        // 0 to 4 in order. Any other count only prints the usage line.
        if(args.length == 6) {
            final ConsoleAppender appender = new ConsoleAppender(new SimpleLayout());
            final Set loggers = new HashSet();
            try
            {
                Transform t = new MT_To_MXFATFNameAndAddressPstlAddrTransform();
                loggers.add(t.getLog());
                
                Element inputElement0 = null;
                // If the superclass lists possible element declarations for a port, the first
                // class name is loaded and its static getInstance is called through reflection;
                // otherwise the element the port already holds is set back unchanged. Outputs 0 to
                // 4 below follow the same pattern.
                t.setInput(0, inputElement0 = t.getPossibleInputElementDecls(0).length > 0 ? 
                  (Element)Class.forName(t.getPossibleInputElementDecls(0)[0]).getMethod("getInstance",null).invoke(null,null)
                 : t.getInput(0));
                loggers.add(inputElement0.getLog());
                
                Element outputElement0 = null;
                t.setOutput(0, outputElement0 = t.getPossibleOutputElementDecls(0).length > 0 ? 
                  (Element)Class.forName(t.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance",null).invoke(null,null)
                 : t.getOutput(0));
                loggers.add(outputElement0.getLog());
                
                Element outputElement1 = null;
                t.setOutput(1, outputElement1 = t.getPossibleOutputElementDecls(1).length > 0 ? 
                  (Element)Class.forName(t.getPossibleOutputElementDecls(1)[0]).getMethod("getInstance",null).invoke(null,null)
                 : t.getOutput(1));
                loggers.add(outputElement1.getLog());
                
                Element outputElement2 = null;
                t.setOutput(2, outputElement2 = t.getPossibleOutputElementDecls(2).length > 0 ? 
                  (Element)Class.forName(t.getPossibleOutputElementDecls(2)[0]).getMethod("getInstance",null).invoke(null,null)
                 : t.getOutput(2));
                loggers.add(outputElement2.getLog());
                
                Element outputElement3 = null;
                t.setOutput(3, outputElement3 = t.getPossibleOutputElementDecls(3).length > 0 ? 
                  (Element)Class.forName(t.getPossibleOutputElementDecls(3)[0]).getMethod("getInstance",null).invoke(null,null)
                 : t.getOutput(3));
                loggers.add(outputElement3.getLog());
                
                Element outputElement4 = null;
                t.setOutput(4, outputElement4 = t.getPossibleOutputElementDecls(4).length > 0 ? 
                  (Element)Class.forName(t.getPossibleOutputElementDecls(4)[0]).getMethod("getInstance",null).invoke(null,null)
                 : t.getOutput(4));
                loggers.add(outputElement4.getLog());
                
                // Each collected logger gets the console appender but is set to level OFF, so
                // nothing is printed through it during the run. The finally block detaches the
                // appender again.
                for(Iterator it = loggers.iterator(); it.hasNext(); ) {
                    Logger l = (Logger)it.next();
                    l.addAppender(appender);
                    l.setLevel(Level.OFF);
                }
                
                System.out.println("Running...");
                List inputBeans = new LinkedList();
                // Every value read is gathered into the single row inputs[0], so one transform
                // call handles the whole batch of files.
                Object[][] inputs = new Object[1][];
                Source inSource = t.getInput(0).getModel().source();
                int fnameCount = 0;
                while(true) {
                    
                    String fname = args[0];
                    // The first file is args[0] as given; later ones put the counter before the
                    // last dot, or append it when there is no dot. So "in.txt" gives in.txt,
                    // in1.txt, in2.txt, and "in" gives in, in1, in2.
                    File inFile = new File(fnameCount == 0 ? fname :
                        (fname.indexOf('.') == -1) ? fname+fnameCount :
                        fname.substring(0,fname.lastIndexOf("."))+fnameCount+
                        fname.substring(fname.lastIndexOf(".")));
                    
                    // The first name in the sequence that cannot be read ends the reading, so with
                    // in.txt and in2.txt but no in1.txt, in2.txt is never read. If args[0] itself
                    // cannot be read, transform runs with an empty input array.
                    if(!inFile.canRead()) {
                        
                        inputs[0] = inputBeans.toArray(new Object[inputBeans.size()]);
                        
                        // The buffer is emptied once its contents are copied into inputs[0]; the
                        // loop breaks right after the outputs are written.
                        inputBeans.clear();
                        
                        Object [][] outBeans = t.transform(inputs);
                        
                        // Output 0 goes to args[1], one file for each value in outBeans[0], named
                        // with the same counter rule as the inputs: value 0 uses the name as
                        // given, and value 1 of "out.txt" goes to out1.txt. Each value is
                        // formatted through GenericStringDataType before it is written.
                        for(int j=0;j<outBeans[0].length;j++) {
                            
                            String outFname = args[1];
                            
                            File outFile = new File(j == 0 ? outFname :
                                (outFname.indexOf('.') == -1) ? outFname+j :
                                outFname.substring(0,outFname.lastIndexOf("."))+j+
                                outFname.substring(outFname.lastIndexOf(".")));
                            System.out.println("Writing '"+outFile.getAbsolutePath()+"' ...");
                            Utils.writeFile(outFile,((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outBeans[0][j]));
                        }
                        
                        // Output 1 goes to args[2], using the same naming and formatting.
                        for(int j=0;j<outBeans[1].length;j++) {
                            
                            String outFname = args[2];
                            
                            File outFile = new File(j == 0 ? outFname :
                                (outFname.indexOf('.') == -1) ? outFname+j :
                                outFname.substring(0,outFname.lastIndexOf("."))+j+
                                outFname.substring(outFname.lastIndexOf(".")));
                            System.out.println("Writing '"+outFile.getAbsolutePath()+"' ...");
                            Utils.writeFile(outFile,((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outBeans[1][j]));
                        }
                        
                        // Output 2 goes to args[3].
                        for(int j=0;j<outBeans[2].length;j++) {
                            
                            String outFname = args[3];
                            
                            File outFile = new File(j == 0 ? outFname :
                                (outFname.indexOf('.') == -1) ? outFname+j :
                                outFname.substring(0,outFname.lastIndexOf("."))+j+
                                outFname.substring(outFname.lastIndexOf(".")));
                            System.out.println("Writing '"+outFile.getAbsolutePath()+"' ...");
                            Utils.writeFile(outFile,((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outBeans[2][j]));
                        }
                        
                        // Output 3 goes to args[4].
                        for(int j=0;j<outBeans[3].length;j++) {
                            
                            String outFname = args[4];
                            
                            File outFile = new File(j == 0 ? outFname :
                                (outFname.indexOf('.') == -1) ? outFname+j :
                                outFname.substring(0,outFname.lastIndexOf("."))+j+
                                outFname.substring(outFname.lastIndexOf(".")));
                            System.out.println("Writing '"+outFile.getAbsolutePath()+"' ...");
                            Utils.writeFile(outFile,((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outBeans[3][j]));
                        }
                        
                        // Output 4 goes to args[5].
                        for(int j=0;j<outBeans[4].length;j++) {
                            
                            String outFname = args[5];
                            
                            File outFile = new File(j == 0 ? outFname :
                                (outFname.indexOf('.') == -1) ? outFname+j :
                                outFname.substring(0,outFname.lastIndexOf("."))+j+
                                outFname.substring(outFname.lastIndexOf(".")));
                            System.out.println("Writing '"+outFile.getAbsolutePath()+"' ...");
                            Utils.writeFile(outFile,((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outBeans[4][j]));
                        }
                        
                        break;
                    }
                    
                    System.out.println("Reading '"+inFile.getAbsolutePath()+"' ...");
                    
                    // The shared Source gets a fresh stream for each file, and the finally block
                    // closes it even when readObject throws.
                    inSource.setInputStream(new FileInputStream(inFile));
                    try
                    {
                        inputBeans.add(inSource.readObject(inputElement0));
                    }
                    finally {
                        inSource.getInputStream().close();
                    }
                    
                    // The counter advances only after a successful read, so it names the next
                    // candidate file.
                    fnameCount++;
                }
                
                System.out.println("Finished");
                
            }
            catch(Exception e)
            {
                // Any exception, from reflection, file access, reading or transforming, ends the
                // run with a stack trace. Files written before the failure stay on disk.
                e.printStackTrace();
            }
            finally {
                for(Iterator it = loggers.iterator(); it.hasNext(); ) {
                    Logger l = (Logger)it.next();
                    l.removeAppender(appender);
                }
            }
        } else {
            System.out.println("Usage: java MT_To_MXFATFNameAndAddressPstlAddrTransform <input 'Name And Address 50F' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename>");
        }
    }
    
    
    @Override
    public Object[][] transform(Object[][] inputs) throws ValidationException
    {
        // Runs before init, so a missing required input is caught before any output arrays are
        // built.
        checkRequiredInputs(inputs);
        // init supplies the output arrays, and the protected overload fills them in place and
        // returns the same arrays.
        Object[][] result = transform(inputs,init(inputs));
        checkRequiredOutputs(result);
        return result;
    }

    /**
     * Builds each output from the XPath results for input 0 and stores it with arrayValue, so
     * outputs[i] ends up as the array for output i.
     */
    protected Object[][] transform(Object[][] inputs,Object[][] outputs) throws ValidationException
    {
        
        // Lines numbered 1 give the name, 2 the address lines, 3 the country and town
        Object nameAndAddress = inputs[0];
        // Only FIRST of the code-3 details is kept, so any later code-3 lines are ignored.
        // addressLines, by contrast, keeps all code-2 details so they can be picked by index.
        Object countryAndTown = FIRST.f( XPATH.f( (IOXPath)xpathCache.get("./NameAndAddressSubfield2[NameAndAddressNumCode=3]/NameAndAddressDetails"),  nameAndAddress, GenericStringDataType.getInstance()) );
        Object addressLines = XPATH.f( (IOXPath)xpathCache.get("./NameAndAddressSubfield2[NameAndAddressNumCode=2]/NameAndAddressDetails"),  nameAndAddress, GenericStringDataType.getInstance());
        Object noValue = null;
        // The XPath itself joins every code-1 detail with a single space, so name lines "A" and
        // "B" become "A B". The result is converted to a string and passed to SUBSTRING with
        // bounds 0 and 70.
        outputs[0] = arrayValue(outputs[0], SUBSTRING.f(TOSTRING.f( XPATH.f( (IOXPath)xpathCache.get("string-join(./NameAndAddressSubfield2[NameAndAddressNumCode=1]/NameAndAddressDetails, ' ')"),  nameAndAddress, SimpleDataType.getInstance())), new Integer(0), new Integer(70)), false );
        // Address instances 0 and 1 pass through IFEXISTS on countryAndTown, so without a code-3
        // line, noValue (null) is used even when code-2 lines exist. A third or later code-2 line
        // is not mapped to any output.
        outputs[1] = arrayValue(outputs[1], IFEXISTS.f(countryAndTown,   INSTANCE.f( addressLines, new  Integer(0)), noValue, GenericStringDataType.getInstance()), false );
        outputs[2] = arrayValue(outputs[2], IFEXISTS.f(countryAndTown,   INSTANCE.f( addressLines, new  Integer(1)), noValue, GenericStringDataType.getInstance()), false );
        // Output 3 is cut from countryAndTown with bounds 0 and 2.
        outputs[3] = arrayValue(outputs[3], SUBSTRING.f(countryAndTown, new  Integer(0),new Integer(2)), false );
        // countryAndTown reaches SUBSTRING, with bounds 3 and 38, only when its LENGTH is greater
        // than the byte value 2. A value of length 9 passes this test; one of length 2 does not,
        // and noValue is passed instead.
        outputs[4] = arrayValue(outputs[4], SUBSTRING.f(IF.f(GREATERTHAN.f( LENGTH.f(countryAndTown), new Byte((byte) 2 )),countryAndTown,noValue, GenericStringDataType.getInstance()), new  Integer(3),new Integer(38)), false );
        
        return outputs;
    }

    
    /**
     * Wraps input1 as the only value of input 0 and runs the full checked transform, so the
     * required-input and required-output checks still apply.
     */
    public OutputWrapper transform(NameAndAddress50F input1) throws ValidationException
    {
        Object[][] result = transform(new Object[][] { { input1 } });
        return new OutputWrapper(result);
    }
    

    
    /**
     * This is an inner class, not a static one, so code outside the transform needs an enclosing
     * instance to construct it directly.
     */
    public class OutputWrapper
    {
        
        /**
         * output1 to output5 hold outputs 0 to 4 in order: output1 is the joined name, output2 and
         * output3 are the address lines, and output4 and output5 come from the country-and-town
         * line.
         */
        public java.lang.String output1;
        
        public java.lang.String output2;
        
        public java.lang.String output3;
        
        public java.lang.String output4;
        
        public java.lang.String output5;
        
        
        public OutputWrapper(Object[][] outputs) {
            
            // Each field takes the first value of its output, or null when that output array is
            // empty. The value must be a String, or the cast throws ClassCastException.
            output1 = (java.lang.String) (outputs[0].length > 0 ? outputs[0][0] : null);
            
            output2 = (java.lang.String) (outputs[1].length > 0 ? outputs[1][0] : null);
            
            output3 = (java.lang.String) (outputs[2].length > 0 ? outputs[2][0] : null);
            
            output4 = (java.lang.String) (outputs[3].length > 0 ? outputs[3][0] : null);
            
            output5 = (java.lang.String) (outputs[4].length > 0 ? outputs[4][0] : null);
            
        }
        
    }

}
