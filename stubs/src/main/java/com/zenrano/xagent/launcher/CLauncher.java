// Stand-in for the host agent's SDK, which no registry serves: the launcher base class that the
// host calls through. The host hands in the configuration, a file in the form of the launcher's
// parameter file (selenium_java.xml), and takes the attachments after each run.
package com.zenrano.xagent.launcher;

import com.zenrano.xcommon.CAttribute;
import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.type.CParam;
import com.zenrano.xcommon.type.CParamParsingException;

import java.io.File;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class CLauncher
{
  public static final int TRACE_LEVEL_ERROR = 1;
  public static final int TRACE_LEVEL_INFO = 2;

  public static final short ACTION_START = 1;
  public static final short ACTION_SUCCEEDED = 2;
  public static final short ACTION_FAILED = 3;

  private final String traceHeader;
  private final Vector<File> attachments = new Vector<File>();
  private Document configuration;
  private String sutDetails;

  protected CLauncher(String traceHeader)
  {
    this.traceHeader = traceHeader;
  } // CLauncher()

  public abstract CReturnStatus initialize(int sutId, String sutName, String sutPath);

  public abstract CReturnStatus preRun(int testId, String testPath, String testName, Vector<CAttribute> attributes, String code);

  public abstract CReturnStatus run(int testId, String suitePath, String testName, int suiteId, int testcaseIndex,
                                    String comment, Vector<CParam> params, String code);

  public abstract CReturnStatus postRun(int testId, String testPath, String testName);

  public abstract CReturnStatus terminate();

  //-----------------------------------------------------------------------------

  public void setConfiguration(File configurationFile)
  {
    configuration = CXmlDocumentFactory.createXMLDoc(configurationFile);
  } // setConfiguration()

  /** The files attached since the last call; the host reports them after each run. */
  public Vector<File> takeAttachments()
  {
    Vector<File> taken = new Vector<File>(attachments);
    attachments.clear();
    return taken;
  } // takeAttachments()

  //-----------------------------------------------------------------------------

  protected void setSutDetails(int sutId, String sutName, String sutPath)
  {
    sutDetails = "SUT " + sutId + " [" + sutName + "] " + sutPath;
  } // setSutDetails()

  protected void printConfiguration()
  {
    traceln(TRACE_LEVEL_INFO, sutDetails);
    NodeList params = CXmlDocumentFactory.getNodeObjListFromXPath(configuration, "//param");
    for (int i = 0; i < params.getLength(); i++)
    {
      Element param = (Element) params.item(i);
      traceln(TRACE_LEVEL_INFO, ((Element) param.getParentNode()).getAttribute("name") + " / "
                                + param.getAttribute("name") + " = " + param.getAttribute("value"));
    }
  } // printConfiguration()

  protected String getStringParamValue(String category, String name) throws CParamParsingException
  {
    NodeList values = CXmlDocumentFactory.getNodeObjListFromXPath(configuration,
                        "/launcher/category[@name='" + category + "']/param[@name='" + name + "']/@value");
    if (values.getLength() == 0)
    {
      throw new CParamParsingException("missing parameter \"" + name + "\" in category \"" + category + "\"");
    }
    return values.item(0).getNodeValue();
  } // getStringParamValue()

  protected void traceln(int level, String text)
  {
    System.out.println(traceHeader + text);
  } // traceln()

  /** A file that does not exist can't be reported, and is not kept. */
  protected void addAttachment(File file)
  {
    if (file.exists())
    {
      attachments.add(file);
    }
  } // addAttachment()

  /** JVM options of the host's code-analysis agent: none here. */
  protected String getKalistickEnvironmentVariable()
  {
    return "";
  } // getKalistickEnvironmentVariable()
} // class CLauncher
