// Stand-in for the host agent's SDK, which no registry serves: starts a command line as a process.
package com.zenrano.xagent.launcher.runner;

import com.zenrano.xagent.launcher.CLauncher;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class CRunner
{
  /** requestAction() mode: wait for the process to end. Any other mode returns once it started. */
  public static final short WAIT_FOR_END = -2;

  private final String name;
  private final Vector<String> arguments = new Vector<String>();
  private final File workingDir;
  private Process process;

  /** Splits the command line at blanks, keeping what stands in double quotes one argument. */
  public CRunner(String name, String commandLine, File workingDir)
  {
    this.name = name;
    this.workingDir = workingDir;
    StringBuilder argument = new StringBuilder();
    boolean inArgument = false, quoted = false;
    for (char c : (commandLine + " ").toCharArray())
    {
      if (c == '"')
      {
        quoted = !quoted;
        inArgument = true;
      }
      else if (Character.isWhitespace(c) && !quoted)
      {
        if (inArgument)
        {
          arguments.add(argument.toString());
        }
        argument.setLength(0);
        inArgument = false;
      }
      else
      {
        argument.append(c);
        inArgument = true;
      }
    }
  } // CRunner()

  /** Starts the process, its output and errors appended to outputFile. */
  public short requestAction(short action, short mode, File outputFile)
  {
    try
    {
      process = new ProcessBuilder(arguments).directory(workingDir).redirectErrorStream(true)
                  .redirectOutput(ProcessBuilder.Redirect.appendTo(outputFile)).start();
      if (mode == WAIT_FOR_END && process.waitFor() != 0)
      {
        return CLauncher.ACTION_FAILED;
      }
      return CLauncher.ACTION_SUCCEEDED;
    }
    catch (IOException | InterruptedException e)
    {
      System.out.println(name + ": " + e);
      return CLauncher.ACTION_FAILED;
    }
  } // requestAction()

  public void killProcess()
  {
    if (process != null)
    {
      process.destroy();
      try
      {
        process.waitFor();
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
      }
    }
  } // killProcess()
} // class CRunner
