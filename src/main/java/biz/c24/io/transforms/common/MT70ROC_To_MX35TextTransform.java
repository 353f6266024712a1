/*
 * Pulls the text that follows "/ROC/" out of a payment-details value and returns at most its first
 * 35 characters as the single string output. The public transform(Object[][]) checks the required
 * inputs, builds the target array with init, delegates to the protected mapping transform and then
 * checks the outputs. The mapping resolves the "Line35x" content, joins instances 0 to 3, hands
 * the joined text to extractROC and truncates the result with SUBSTRING. extractROC runs
 * _extractROC once per argument combination and collapses the results to null, one object or a
 * list. main reads numbered input files, runs one batch transform and writes one file per result
 * row.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.presentation.Source;
import biz.c24.io.api.transform.JavaFunctionCodeException;
import biz.c24.io.api.transform.Transform;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.SimpleLayout;

/**
 * Extracts the /ROC/ reference from the details of payment into a text of at most 35 characters.
 *
 */
public class MT70ROC_To_MX35TextTransform extends Transform {

    /**
     * Instantiates a Transformation Object.
     */
    public MT70ROC_To_MX35TextTransform() {
        // One DetailsOfPayment input and one generic string output; these arrays fix slot 0 as the
        // only input and output index used by transform and main.
        super( 
        	new DataType[] {
				biz.c24.io.swift2015.DetailsOfPaymentCls.getInstance(),
            },  
        	
        	new DataType[] {
     			biz.c24.io.api.data.GenericStringDataType.getInstance(),
            }
        );

        // Every constructor marks input 0 as required, so checkRequiredInputs applies the same
        // rule whichever constructor built the object.
        setInputRequired(0, true);
    }

    /**
     * Declares the same data types as the no-argument constructor and also passes the caller's
     * element declarations to the superclass.
     */
    public MT70ROC_To_MX35TextTransform(Element[] inElementDecls, Element[] outElementDecls) {
        super( 
        	new DataType[] {
				biz.c24.io.swift2015.DetailsOfPaymentCls.getInstance(),
            },  
        	
        	new DataType[] {
        		biz.c24.io.api.data.GenericStringDataType.getInstance(),
            },
            
            inElementDecls,
            outElementDecls
        );
        setInputRequired(0, true);
    }

    /**
     * Lets a subclass supply its own data types while still keeping input 0 required.
     */
    protected MT70ROC_To_MX35TextTransform(DataType[] inputDataTypes, DataType[] outputDataTypes) {
        super(inputDataTypes, outputDataTypes);
        setInputRequired(0, true);
    }
    
    protected MT70ROC_To_MX35TextTransform(DataType[] inputDataTypes, DataType[] outputDataTypes,
        Element[] inputElements, Element[] outputElements) {
            
        super(inputDataTypes, outputDataTypes, inputElements, outputElements);
        setInputRequired(0, true);   
    }
        
    /**
     * Returns the name of the transformation
     */
    public String getName() {
        return "MT70ROC_To_MX35Text.tfd";
    }

    /**
     * Main method for running the transformation from a command line
     * @param args <input filename> <output filename>
     */
    public static void main(String[] args) {
        // Exactly an input path and an output path are expected; any other count prints the usage
        // line and returns without doing any work.
        if (args.length != 2) {
            System.out.println("Usage: java " + biz.c24.io.transforms.common.MT70ROC_To_MX35TextTransform.class.getSimpleName() + " <input 'Details of Payment' filename> <output 'String' filename>"); 
            return;
        }
        
        ConsoleAppender ca = new ConsoleAppender(new SimpleLayout());
        
        java.util.Set loggers = new java.util.HashSet();
        try {
		 biz.c24.io.transforms.common.MT70ROC_To_MX35TextTransform t = new biz.c24.io.transforms.common.MT70ROC_To_MX35TextTransform();
         loggers.add(t.getLog());
         
		 biz.c24.io.api.data.Element input1;
         // If input 0 lists element declarations, the first named class is loaded by reflection
         // and its static getInstance() supplies the element; otherwise the transform's current
         // input element is kept.
         t.setInput(0, input1 = (t.getPossibleInputElementDecls(0).length > 0) ? (biz.c24.io.api.data.Element)Class.forName(t.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : t.getInput(0));
         
         loggers.add(input1.getLog());
         biz.c24.io.api.data.Element output1;
         t.setOutput(0, output1 = (t.getPossibleOutputElementDecls(0).length > 0) ? (biz.c24.io.api.data.Element)Class.forName(t.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : t.getOutput(0));
         
         loggers.add(output1.getLog());
         
		 for (java.util.Iterator i = loggers.iterator(); i.hasNext();) {
       		org.apache.log4j.Logger log = (org.apache.log4j.Logger)i.next();
       		log.addAppender(ca);
       		// Level OFF silences every collected logger for the run, even though the console
       		// appender is attached.
       		log.setLevel(org.apache.log4j.Level.OFF);
       
	 	}
         
         System.out.println("Running...");
        
		 List input1List = new LinkedList();
         Object[][] result;
         Object[][] tarr = new Object[1][];
         
		 Source src1 = t.getInput(0).getModel().source();
         for (int i1 = 0;;i1++) {
            // Input names are numbered: for "in.txt", i1=0 reads "in.txt", i1=1 "in1.txt", i1=2
            // "in2.txt"; a name without a dot just gets the digit appended ("in" becomes "in1").
            // The loop stops at the first unreadable name, so a gap in the numbering ends the
            // batch.
            File inputFile = new File(i1 == 0 ? args[0] : (args[0].indexOf('.') == -1 ? args[0] + i1 : args[0].substring(0, args[0].lastIndexOf(".")) + i1 + args[0].substring(args[0].lastIndexOf("."))));
            if (!inputFile.canRead()) break;
         
			System.out.println("Reading '" + inputFile.getAbsolutePath() + "' ...");
            src1.setInputStream(new FileInputStream(inputFile));            
            try {
                Object obj = src1.readObject(input1);
                input1List.add(obj);
            } finally {
                // Closes the stream even when readObject throws; that exception then reaches the
                // outer catch, which prints it.
                src1.getInputStream().close();
            }
         }
  
		 // All parsed inputs form one column, so a single transform call handles the whole batch.
		 tarr[0] = input1List.toArray(new Object[input1List.size()]);
         input1List.clear();
        
	 	 result = t.transform(tarr);
                  
         for (int row = 0; row < result[0].length; row++) {
            // Output names use the same numbering as the inputs, one file per row of output 0.
            File outputFile = new File(row == 0 ? args[1] : (args[1].indexOf('.') == -1 ? args[1] + row : args[1].substring(0, args[1].lastIndexOf(".")) + row + args[1].substring(args[1].lastIndexOf("."))));
            System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
            Utils.writeFile(outputFile, ((biz.c24.io.api.data.SimpleDataType)biz.c24.io.api.data.GenericStringDataType.getInstance()).formatObject(result[0][row]));
         }
  
         System.out.println("Finished");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
         // The appender is removed from every logger whether or not the run failed.
         for (java.util.Iterator i = loggers.iterator(); i.hasNext();) ((org.apache.log4j.Logger)i.next()).removeAppender(ca);
        }
    }


    @Override
    public Object[][] transform(Object[][] src) throws ValidationException {
        checkRequiredInputs(src);
        // initialise the target array;
        Object[][] tgt = init(src);
        
        // transform top level
        
        tgt = transform(src, tgt);
        
      
        // Check top-level uptaken values
        checkRequiredOutputs(tgt);
        // return the result objects
      
        return tgt;
    }
 
    /**
     * Top Level Mapping Method
     *
     * Transformation to final output
     */
    protected Object[][] transform(Object[][] src, Object[][] tgt) throws ValidationException {
         // Fetches the Line35x content from input column 0; INSTANCE below picks individual lines
         // from it by index 0 to 3.
         Object prSrc0 = resolveElement(src[0], "Line35x", false);

         // join the first four lines and extract the /ROC/ reference from them
         Object prSrc8 = extractROC(new Object[] {
             CONCAT.f(
                 CONCAT.f(INSTANCE.f(prSrc0, new Integer(0)), INSTANCE.f(prSrc0, new Integer(1))),
                 CONCAT.f(INSTANCE.f(prSrc0, new Integer(2)), INSTANCE.f(prSrc0, new Integer(3))))
         });

         // Keeps characters 0 to 35 of the reference, so a 40-character reference loses its last
         // 5.
         Object prTgt0 = SUBSTRING.f(prSrc8, new Integer(0), new Integer(35));

         // arrayValue stores the truncated reference into output column 0.
         tgt[0] = arrayValue(tgt[0], prTgt0, false);

		return tgt;
    }

    /**
     * Convenience method for running the transformation from code
     * @param arg0 input 'Details of Payment' object(s)
     * @return output 'String' object(s)
     */
	
     public String transform(biz.c24.io.swift2015.DetailsOfPayment arg0) throws ValidationException {
         // Wraps the single argument as a one-row input column so the batch transform can be
         // reused.
         Object[][] t = new Object[1][];
         t[0] = new Object[] {  arg0 };

         t = transform(t);
			Object ot;
		 // Returns null when the transform produced no output row.
		 if (t.length > 0 && t[0].length > 0) {
            ot = t[0][0];
         } else {
            ot = null;
         }
         	
		 return (java.lang.String)ot;
    }

	 
	/**
	 * Returns the text after the first "/ROC/" up to the earliest later "/INV/", "/RFB/" or
	 * "/IPI/", or to the end when none follows; returns null for null text or text without
	 * "/ROC/". For example, "/ROC/ABC123/INV/9" gives "ABC123".
	 */
	private String _extractROC(String text) {
		if (null != text) {
			int rocStart = text.indexOf("/ROC/");
			if (0 <= rocStart) {
				String[] ipiBreaks = new String[] {
					"/INV/", "/RFB/", "/IPI/"
				}; 
				int endOfRoc = text.length();
				for (int i = ipiBreaks.length; i-- > 0;) {
					// The search starts just past the "/ROC/" marker, and the smallest position
					// found among the three codes becomes the end.
					int ipiBreakPosition = text.indexOf(ipiBreaks[i], rocStart + "/ROC/".length());
					// The 0 < test drops -1 (code not found); any found position lies at least
					// five characters past rocStart.
					if ((0 < ipiBreakPosition) && (ipiBreakPosition < endOfRoc)) {
						endOfRoc = ipiBreakPosition;
					}
				}
				return text.substring(rocStart + "/ROC/".length(), endOfRoc);
			}
		}
		return null;
	}
	
	
	public Object extractROC(Object[] parameters) {
		
        // combinations expands the parameters into argument lists, and _extractROC runs once per
        // list.
        List args = combinations(parameters);
        List instances1 = new LinkedList();
        
         
        for (Iterator i = args.iterator(); i.hasNext();) {
            List args1 = (List)i.next();
            Object result;
            try {
                Object arg01 = value(args1.get(0));
      
                result = _extractROC((java.lang.String)arg01);

            } catch (Throwable tex) {
        
                if (getLog().isEnabledFor(org.apache.log4j.Level.WARN))
                getLog().warn(new biz.c24.io.api.LogEntry(
                "JAVAMETHOD 'extractROC(text)'- exception: "+ tex.getMessage()));
        
                // Any failure, such as a non-String argument failing the cast, is logged at WARN
                // and rethrown wrapped, which stops the transform.
                throw new JavaFunctionCodeException("Java code of "+"JAVAMETHOD 'extractROC(text)' throws the exception", tex); 
            }
       
            instances1.add(result);
     	}
        
     	
        // A single result is returned unwrapped, none as null, and several as the list itself.
        if (instances1.size() == 1) {
            return instances1.get(0);
        } else if (instances1.size() == 0) {
            return null;
        } else {
            return instances1;
        }
	}

}
