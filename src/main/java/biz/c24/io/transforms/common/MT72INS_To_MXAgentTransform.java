/*
 * Takes a narrative, uses the nested MT72_To_MXTextTransform to get the text of its "/INS/"
 * instruction, and routes that text by whether it is an 8- or 11-character code found in the ISO
 * 9362 BIC list. Output 0 receives the text when isBIC gives true; output 1 receives it, cut to 70
 * characters, when it gives false; the output not chosen receives null. The nested transform is
 * created in an instance initializer and registered by each constructor. isBIC wraps _isBIC per
 * argument combination, OutputWrapper unpacks the first row of each output for the typed
 * convenience method, and main runs a batch from numbered files.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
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
 * Maps the /INS/ instruction of a narrative either to a BIC or to a text of at most 70 characters.
 *
 */
public class MT72INS_To_MXAgentTransform extends Transform {

    /**
     * Sub-transform called by the mapping method; final and created once per instance.
     */
    public final biz.c24.io.transforms.common.MT72_To_MXTextTransform MT72_TO_MXTEXT;
    
    {
         // The instance initializer runs after the superclass constructor and before each
         // constructor body, so the field is already set when register uses it.
         MT72_TO_MXTEXT = new biz.c24.io.transforms.common.MT72_To_MXTextTransform();
    }
    
    /**
     * Instantiates a Transformation Object.
     */
    public MT72INS_To_MXAgentTransform() {
        // One narrative input and two string outputs: slot 0 receives a BIC and slot 1 receives
        // free text.
        super( 
        	new DataType[] {
				biz.c24.io.swift2015.Narrative635xCls.getInstance()
            },  
        	
        	new DataType[] {
				biz.c24.io.api.data.GenericStringDataType.getInstance(),
				biz.c24.io.api.data.GenericStringDataType.getInstance()
            }
        );

        setInputRequired(0, true);
        
        		// Attaches the sub-transform to this transform; each constructor repeats this
        		// together with the required-input flag.
        		register(MT72_TO_MXTEXT);
        
    }

    public MT72INS_To_MXAgentTransform(Element[] inElementDecls, Element[] outElementDecls) {
        super( 
        	new DataType[] {
				biz.c24.io.swift2015.Narrative635xCls.getInstance()
            },  
        	
        	new DataType[] {
				biz.c24.io.api.data.GenericStringDataType.getInstance(),
				biz.c24.io.api.data.GenericStringDataType.getInstance()
            },
            
            inElementDecls,
            outElementDecls
        );
        setInputRequired(0, true);
        
        		register(MT72_TO_MXTEXT);
        
    }

    protected MT72INS_To_MXAgentTransform(DataType[] inputDataTypes, DataType[] outputDataTypes) {
        super(inputDataTypes, outputDataTypes);
        setInputRequired(0, true);
        
        		register(MT72_TO_MXTEXT);
        
    }
    
    protected MT72INS_To_MXAgentTransform(DataType[] inputDataTypes, DataType[] outputDataTypes,
        Element[] inputElements, Element[] outputElements) {
            
        super(inputDataTypes, outputDataTypes, inputElements, outputElements);
        setInputRequired(0, true);   
        
        		register(MT72_TO_MXTEXT);
        
    }
        
    /**
     * Returns the name of the transformation
     */
    public String getName() {
        return "MT72INS_To_MXAgent.tfd";
    }

    /**
     * Main method for running the transformation from a command line
     * @param args <input filename> <output filename> <output filename>
     */
    public static void main(String[] args) {
        // Three arguments are needed: the input path, then one path for each of the two outputs.
        if (args.length != 3) {
            System.out.println("Usage: java " + biz.c24.io.transforms.common.MT72INS_To_MXAgentTransform.class.getSimpleName() + " <input 'Narrative 6*35x' filename> <output 'String' filename> <output 'String' filename>"); 
            return;
        }
        
        ConsoleAppender ca = new ConsoleAppender(new SimpleLayout());
        
        java.util.Set loggers = new java.util.HashSet();
        try {
		 biz.c24.io.transforms.common.MT72INS_To_MXAgentTransform t = new biz.c24.io.transforms.common.MT72INS_To_MXAgentTransform();
         loggers.add(t.getLog());
         
		 biz.c24.io.api.data.Element input1;
         t.setInput(0, input1 = (t.getPossibleInputElementDecls(0).length > 0) ? (biz.c24.io.api.data.Element)Class.forName(t.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : t.getInput(0));
         
         loggers.add(input1.getLog());
         biz.c24.io.api.data.Element output1;
         t.setOutput(0, output1 = (t.getPossibleOutputElementDecls(0).length > 0) ? (biz.c24.io.api.data.Element)Class.forName(t.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : t.getOutput(0));
         
         loggers.add(output1.getLog());
         
		 biz.c24.io.api.data.Element output2;
         // Output 1 is resolved the same way as output 0, from its first declared element class or
         // else the current output element.
         t.setOutput(1, output2 = (t.getPossibleOutputElementDecls(1).length > 0) ? (biz.c24.io.api.data.Element)Class.forName(t.getPossibleOutputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null) : t.getOutput(1));
         
         loggers.add(output2.getLog());
         
		 for (java.util.Iterator i = loggers.iterator(); i.hasNext();) {
       		org.apache.log4j.Logger log = (org.apache.log4j.Logger)i.next();
       		log.addAppender(ca);
       		log.setLevel(org.apache.log4j.Level.OFF);
       
	 	}
         
         System.out.println("Running...");
        
		 List input1List = new LinkedList();
         Object[][] result;
         Object[][] tarr = new Object[1][];
         
		 Source src1 = t.getInput(0).getModel().source();
         for (int i1 = 0;;i1++) {
            // Numbered inputs as in the first output's naming: for "n.txt" the files read are
            // "n.txt", "n1.txt", "n2.txt" and so on, until the first unreadable one.
            File inputFile = new File(i1 == 0 ? args[0] : (args[0].indexOf('.') == -1 ? args[0] + i1 : args[0].substring(0, args[0].lastIndexOf(".")) + i1 + args[0].substring(args[0].lastIndexOf("."))));
            if (!inputFile.canRead()) break;
         
			System.out.println("Reading '" + inputFile.getAbsolutePath() + "' ...");
            src1.setInputStream(new FileInputStream(inputFile));            
            try {
                Object obj = src1.readObject(input1);
                input1List.add(obj);
            } finally {
                src1.getInputStream().close();
            }
         }
  
		 tarr[0] = input1List.toArray(new Object[input1List.size()]);
         input1List.clear();
        
	 	 result = t.transform(tarr);
                  
         // Rows of output 0 go to files named from args[1], numbered like the inputs.
         for (int row = 0; row < result[0].length; row++) {
            File outputFile = new File(row == 0 ? args[1] : (args[1].indexOf('.') == -1 ? args[1] + row : args[1].substring(0, args[1].lastIndexOf(".")) + row + args[1].substring(args[1].lastIndexOf("."))));
            System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
            Utils.writeFile(outputFile, ((biz.c24.io.api.data.SimpleDataType)biz.c24.io.api.data.GenericStringDataType.getInstance()).formatObject(result[0][row]));
         }
    
		// Rows of output 1 go to files named from args[2]; each column is written separately, so
		// their row counts need not match.
		for (int row = 0; row < result[1].length; row++) {
            File outputFile = new File(row == 0 ? args[2] : (args[2].indexOf('.') == -1 ? args[2] + row : args[2].substring(0, args[2].lastIndexOf(".")) + row + args[2].substring(args[2].lastIndexOf("."))));
            System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
            Utils.writeFile(outputFile, ((biz.c24.io.api.data.SimpleDataType)biz.c24.io.api.data.GenericStringDataType.getInstance()).formatObject(result[1][row]));
         }
  
         System.out.println("Finished");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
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
         // text of the /INS/ instruction in the narrative
         Object prSrc0 = transform(MT72_TO_MXTEXT, new Object[] {TOSTRING.f(src[0]), "/INS/", new Integer(-6)}, 0,
                 null);
         // prSrc0 holds the instruction text from the sub-transform; isBIC turns it into
         // Boolean.TRUE or Boolean.FALSE, or a list if combinations yields several argument sets.
         Object prSrc1 = isBIC(new Object[] {prSrc0});
         // Null is the alternative value passed to IF, so whichever output is not chosen receives
         // null.
         Object prSrc2 = null;

         // a valid BIC goes to the first output, any other text to the second
         tgt[0] = arrayValue(tgt[0], IF.f(prSrc1, prSrc0, prSrc2, GenericStringDataType.getInstance()), false);
         // NOT inverts the flag, so the text lands here only when it is not a BIC; a 100-character
         // text keeps its first 70 characters.
         tgt[1] = arrayValue(tgt[1],
                 SUBSTRING.f(IF.f(NOT.f(prSrc1), prSrc0, prSrc2, GenericStringDataType.getInstance()),
                 new Integer(0), new Integer(70)), false);

		return tgt;
    }

    /**
     * Convenience method for running the transformation from code
     * @param arg0 input 'Narrative 6*35x' object(s)
     * @return output 'String' object(s)
     */
	
     public OutputWrapper transform(biz.c24.io.swift2015.Narrative635x arg0) throws ValidationException {
         // Wraps the argument as a one-row input column for the batch transform.
         Object[][] t = new Object[1][];
         t[0] = new Object[] {  arg0 };

         t = transform(t);
			// OutputWrapper reads the first row of each of the two output columns.
			OutputWrapper helper = new OutputWrapper(t);
		
		 return helper;
    }

	
	/**
	 * Inner class giving typed access to the first value of output 0 and output 1, each null when
	 * its column is empty.
	 */
	public class OutputWrapper {
		
        public OutputWrapper(Object[][] res){
			
               // The casts assume both output columns hold strings; res must have at least two
               // columns or this indexing throws.
               output1 = (java.lang.String)
				(res[0].length > 0 ? res[0][0] : null);
			
 			
               output2 = (java.lang.String)
				(res[1].length > 0 ? res[1][0] : null);
			
 			
		}
		public java.lang.String output1; 
		public java.lang.String output2; 
	}
	 
	/**
	 * Only lengths 8 and 11 can match. An 8-character code matches when any listed BIC starts with
	 * it, so "ABCDEFGH" matches a listed "ABCDEFGHXXX"; an 11-character code must equal a listed
	 * value exactly. A null code throws at code.length().
	 */
	private boolean _isBIC(String code) {
		if(11 != code.length() && 8 != code.length()){
			return false;
		} 
		// The full BIC list is fetched and scanned linearly, from last entry to first, on every
		// call.
		String[] arrayBIC = biz.c24.io.api.data.ISO9362BICValidator.getBICValues();
		if(8 == code.length()){
			for(int i = arrayBIC.length;i-->0;){
				if(arrayBIC[i].startsWith(code)){
					return true;	
				}
			}
		}else if(11 == code.length()){
			for(int i = arrayBIC.length;i-->0;){
				if(arrayBIC[i].equals(code)){
					return true;	
				}
			}
		}
		return false;
	}

	public Object isBIC(Object[] parameters) {
		
        List args = combinations(parameters);
        List instances2 = new LinkedList();
        
         
        for (Iterator i = args.iterator(); i.hasNext();) {
            List args1 = (List)i.next();
            Object result;
            try {
                Object arg02 = value(args1.get(0));
      
                // The boolean is boxed so that IF and NOT in the mapping method can consume it as
                // an object.
                result = _isBIC((java.lang.String)arg02)?java.lang.Boolean.TRUE:java.lang.Boolean.FALSE;

            } catch (Throwable tex) {
        
                if (getLog().isEnabledFor(org.apache.log4j.Level.WARN))
                getLog().warn(new biz.c24.io.api.LogEntry(
                "JAVAMETHOD 'isBIC(code)'- exception: "+ tex.getMessage()));
        
                // A non-String argument fails the cast and a null one fails the length check in
                // _isBIC; either failure is logged at WARN and rethrown wrapped.
                throw new JavaFunctionCodeException("Java code of "+"JAVAMETHOD 'isBIC(code)' throws the exception", tex); 
            }
       
            instances2.add(result);
     	}
        
     	
        // A single result is returned unwrapped, none as null, and several as the list itself.
        if (instances2.size() == 1) {
            return instances2.get(0);
        } else if (instances2.size() == 0) {
            return null;
        } else {
            return instances2;
        }
	}

}
