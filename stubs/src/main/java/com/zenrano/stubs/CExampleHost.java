// Example of the host's part, which the real test-management agent plays: hands the launcher a
// configuration, calls initialize, then preRun, run and postRun for each test class, then
// terminate, and prints every status with its steps and the files attached to each run.
// Usage: CExampleHost <configuration.xml> <package.Class>...
package com.zenrano.stubs;

import com.zenrano.xagent.launcher.CExecutionStep;
import com.zenrano.xagent.launcher.CReturnStatus;
import com.zenrano.xcommon.IConstantsResults;
import com.zenrano.xlauncher.selenium_java.CLauncherImpl;

import java.io.File;
import java.util.Vector;

public class CExampleHost implements IConstantsResults
{
  public static void main(String[] args)
  {
    CLauncherImpl launcher = new CLauncherImpl();
    launcher.setConfiguration(new File(args[0]));
    if (print("initialize", launcher.initialize(1, "example", new File(".").getAbsolutePath())) == STATUS_FAIL)
    {
      System.exit(1);
    }
    for (int testId = 1; testId < args.length; testId++)
    {
      int dot = args[testId].lastIndexOf('.');
      String suitePath = dot < 0 ? "" : args[testId].substring(0, dot);
      String testName = args[testId].substring(dot + 1);
      print("preRun " + args[testId], launcher.preRun(testId, suitePath, testName, new Vector<>(), ""));
      print("run " + args[testId], launcher.run(testId, suitePath, testName, 1, 0, "", new Vector<>(), ""));
      for (File attachment : launcher.takeAttachments())
      {
        System.out.println("  attached: " + attachment);
      }
      print("postRun " + args[testId], launcher.postRun(testId, suitePath, testName));
    }
    print("terminate", launcher.terminate());
  } // main()

  //-----------------------------------------------------------------------------

  private static short print(String call, CReturnStatus result)
  {
    System.out.println("== " + call + ": " + name(result.getStatus()));
    for (CExecutionStep step : result.getSteps())
    {
      System.out.println("  " + name(step.getStatus()) + "  " + (step.getStart() == null ? "" : step.getStart() + "  ")
                         + step.getDescription());
    }
    return result.getStatus();
  } // print()

  private static String name(short status)
  {
    return new String[] {"PASS", "FAIL", "INFO", "NA"}[status];
  } // name()
} // class CExampleHost
