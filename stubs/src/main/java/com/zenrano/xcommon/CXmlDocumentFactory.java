// Stand-in for the host agent's SDK, which no registry serves: XML parsing and XPath look-ups.
package com.zenrano.xcommon;

import java.io.File;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses a file into a DOM document and evaluates XPath expressions as strings, integers or node
 * lists, turning parse and XPath errors into IllegalArgumentException with the cause kept.
 */
public class CXmlDocumentFactory
{
  public static Document createXMLDoc(File file)
  {
    try
    {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException("cannot parse " + file + ": " + e.getMessage(), e);
    }
  } // createXMLDoc()

  //-----------------------------------------------------------------------------

  /** Throws NumberFormatException when the value is no integer. */
  public static int getNodeIntegerValueFromXPath(Node node, String xpath)
  {
    return Integer.parseInt(getNodeStringValueFromXPath(node, xpath));
  } // getNodeIntegerValueFromXPath()

  public static String getNodeStringValueFromXPath(Node node, String xpath)
  {
    return (String) evaluate(node, xpath, XPathConstants.STRING);
  } // getNodeStringValueFromXPath()

  public static NodeList getNodeObjListFromXPath(Node node, String xpath)
  {
    return (NodeList) evaluate(node, xpath, XPathConstants.NODESET);
  } // getNodeObjListFromXPath()

  private static Object evaluate(Node node, String xpath, QName type)
  {
    try
    {
      return XPathFactory.newInstance().newXPath().evaluate(xpath, node, type);
    }
    catch (XPathExpressionException e)
    {
      throw new IllegalArgumentException("bad XPath " + xpath + ": " + e.getMessage(), e);
    }
  } // evaluate()
} // class CXmlDocumentFactory
