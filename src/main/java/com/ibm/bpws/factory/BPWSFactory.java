package com.ibm.bpws.factory;

import com.ibm.bpws.BPWSException;
import com.ibm.bpws.model.BPWSProcess;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * <code>BPWSFactory</code> acts as both a base class for all BPEL model element
 * factories and as an abstract factory for creating concrete factories for
 * specific implementations.
 */
public abstract class BPWSFactory
{
    private static final String PROPERTY_NAME = "com.ibm.bpws.factory.BPWSFactory";
    private static final String PROPERTY_FILE_NAME = "bpws.properties";
    private static final String DEFAULT_FACTORY_IMPL_NAME = "com.ibm.cs.bpws.factory.BPWSFactoryImpl";
    
    private static String fullPropertyFileName = null;
    
    /**
     * Create a new BPEL process.
     */
    public abstract BPWSProcess newBPWSProcess();
    
    /**
     * Create a new <code>BPWSFactory</code> instance.
     * 
     * To select the factory to create, the location of the factory implementation class is 
     * set via a system property, <code>com.ibm.bpws.factory.BPWSFactory</code>, or by a
     * <code>bpws.properties</code> file residing in the Java installation's lib directory,
     * using the same property name. If neither is set, a default IBM implementation is used.
     * 
     * @throws BPWSException Thrown if the <code>BPWSFactory</code> cannot be created.
     */
    public static BPWSFactory newInstance()
    throws BPWSException
    {
        String factoryImplName = findFactoryImplName();
        return newInstance(factoryImplName);  
    }
    
    /**
     * Create a new <code>BPWSFactory</code> instance, using the specified
     *  factory implementation class.
     *  
     *  @throws BPWSException Thrown if the <code>BPWSFactory</code> cannot be created.
     */
    public static BPWSFactory newInstance(String factoryImplName)
    throws BPWSException
    {
        // A null name comes only from a direct call, since findFactoryImplName always returns a
        // name.
        if (factoryImplName != null)
        {
            try
            {
                Class cl = Class.forName(factoryImplName);
                // The class needs an accessible no-argument constructor and must extend
                // BPWSFactory; a failed lookup, construction or cast is wrapped as
                // CONFIGURATION_ERROR.
                return (BPWSFactory) cl.newInstance();
            }
            catch (Exception e)
            {
                throw new BPWSException("CONFIGURATION_ERROR", "Problem instantiating factory implementation.", e);
            }
        }
        else
        {
            throw new BPWSException("CONFIGURATION_ERROR", "Unable to find name of factory implementation.");
        }
    }
    
    /**
     * Find the name of the factory implementation class.
     */
    private static String findFactoryImplName()
    {
        String factoryImplName = null;
        
        try
        {
            // A system property takes precedence over the properties file and the default; if
            // reading it is denied, the lookup falls through to the file.
            factoryImplName = System.getProperty(PROPERTY_NAME);
            if (factoryImplName != null)
                return factoryImplName;
        }
        catch (SecurityException se) { }
        
        // A missing or unreadable file, or one without the property, is ignored and the default
        // class name is used, so this method never returns null.
        String propFileName = getFullPropertyFileName();
        if (propFileName != null)
        {
            try
            {
                Properties properties = new Properties();
                File propFile = new File(propFileName);
                try (FileInputStream fis = new FileInputStream(propFile)) {
                    properties.load(fis);
                }
                factoryImplName = properties.getProperty(PROPERTY_NAME);
                if (factoryImplName != null)
                    return factoryImplName;
            }
            catch (IOException ioe) { }
        }
        
        factoryImplName = DEFAULT_FACTORY_IMPL_NAME;
        return factoryImplName;
    }
    
    /**
     * Return a fully-qualified file name for the BPWS property file.
     */
    private static String getFullPropertyFileName()
    {
        // The path is built once and cached; if reading java.home is denied it stays null and is
        // retried on the next call.
        if (fullPropertyFileName == null)
        {
            try
            {
                String javaHome = System.getProperty("java.home");
                // For example, a java.home of /opt/jdk on Unix gives /opt/jdk/lib/bpws.properties.
                fullPropertyFileName = javaHome + File.separator + "lib" + File.separator
                    + PROPERTY_FILE_NAME;
            }
            catch (SecurityException se) { }
        }
    
        return fullPropertyFileName;
    }
}
