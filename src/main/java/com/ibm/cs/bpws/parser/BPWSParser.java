package com.ibm.cs.bpws.parser;

import com.ibm.bpws.model.BPWSProcess;
import com.ibm.cs.bpws.model.BPWSProcessImpl;
import com.ibm.cs.bpws.runtime.BPWSRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * The main entry point for accessing the BPWS Parsing functionality of BPWS4J.
 *
 */
public class BPWSParser {

  /**
   * All parser debug output goes to the "bpws.parser" category.
   */
  private static Logger parserLogger = Logger.getLogger("bpws.parser");

  /**
   * Starts as true. It only decides whether readBPWS(URL, URL) logs the document it is fetching.
   */
  private static boolean verbose = true;

  /**
   * Built on the first call to readBPWS(URL, DOMSource) and reused by every later call, one call
   * at a time. Each call sets the "process" parameter on this one instance just before
   * transforming.
   */
  private static Transformer transformer;

  /**
   * Parse an XML document from the given input source.
   */
  private static Document getDocument(InputSource source,
                                      String parserType) throws BPWSRuntimeException {
    Document doc;
    DocumentBuilderFactory factory;
    DocumentBuilder builder;

    factory = DocumentBuilderFactory.newInstance();
    // Namespace awareness keeps prefixed element names and their namespace URIs apart in the
    // resulting DOM.
    factory.setNamespaceAware(true);
    factory.setValidating(false);
    try {
      // Stops the parser from loading external general and parameter entities. A parser that
      // rejects either feature throws here, and parsing goes ahead with that parser's defaults.
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }
    catch (ParserConfigurationException pce) {
      // the parser does not support these features
    }
    try {
      builder = factory.newDocumentBuilder();
      doc = builder.parse(source);
      return doc;
    }
    catch (Throwable gross) {
      // Any failure from builder creation or parsing is wrapped, Errors included. parserType
      // serves only as a label in the message.
      throw new BPWSRuntimeException("BPWSParser: Problem parsing '" +
                    parserType + "':" + gross.getMessage(),
                    gross);
    }
  }

  /**
   * Get the flag for logging/debugging output
   * @return boolean True if verbose output is turned on.
   */
  public static boolean getVerbose() {
    return ( BPWSParser.verbose );
  }

  /**
   * main function for testing the parser, reads a BPWS process and outputs it
   * for validation purposes
   *
   * @param args String[] command-line arguments
   * @throws Exception
   */
  public static void main(String[] args) throws Exception {
    BPWSProcess process;

    // Exactly one argument is expected: a file path, which is turned into a file: URL with no
    // context URL.
    if (args.length != 1) {
      System.err.println("Usage: " + BPWSParser.class.getName()
          + " filename");
      System.exit(1);
    }
    process = readBPWS(null, new URL("file", null, args[0]));
    try {
      // Prints the process while tracking lines, then lists the line on which each printed object
      // landed.
      Printer.LineTracker lineTracker = Printer.createLineTracker();
      Printer.printProcess(process, new PrintWriter(System.out), lineTracker);
      Map lineNumberMap = lineTracker.getLineNumberMap();
      Iterator i = lineNumberMap.keySet().iterator();
      while (i.hasNext()) {
        Object object = i.next();
        System.out.println("Object " + object + " is on line number " +
                           lineNumberMap.get(object));
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    System.err.println();
  }

  /**
   * Read in a BPWS process description from the designated InputStream.
   * @param bpwsStream The InputStream to read the description document from.
   * @return BPWSProcess The in-memory object representation of the
   * document.
   * @exception BPWSRuntimeException
   */
  public static BPWSProcess readBPWS(InputStream bpwsStream) throws BPWSRuntimeException {
    // Read in BPWS document from stream as a Document. The parser decodes the bytes by the
    // document's own encoding declaration.
    InputSource source = new InputSource(bpwsStream);
    // "BPWSStream" only labels parse errors from this entry point.
    Document doc = getDocument(source, "BPWSStream");

    // Process as a DOM Document
    return ( readBPWS(null, new DOMSource(doc)) );
  }

  /**
   * Read BPWS from a given URL.
   *
   * @param contextURL Context URL for the BPWS
   * @param bpwsURL URL to read BPWS from
   * @return <code>BPWSProcess</code> A process instance representing the BPWS
   * @throws BPWSRuntimeException
   */
  public static BPWSProcess readBPWS(URL contextURL, URL bpwsURL) throws
      BPWSRuntimeException {
    // Open stream and read in BPWS descriptions from given location.
    if ( verbose ) {
      // contextURL appears only in this message. It plays no other part in loading the document.
      parserLogger.debug("Retrieving document at '" + bpwsURL + "'" +
                   ( contextURL == null ? "." : ", relative to '" +
                                contextURL + "'."));
    }
    // Parse failures are already wrapped by getDocument, so only I/O errors from reading the URL
    // are caught here.
    try (InputStream in = bpwsURL.openStream()) {
      // Get the source as XML Source; it is closed once parsed, and the parser decodes it.
      InputSource source = new InputSource(in);
      Document doc = getDocument(source, bpwsURL.toString());

      // Process from a DOM Document
      return ( readBPWS(bpwsURL, new DOMSource(doc)) );
    }
    catch (IOException ioe) {
      throw new BPWSRuntimeException("BPWS Parser: Error during I/O: " +
                    ioe.getMessage(), ioe);
    }
  }

  /**
   * Parse a BPWS process from a given DOMSource.
   *
   * @param contextURL Context URL of the BPWS.
   * @param bpwsSource DOM Source to parse from.
   * @return <code>BPWSProcess</code> instance representing the BPWS process.
   * @throws BPWSRuntimeException
   */
  private static synchronized BPWSProcess readBPWS(URL contextURL, DOMSource bpwsSource) throws
      BPWSRuntimeException {
    if ( transformer == null ) {
      // Xalan's factory is created directly, so the stylesheet is always compiled by Xalan,
      // whatever the JAXP factory setting is.
      TransformerFactory tFactory = new org.apache.xalan.processor.
          TransformerFactoryImpl();
      // The stylesheet is an absolute classpath resource. If it is missing, the call throws and
      // transformer stays null, so the next call tries again.
      InputStream is = BPWSParser.class.
          getResourceAsStream("/com/ibm/cs/bpws/parser/parser.xsl");
      if ( is == null ) {
        throw new BPWSRuntimeException("BPWSParser: Unable to load stylesheet!");
      }

      // Create the transformer and a process model element and set as a
      // parameter
      try {
        // If compilation fails, transformer also stays null and a later call retries.
        transformer = tFactory.newTransformer(new StreamSource(is));
      }
      catch (javax.xml.transform.TransformerException te) {
        throw new BPWSRuntimeException("BPWSParser: error creating transformer: " +
                      te.getMessage(), te);
      }
      finally {
        try {
          is.close();
        }
        catch (IOException ioe) { }
      }
    }
    // Each call builds a new, empty process and hands it to the stylesheet as the "process"
    // parameter.
    BPWSProcess process = new BPWSProcessImpl();
    transformer.setParameter("process", process);

    // Process the raw XML
    try {
      // The text output is thrown away. The returned result is only what the stylesheet has done
      // to the process parameter.
      transformer.transform(bpwsSource, new StreamResult(new StringWriter()));
    }
    catch (javax.xml.transform.TransformerException te) {
      throw new BPWSRuntimeException("BPWSParser: error from XSLT: " +
                    te.getMessage(), te);
    }

    // Done!
    return ( process );
  }

  /**
   * Alternative entry point for reading a BPWS document from an
   * <CODE>InputSource</CODE>.
   * @param source The input source to read from.
   * @return The BPWSProcess model object representing the content of the source.
   */
  public static BPWSProcess readBPWSFromSource(InputSource source, String desc) throws BPWSRuntimeException {
    // desc appears only in error messages.
    Document doc = getDocument(source, desc);
    return ( readBPWS(null, new DOMSource(doc)) );
  }

  /**
   * Set a flag to print out logging/debugging output
   * @param verbose If true, verbose output is turned on
   */
  public static void setVerbose(boolean verbose) {
    BPWSParser.verbose = verbose;
  }
}
