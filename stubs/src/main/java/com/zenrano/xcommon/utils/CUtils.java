// Stand-in for the host agent's SDK, which no registry serves: platform helpers and the host's
// error dialog, which is written to standard error here.
package com.zenrano.xcommon.utils;

import java.io.File;

public class CUtils
{
  public static String getExecutableName(String name)
  {
    return System.getProperty("os.name").startsWith("Windows") ? name + ".exe" : name;
  } // getExecutableName()

  public static char getClasspathDelimiterChar()
  {
    return File.pathSeparatorChar;
  } // getClasspathDelimiterChar()

  public static void showErrorMessage(Object parent, String title, String message, String hint, int type)
  {
    System.err.println((title + "\n" + message + "\n" + hint).replace("<br/>", "\n").replaceAll("<[^>]*>", ""));
  } // showErrorMessage()

  public static void sleep(long milliseconds)
  {
    try
    {
      Thread.sleep(milliseconds);
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
  } // sleep()
} // class CUtils
