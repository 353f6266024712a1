/*
 * Maps a party line and a name-and-address block into twelve string outputs, split into two groups
 * of six by whether the party identifier counts as a clearing system. The public transform checks
 * the inputs, has the base class build the output arrays, fills them in the protected overload and
 * then checks the outputs. That overload runs the nested IsClearingSystemTransform on the party
 * line and the registered postal-address transform on the name-and-address block. It then routes
 * each of the six postal values to outputs 0 to 5 or to outputs 6 to 11. The typed overload wraps
 * single objects and returns an OutputWrapper, and main drives the same path from files.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.BooleanDataType;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.presentation.Source;
import biz.c24.io.api.transform.Transform;
import biz.c24.io.swift2015.NameAndAddress;
import biz.c24.io.swift2015.NameAndAddressCls;
import biz.c24.io.swift2015.PartyLine1;
import biz.c24.io.swift2015.PartyLine1Cls;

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

/**
 * Input slot 0 takes a party line and slot 1 a name-and-address block, and all twelve output slots
 * are generic strings.
 */
public class MT_To_MXFinancialInstitutionNameAndAddressTransform extends Transform
{
    /**
     * Field initialisers run after the superclass constructor and before each constructor body, so
     * both sub-transforms exist when the register calls use them; IsClearingSystemTransform is an
     * inner class and so is bound to this instance.
     */
    public final IsClearingSystemTransform ISCLEARINGSYSTEM = new IsClearingSystemTransform();
    /**
     * Its multi-valued result is read by index 0 to 5 in the protected transform, so it must yield
     * at least six values.
     */
    public final MT_To_MXPostalAddressTransform MT_TO_MXPOSTALADDRESS = new MT_To_MXPostalAddressTransform();

    /**
     * Fixes the signature at two inputs and twelve string outputs; the order of these type arrays
     * defines the slot indexes used throughout transform and OutputWrapper.
     */
    public MT_To_MXFinancialInstitutionNameAndAddressTransform()
    {
        super(new DataType[]{PartyLine1Cls.getInstance(), NameAndAddressCls.getInstance()}, new DataType[]{GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance()});
        // Every constructor registers both sub-transforms, so they are available whichever
        // constructor a caller or subclass uses.
        register(ISCLEARINGSYSTEM);
        register(MT_TO_MXPOSTALADDRESS);
    }
    
    /**
     * Same fixed signature, plus element declarations that main later looks up per slot through
     * getPossibleInputElementDecls and getPossibleOutputElementDecls.
     */
    public MT_To_MXFinancialInstitutionNameAndAddressTransform(Element[] possibleInputElementDecls, Element[] possibleOutputElementDecls)
    {
        super(new DataType[]{PartyLine1Cls.getInstance(), NameAndAddressCls.getInstance()}, new DataType[]{GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance()}, possibleInputElementDecls, possibleOutputElementDecls);
        register(ISCLEARINGSYSTEM);
        register(MT_TO_MXPOSTALADDRESS);
    }
    
    /**
     * Lets a subclass supply its own types; the protected transform still indexes inputs 0 and 1
     * and outputs 0 to 11, so the arrays must keep at least those slots.
     */
    protected MT_To_MXFinancialInstitutionNameAndAddressTransform(DataType[] inputTypes, DataType[] outputTypes)
    {
        super(inputTypes, outputTypes);
        register(ISCLEARINGSYSTEM);
        register(MT_TO_MXPOSTALADDRESS);
    }
    
    protected MT_To_MXFinancialInstitutionNameAndAddressTransform(DataType[] inputTypes, DataType[] outputTypes, Element[] possibleInputElementDecls, Element[] possibleOutputElementDecls)
    {
        super(inputTypes, outputTypes, possibleInputElementDecls, possibleOutputElementDecls);
        register(ISCLEARINGSYSTEM);
        register(MT_TO_MXPOSTALADDRESS);
    }
    
    /**
     * Returns a fixed name ending in .tfd, unlike the nested transform, which returns a bare
     * label.
     */
    public String getName()
    {
        return "MT_To_MXFinancialInstitutionNameAndAddress.tfd";
    }
    
    /**
     * Command-line driver: arguments 0 and 1 name the two input files and arguments 2 to 13 name
     * one output file per output slot; any other argument count only prints the usage line.
     */
    public static void main(String[] args)
    {
        if(args.length == 14)
        {
            // One console appender is shared by every logger gathered below and detached again in
            // the finally block.
            ConsoleAppender appender = new ConsoleAppender(new SimpleLayout());
            // A set, so a logger shared by several elements gets the appender and level change
            // only once.
            Set loggers = new HashSet();
            try
            {
                Transform t = new MT_To_MXFinancialInstitutionNameAndAddressTransform();
                loggers.add(t.getLog());
                Element input0 = null;
                // When the transform declares element names for the slot, the first name is loaded
                // by reflection and the result of its static getInstance becomes the input
                // element; otherwise the element already set on slot 0 is kept.
                t.setInput(0, input0 = (t.getPossibleInputElementDecls(0).length > 0 ? (Element)Class.forName(t.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null): t.getInput(0)));
                loggers.add(input0.getLog());
                Element input1 = null;
                t.setInput(1, input1 = (t.getPossibleInputElementDecls(1).length > 0 ? (Element)Class.forName(t.getPossibleInputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null): t.getInput(1)));
                loggers.add(input1.getLog());
                Element outputE0 = null;
                // Output slots use the same lookup, one per slot from 0 to 11, so each output
                // element's logger can also be gathered and silenced.
                t.setOutput(0, outputE0 = (t.getPossibleOutputElementDecls(0).length > 0 ? (Element)Class.forName(t.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null): t.getOutput(0)));
                loggers.add(outputE0.getLog());
                Element outputE1 = null;
                t.setOutput(1, outputE1 = (t.getPossibleOutputElementDecls(1).length > 0 ? (Element)Class.forName(t.getPossibleOutputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null): t.getOutput(1)));
                loggers.add(outputE1.getLog());
                Element outputE2 = null;
                t.setOutput(2, outputE2 = (t.getPossibleOutputElementDecls(2).length > 0 ? (Element)Class.forName(t.getPossibleOutputElementDecls(2)[0]).getMethod("getInstance", null).invoke(null, null): t.getOutput(2)));
                loggers.add(outputE2.getLog());
                Element outputE3 = null;
                t.setOutput(3, outputE3 = (t.getPossibleOutputElementDecls(3).length > 0 ? (Element)Class.forName(t.getPossibleOutputElementDecls(3)[0]).getMethod("getInstance", null).invoke(null, null): t.getOutput(3)));
                loggers.add(outputE3.getLog());
                Element outputE4 = null;
                t.setOutput(4, outputE4 = (t.getPossibleOutputElementDecls(4).length > 0 ? (Element)Class.forName(t.getPossibleOutputElementDecls(4)[0]).getMethod("getInstance", null).invoke(null, null): t.getOutput(4)));
                loggers.add(outputE4.getLog());
                Element outputE5 = null;
                t.setOutput(5, outputE5 = (t.getPossibleOutputElementDecls(5).length > 0 ? (Element)Class.forName(t.getPossibleOutputElementDecls(5)[0]).getMethod("getInstance", null).invoke(null, null): t.getOutput(5)));
                loggers.add(outputE5.getLog());
                Element outputE6 = null;
                t.setOutput(6, outputE6 = (t.getPossibleOutputElementDecls(6).length > 0 ? (Element)Class.forName(t.getPossibleOutputElementDecls(6)[0]).getMethod("getInstance", null).invoke(null, null): t.getOutput(6)));
                loggers.add(outputE6.getLog());
                Element outputE7 = null;
                t.setOutput(7, outputE7 = (t.getPossibleOutputElementDecls(7).length > 0 ? (Element)Class.forName(t.getPossibleOutputElementDecls(7)[0]).getMethod("getInstance", null).invoke(null, null): t.getOutput(7)));
                loggers.add(outputE7.getLog());
                Element outputE8 = null;
                t.setOutput(8, outputE8 = (t.getPossibleOutputElementDecls(8).length > 0 ? (Element)Class.forName(t.getPossibleOutputElementDecls(8)[0]).getMethod("getInstance", null).invoke(null, null): t.getOutput(8)));
                loggers.add(outputE8.getLog());
                Element outputE9 = null;
                t.setOutput(9, outputE9 = (t.getPossibleOutputElementDecls(9).length > 0 ? (Element)Class.forName(t.getPossibleOutputElementDecls(9)[0]).getMethod("getInstance", null).invoke(null, null): t.getOutput(9)));
                loggers.add(outputE9.getLog());
                Element outputE10 = null;
                t.setOutput(10, outputE10 = (t.getPossibleOutputElementDecls(10).length > 0 ? (Element)Class.forName(t.getPossibleOutputElementDecls(10)[0]).getMethod("getInstance", null).invoke(null, null): t.getOutput(10)));
                loggers.add(outputE10.getLog());
                Element outputE11 = null;
                t.setOutput(11, outputE11 = (t.getPossibleOutputElementDecls(11).length > 0 ? (Element)Class.forName(t.getPossibleOutputElementDecls(11)[0]).getMethod("getInstance", null).invoke(null, null): t.getOutput(11)));
                loggers.add(outputE11.getLog());
                // Attaches the appender but sets every level to OFF, so library logging stays
                // quiet and only the progress lines printed by main appear.
                for(Iterator it = loggers.iterator(); it.hasNext();)
                {
                    Logger l = (Logger)it.next();
                    l.addAppender(appender);
                    l.setLevel(Level.OFF);
                }
                System.out.println("Running...");
                // Objects read from the first numbered file set collect here and become the column
                // inputs[0] handed to transform.
                List ins0 = new LinkedList();
                Object[][] inputs = new Object[2][];
                // The input element's model supplies one source that is reused for every file,
                // getting a fresh stream each time.
                Source source0 = t.getInput(0).getModel().source();
                // Unbounded loop: it reads numbered files until the first one that cannot be read,
                // so a gap in the numbering ends the input set.
                for(int i = 0;; i++)
                {
                    // Derives the i-th file name: index 0 is the argument itself, later indexes
                    // insert i before the last dot or append it when there is no dot; for example
                    // in.txt gives in.txt, in1.txt, in2.txt and data gives data, data1, data2.
                    File f = new File(i == 0 ? args[0] : (args[0].indexOf('.') == -1 ? (args[0] + i) : (args[0].substring(0, args[0].lastIndexOf(".")) + i + args[0].substring(args[0].lastIndexOf(".")))));
                    if(f.canRead())
                    {
                        System.out.println("Reading '" + f.getAbsolutePath() + "' ...");
                        source0.setInputStream(new FileInputStream(f));
                        try
                        {
                            ins0.add(source0.readObject(input0));
                        }
                        finally
                        {
                            // Closing in finally releases the file even when readObject throws;
                            // that exception still ends the run through the outer catch.
                            source0.getInputStream().close();
                        }
                    }
                    else
                        break;
                }
                // If args[0] names an unreadable file the loop breaks at once and inputs[0] is an
                // empty array, which checkRequiredInputs then sees.
                inputs[0] = ins0.toArray(new Object[ins0.size()]);
                ins0.clear();
                List ins1 = new LinkedList();
                // The second input follows the same numbered-file rule, driven by args[1].
                Source source1 = t.getInput(1).getModel().source();
                for(int i = 0;; i++)
                {
                    File f = new File(i == 0 ? args[1] : (args[1].indexOf('.') == -1 ? (args[1] + i) : (args[1].substring(0, args[1].lastIndexOf(".")) + i + args[1].substring(args[1].lastIndexOf(".")))));
                    if(f.canRead())
                    {
                        System.out.println("Reading '" + f.getAbsolutePath() + "' ...");
                        source1.setInputStream(new FileInputStream(f));
                        try
                        {
                            ins1.add(source1.readObject(input1));
                        }
                        finally
                        {
                            source1.getInputStream().close();
                        }
                    }
                    else
                        break;
                }
                inputs[1] = ins1.toArray(new Object[ins1.size()]);
                ins1.clear();
                // One call maps every read object set; each outputs[k] may hold any number of
                // values, including none.
                Object[][] outputs = t.transform(inputs);
                // Output slot k is written to files named from args[k + 2] with the same numbering
                // rule, one file per value; an empty slot writes no file.
                for(int i = 0; i < outputs[0].length; i++)
                {
                    File f = new File(i == 0 ? args[2] : (args[2].indexOf('.') == -1 ? (args[2] + i) : (args[2].substring(0, args[2].lastIndexOf(".")) + i + args[2].substring(args[2].lastIndexOf(".")))));
                    System.out.println("Writing '" + f.getAbsolutePath() + "' ...");
                    // Each value is formatted through the generic string type before it is
                    // written.
                    Utils.writeFile(f, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputs[0][i]));
                }
                for(int i = 0; i < outputs[1].length; i++)
                {
                    File f = new File(i == 0 ? args[3] : (args[3].indexOf('.') == -1 ? (args[3] + i) : (args[3].substring(0, args[3].lastIndexOf(".")) + i + args[3].substring(args[3].lastIndexOf(".")))));
                    System.out.println("Writing '" + f.getAbsolutePath() + "' ...");
                    Utils.writeFile(f, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputs[1][i]));
                }
                for(int i = 0; i < outputs[2].length; i++)
                {
                    File f = new File(i == 0 ? args[4] : (args[4].indexOf('.') == -1 ? (args[4] + i) : (args[4].substring(0, args[4].lastIndexOf(".")) + i + args[4].substring(args[4].lastIndexOf(".")))));
                    System.out.println("Writing '" + f.getAbsolutePath() + "' ...");
                    Utils.writeFile(f, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputs[2][i]));
                }
                for(int i = 0; i < outputs[3].length; i++)
                {
                    File f = new File(i == 0 ? args[5] : (args[5].indexOf('.') == -1 ? (args[5] + i) : (args[5].substring(0, args[5].lastIndexOf(".")) + i + args[5].substring(args[5].lastIndexOf(".")))));
                    System.out.println("Writing '" + f.getAbsolutePath() + "' ...");
                    Utils.writeFile(f, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputs[3][i]));
                }
                for(int i = 0; i < outputs[4].length; i++)
                {
                    File f = new File(i == 0 ? args[6] : (args[6].indexOf('.') == -1 ? (args[6] + i) : (args[6].substring(0, args[6].lastIndexOf(".")) + i + args[6].substring(args[6].lastIndexOf(".")))));
                    System.out.println("Writing '" + f.getAbsolutePath() + "' ...");
                    Utils.writeFile(f, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputs[4][i]));
                }
                for(int i = 0; i < outputs[5].length; i++)
                {
                    File f = new File(i == 0 ? args[7] : (args[7].indexOf('.') == -1 ? (args[7] + i) : (args[7].substring(0, args[7].lastIndexOf(".")) + i + args[7].substring(args[7].lastIndexOf(".")))));
                    System.out.println("Writing '" + f.getAbsolutePath() + "' ...");
                    Utils.writeFile(f, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputs[5][i]));
                }
                for(int i = 0; i < outputs[6].length; i++)
                {
                    File f = new File(i == 0 ? args[8] : (args[8].indexOf('.') == -1 ? (args[8] + i) : (args[8].substring(0, args[8].lastIndexOf(".")) + i + args[8].substring(args[8].lastIndexOf(".")))));
                    System.out.println("Writing '" + f.getAbsolutePath() + "' ...");
                    Utils.writeFile(f, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputs[6][i]));
                }
                for(int i = 0; i < outputs[7].length; i++)
                {
                    File f = new File(i == 0 ? args[9] : (args[9].indexOf('.') == -1 ? (args[9] + i) : (args[9].substring(0, args[9].lastIndexOf(".")) + i + args[9].substring(args[9].lastIndexOf(".")))));
                    System.out.println("Writing '" + f.getAbsolutePath() + "' ...");
                    Utils.writeFile(f, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputs[7][i]));
                }
                for(int i = 0; i < outputs[8].length; i++)
                {
                    File f = new File(i == 0 ? args[10] : (args[10].indexOf('.') == -1 ? (args[10] + i) : (args[10].substring(0, args[10].lastIndexOf(".")) + i + args[10].substring(args[10].lastIndexOf(".")))));
                    System.out.println("Writing '" + f.getAbsolutePath() + "' ...");
                    Utils.writeFile(f, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputs[8][i]));
                }
                for(int i = 0; i < outputs[9].length; i++)
                {
                    File f = new File(i == 0 ? args[11] : (args[11].indexOf('.') == -1 ? (args[11] + i) : (args[11].substring(0, args[11].lastIndexOf(".")) + i + args[11].substring(args[11].lastIndexOf(".")))));
                    System.out.println("Writing '" + f.getAbsolutePath() + "' ...");
                    Utils.writeFile(f, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputs[9][i]));
                }
                for(int i = 0; i < outputs[10].length; i++)
                {
                    File f = new File(i == 0 ? args[12] : (args[12].indexOf('.') == -1 ? (args[12] + i) : (args[12].substring(0, args[12].lastIndexOf(".")) + i + args[12].substring(args[12].lastIndexOf(".")))));
                    System.out.println("Writing '" + f.getAbsolutePath() + "' ...");
                    Utils.writeFile(f, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputs[10][i]));
                }
                // The last slot, output 11, maps to args[13]; the offset of two between slot and
                // argument holds in all twelve write loops.
                for(int i = 0; i < outputs[11].length; i++)
                {
                    File f = new File(i == 0 ? args[13] : (args[13].indexOf('.') == -1 ? (args[13] + i) : (args[13].substring(0, args[13].lastIndexOf(".")) + i + args[13].substring(args[13].lastIndexOf(".")))));
                    System.out.println("Writing '" + f.getAbsolutePath() + "' ...");
                    Utils.writeFile(f, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputs[11][i]));
                }
                System.out.println("Finished");
            }
            catch(Exception e)
            {
                // Any failure in reading, transforming or writing is printed and main returns
                // normally; files already written stay on disk.
                e.printStackTrace();
            }
            finally
            {
                // Removes the shared appender from each gathered logger even after a failure, so
                // those loggers keep no extra console output once main ends.
                for(Iterator it = loggers.iterator(); it.hasNext();)
                    ((Logger)it.next()).removeAppender(appender);
            }
        }
        else
        {
            // Lists the fourteen arguments in slot order: two inputs, then twelve string outputs.
            System.out.println("Usage: java MT_To_MXFinancialInstitutionNameAndAddressTransform <input 'Party line1' filename> <input 'Name and Address' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename>");
        }
    }
    
    /**
     * Runs in a fixed order: required inputs are checked, init builds the output arrays from the
     * inputs, the protected overload fills them, and then the required outputs are checked.
     */
    public Object[][] transform (Object[][] inArr)
        throws ValidationException
    {
        checkRequiredInputs(inArr);
        Object[][] outArr = init(inArr);
        outArr = transform(inArr, outArr);
        checkRequiredOutputs(outArr);
        return outArr;
    }
    
    /**Implementation for 'Financial Institution Name And Address'
     */
    protected Object[][] transform(Object[][] inArr, Object[][] outArr)
        throws ValidationException
    {
        // The whole input column for slot 0 is wrapped as the single input of the nested
        // transform, so the clearing-system test sees the party line values.
        Object[] clearingSystemInputs = new Object[]{inArr[0]};/*Party line1*/
        // Takes output 0 of IsClearingSystemTransform, a boolean; the EXISTS check below covers
        // the case where this result is absent.
        Object isClearingSystem = transform(ISCLEARINGSYSTEM, clearingSystemInputs, 0, null);
        Object clearingSystemExists = EXISTS.f(isClearingSystem);
        // An absent result makes the AND false, so notClearingSystem becomes true; a missing
        // result and a false result therefore both route postal values to outputs 0 to 5.
        Object notClearingSystem = NOT.f(AND.f(clearingSystemExists, isClearingSystem));
        Object nameAndAddress = inArr[1];/*Name and Address*/
        // Expands the name-and-address block into postal values read below by index 0 to 5; index
        // 3 also drives the conditions for outputs 0 and 6.
        Object[] postalAddress = multiTransform(MT_TO_MXPOSTALADDRESS, new Object[]{nameAndAddress}, null);
        Object postalField3Exists = EXISTS.f(postalAddress[3]);
        // Null is the branch every IF below takes when its condition fails.
        Object noValue = null;
        // Line35x is read directly from the name-and-address input, bypassing the postal
        // transform.
        Object line35x = resolveElement(inArr[1], "Line35x", false);
        // Output 0 needs both conditions, not a clearing system and postal value 3 present; a
        // non-clearing party with postal value 3 missing leaves output 0 at noValue while outputs
        // 1 to 5 still receive their values.
        Object value0 = IF.f(AND.f(notClearingSystem, postalField3Exists), postalAddress[0], noValue, GenericStringDataType.getInstance());
        // Outputs 1 to 5 copy postal values 1 to 5 on the non-clearing path, one index to one
        // slot.
        Object value1 = IF.f(notClearingSystem, postalAddress[1], noValue, GenericStringDataType.getInstance());
        Object value2 = IF.f(notClearingSystem, postalAddress[2], noValue, GenericStringDataType.getInstance());
        Object value3 = IF.f(notClearingSystem, postalAddress[3], noValue, GenericStringDataType.getInstance());
        Object value4 = IF.f(notClearingSystem, postalAddress[4], noValue, GenericStringDataType.getInstance());
        Object value5 = IF.f(notClearingSystem, postalAddress[5], noValue, GenericStringDataType.getInstance());
        // Output 6 merges two independent picks: Line35x when postal value 3 is missing, and
        // postal value 0 when the party is a clearing system; with a clearing party and postal
        // value 3 missing, both picks are present and joined by UNION.
        Object value6 = UNION.f(IF.f(NOT.f(postalField3Exists), line35x, noValue, GenericStringDataType.getInstance()), IF.f(isClearingSystem, postalAddress[0], noValue, GenericStringDataType.getInstance()));
        // Outputs 7 to 11 mirror outputs 1 to 5 on the clearing-system path, so for a true or
        // false result each of postal values 1 to 5 feeds only one side.
        Object value7 = IF.f(isClearingSystem, postalAddress[1], noValue, GenericStringDataType.getInstance());
        Object value8 = IF.f(isClearingSystem, postalAddress[2], noValue, GenericStringDataType.getInstance());
        Object value9 = IF.f(isClearingSystem, postalAddress[3], noValue, GenericStringDataType.getInstance());
        Object value10 = IF.f(isClearingSystem, postalAddress[4], noValue, GenericStringDataType.getInstance());
        Object value11 = IF.f(isClearingSystem, postalAddress[5], noValue, GenericStringDataType.getInstance());
        // Stores each value into its output array; slot order here matches the twelve output types
        // declared in the constructor and the fields of OutputWrapper.
        outArr[0] = arrayValue(outArr[0], value0, false);
        outArr[1] = arrayValue(outArr[1], value1, false);
        outArr[2] = arrayValue(outArr[2], value2, false);
        outArr[3] = arrayValue(outArr[3], value3, false);
        outArr[4] = arrayValue(outArr[4], value4, false);
        outArr[5] = arrayValue(outArr[5], value5, false);
        outArr[6] = arrayValue(outArr[6], value6, false);
        outArr[7] = arrayValue(outArr[7], value7, false);
        outArr[8] = arrayValue(outArr[8], value8, false);
        outArr[9] = arrayValue(outArr[9], value9, false);
        outArr[10] = arrayValue(outArr[10], value10, false);
        outArr[11] = arrayValue(outArr[11], value11, false);
        return outArr;
    }
    
    /**
     * Wraps each typed argument as a one-element column, runs the fully checked transform and
     * returns the first value of each output slot.
     */
    public OutputWrapper transform( PartyLine1 input0, NameAndAddress input1 )
        throws ValidationException
    {
        Object[][] ins = new Object[2][];
        ins[0] = new Object[]{input0};
        ins[1] = new Object[]{input1};
        Object[][] outputs = transform(ins);
        return new OutputWrapper(outputs);
    }
    
    /**
     * Field outputN holds slot N minus 1; for example output7 is slot 6, the merged Line35x and
     * clearing-system value.
     */
    public class OutputWrapper
    {
        public String output1;
        public String output2;
        public String output3;
        public String output4;
        public String output5;
        public String output6;
        public String output7;
        public String output8;
        public String output9;
        public String output10;
        public String output11;
        public String output12;
        
        public OutputWrapper(Object[][] arr)
        {
            // Only the first value of each slot is kept: an empty slot gives null, and any further
            // values are dropped.
            output1 = (String)(arr[0].length > 0 ? arr[0][0] : null);
            output2 = (String)(arr[1].length > 0 ? arr[1][0] : null);
            output3 = (String)(arr[2].length > 0 ? arr[2][0] : null);
            output4 = (String)(arr[3].length > 0 ? arr[3][0] : null);
            output5 = (String)(arr[4].length > 0 ? arr[4][0] : null);
            output6 = (String)(arr[5].length > 0 ? arr[5][0] : null);
            output7 = (String)(arr[6].length > 0 ? arr[6][0] : null);
            output8 = (String)(arr[7].length > 0 ? arr[7][0] : null);
            output9 = (String)(arr[8].length > 0 ? arr[8][0] : null);
            output10 = (String)(arr[9].length > 0 ? arr[9][0] : null);
            output11 = (String)(arr[10].length > 0 ? arr[10][0] : null);
            output12 = (String)(arr[11].length > 0 ? arr[11][0] : null);
        }
    }
    
    /**
     * Nested transform with one party-line input and one boolean output, used by the outer mapping
     * to choose which six outputs receive the postal values.
     */
    public class IsClearingSystemTransform
        extends Transform
    {
        public IsClearingSystemTransform()
        {
            super(new DataType[]{PartyLine1Cls.getInstance()}, new DataType[]{BooleanDataType.getInstance()});
            // Marks the party line as required, so checkRequiredInputs in this transform checks
            // that it is supplied.
            setInputRequired(0, true);
        }
        
        public IsClearingSystemTransform(Element[] possibleInputElementDecls, Element[] possibleOutputElementDecls)
        {
            super(new DataType[]{PartyLine1Cls.getInstance()}, new DataType[]{BooleanDataType.getInstance()}, possibleInputElementDecls, possibleOutputElementDecls);
            setInputRequired(0, true);
        }
        
        protected IsClearingSystemTransform(DataType[] inputTypes, DataType[] outputTypes)
        {
            super(inputTypes, outputTypes);
            setInputRequired(0, true);
        }
        
        protected IsClearingSystemTransform(DataType[] inputTypes, DataType[] outputTypes, Element[] possibleInputElementDecls, Element[] possibleOutputElementDecls)
        {
            super(inputTypes, outputTypes, possibleInputElementDecls, possibleOutputElementDecls);
            setInputRequired(0, true);
        }
        
        public String getName()
        {
            return "IsClearingSystem";
        }
        
        /**
         * Same check, init, fill and check sequence as the outer transform.
         */
        public Object[][] transform (Object[][] inArr)
            throws ValidationException
        {
            checkRequiredInputs(inArr);
            Object[][] outArr = init(inArr);
            outArr = transform(inArr, outArr);
            checkRequiredOutputs(outArr);
            return outArr;
        }

        /**Implementation for 'IsClearingSystem'
         * True when the party identifier is '/RT//' followed by a code, or starts
         * with '/' but with neither '/RT' nor '/CH'.
         */
        protected Object[][] transform(Object[][] inArr, Object[][] outArr)
            throws ValidationException
        {
            // Only PartyIdentifier is read from the party line; every test below works on that one
            // value.
            Object identifier = resolveElement(inArr[0], "PartyIdentifier", false);
            // Worked cases: '/RT//ABC' has length 8, above 5, so it is true; '/RT//' alone has
            // length 5 and also starts with '/RT', so it is false; '/CH123' is false; '/XY12' is
            // true; 'ABC' is false because it has no leading slash.
            outArr[0] = arrayValue(outArr[0], OR.f(AND.f(STARTSWITH.f(identifier, "/RT//"), GREATERTHAN.f(LENGTH.f(identifier), new java.lang.Byte((byte)5))), AND.f(STARTSWITH.f(identifier, "/"), NOT.f(OR.f(STARTSWITH.f(identifier, "/RT"), STARTSWITH.f(identifier, "/CH"))))), false);
            return outArr;
        }
        
    }
    
}
