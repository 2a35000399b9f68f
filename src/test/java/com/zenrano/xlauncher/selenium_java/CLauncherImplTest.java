/*
 * Starts the selenium_java launcher the way the host does and checks the statuses and steps it
 * reports for the sample classes in the package samples, under JUnit 4, JUnit 3 and TestNG. Each
 * test first calls initialize, which writes a filled-in copy of selenium_java.xml, hands it to the
 * launcher and starts the server. Then runTest calls preRun, run and postRun in the host's order
 * and returns the status of run. The AfterEach method calls terminate only when initialize passed,
 * so a failed start is never terminated.
 */
package com.zenrano.xlauncher.selenium_java;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenrano.xagent.launcher.CReturnStatus;
import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstantsResults;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Drives CLauncherImpl as the host does, on the sample test classes in the package "samples". */
class CLauncherImplTest implements IConstantsResults
{
  /**
   * The code-source location of a compiled sample class, so the folder that holds the package
   * samples; the launcher is given it as both the test root and the SUT path.
   */
  private static final String TEST_ROOT = jarOf(samples.CJUnit4Sample.class);
  private static final File ATTACHMENTS = new File(TEST_ROOT, "attachments");

  @TempDir
  Path tempDir;

  /**
   * JUnit Jupiter makes a new test instance per test method, so every test gets a fresh launcher
   * and a false serverStarted.
   */
  private final CLauncherImpl launcher = new CLauncherImpl();
  private boolean serverStarted;

  @AfterEach
  void terminate()
  {
    if (serverStarted)
    {
      launcher.terminate();
    }
  } // terminate()

  //-----------------------------------------------------------------------------

  @Test
  void initializeStartsTheServerAndTerminateEndsIt() throws Exception
  {
    CReturnStatus result = initialize("JUnit4", null);
    assertEquals(STATUS_PASS, result.getStatus());
    assertStep(result, STATUS_PASS, "initialize: selenium server successfully launched!");
    // The launcher is expected to write the server's output to this file in the current working
    // directory, where the server echoes the "-port 4444" taken from Server options.
    assertTrue(Files.readString(Path.of("selenium_server_traces.txt")).contains("-port 4444"));

    // Cleared first so that the AfterEach method doesn't call terminate a second time.
    serverStarted = false;
    launcher.terminate();
    // After terminate, no child process of this JVM may still be running, so the server process
    // must have ended.
    assertTrue(ProcessHandle.current().children().noneMatch(ProcessHandle::isAlive));
  } // initializeStartsTheServerAndTerminateEndsIt()

  @Test
  void initializeFailsOnAMissingParameter() throws Exception
  {
    // Dropping "Server options" from the file must make initialize fail with an exception step
    // instead of starting the server.
    CReturnStatus result = initialize("JUnit4", "Server options");
    assertEquals(STATUS_FAIL, result.getStatus());
    assertStep(result, STATUS_FAIL, "Exception during initialize");
  } // initializeFailsOnAMissingParameter()

  @Test
  void junit4ReportsFailuresPassesAndMissingClasses() throws Exception
  {
    initialize("JUnit4", null);
    CReturnStatus mixed = runTest("CJUnit4Sample");
    assertEquals(STATUS_FAIL, mixed.getStatus());
    // JUnitCore's text output becomes steps: CJUnit4Sample has one passing and one failing test,
    // so the count is 1.
    assertStep(mixed, STATUS_FAIL, "There was 1 failure:");
    assertStep(mixed, STATUS_FAIL, "failingCheck(samples.CJUnit4Sample)org.junit.ComparisonFailure");

    CReturnStatus passing = runTest("CJUnit4PassingSample");
    assertEquals(STATUS_PASS, passing.getStatus());
    assertStep(passing, STATUS_PASS, "OK (1 test)");

    CReturnStatus missing = runTest("CNoSuchSample");
    assertEquals(STATUS_FAIL, missing.getStatus());
    // Matched with contains rather than a prefix, since the "Could not find class" message need
    // not start a step.
    assertTrue(missing.getSteps().stream().anyMatch(step -> step.getDescription().contains("Could not find class")));
  } // junit4ReportsFailuresPassesAndMissingClasses()

  @Test
  void junit3ReportsFailures() throws Exception
  {
    initialize("JUnit3", null);
    CReturnStatus mixed = runTest("CJUnit3Sample");
    assertEquals(STATUS_FAIL, mixed.getStatus());
    assertStep(mixed, STATUS_FAIL, "testFailing(samples.CJUnit3Sample)junit.framework.ComparisonFailure");
  } // junit3ReportsFailures()

  @Test
  void testNGReportsEachMethodAndAttachesItsReport() throws Exception
  {
    initialize("TestNG", null);
    CReturnStatus result = runTest("CTestNGSample");
    assertEquals(STATUS_FAIL, result.getStatus());
    // TestNG results give one step per method, each starting with the method name and " (".
    assertStep(result, STATUS_PASS, "passingCheck (");
    assertStep(result, STATUS_FAIL, "failingCheck: java.lang.AssertionError");
    // The TestNG XML report in test-output under the test root must be among this run's
    // attachments.
    assertTrue(launcher.takeAttachments().contains(new File(TEST_ROOT + "/test-output/testng-results.xml")));

    CReturnStatus passing = runTest("CTestNGPassingSample");
    assertEquals(STATUS_PASS, passing.getStatus());
    assertStep(passing, STATUS_PASS, "passingCheck (");
  } // testNGReportsEachMethodAndAttachesItsReport()

  @Test
  void runEmptiesTheAttachmentsFolderThenAttachesWhatTheTestLeftThere() throws Exception
  {
    ATTACHMENTS.mkdirs();
    Files.writeString(new File(ATTACHMENTS, "stale.txt").toPath(), "from an earlier run");
    initialize("JUnit4", null);
    runTest("CJUnit4PassingSample");
    // The file left from an earlier run must be deleted by the run.
    assertFalse(new File(ATTACHMENTS, "stale.txt").exists());
    // The sample writes screenshot.txt only if "attachments" is a folder in its working directory,
    // so the folder must still exist after being emptied, and the test must run in the test root.
    assertTrue(launcher.takeAttachments().contains(new File(ATTACHMENTS, "screenshot.txt")));
  } // runEmptiesTheAttachmentsFolderThenAttachesWhatTheTestLeftThere()

  @Test
  void runFailsOnAnUnknownFramework() throws Exception
  {
    // "JUnit5" is no framework the launcher accepts; only run is checked to fail.
    initialize("JUnit5", null);
    CReturnStatus result = runTest("CJUnit4Sample");
    assertEquals(STATUS_FAIL, result.getStatus());
    assertStep(result, STATUS_FAIL, "Undetermined execution framework");
  } // runFailsOnAnUnknownFramework()

  //-----------------------------------------------------------------------------

  /** Fills in the launcher's parameter file for this machine, less one parameter if named. */
  private CReturnStatus initialize(String framework, String missingParam) throws Exception
  {
    Document configuration = CXmlDocumentFactory.createXMLDoc(new File(getClass().getResource("/selenium_java.xml").toURI()));
    // Pairs of parameter name and value; each name must already be a param in selenium_java.xml,
    // or item(0) below gives null.
    String[][] values = {
      {"Test root path", TEST_ROOT},
      {"Additional classpath", String.join(File.pathSeparator, jarOf(org.hamcrest.Matcher.class),
         jarOf(com.beust.jcommander.JCommander.class), jarOf(org.slf4j.Logger.class))},
      {"Java install path", System.getProperty("java.home")},
      {"Server JAR path", System.getProperty("seleniumServerJar")},
      {"Server options", "-port 4444"},
      {"Execution framework", framework},
      {"JUnit jar path", jarOf(org.junit.runner.JUnitCore.class)},
      {"TestNG jar path", jarOf(org.testng.TestNG.class)},
      {"Additional attachments path", ATTACHMENTS.getPath()}};
    for (String[] value : values)
    {
      // The param is found by name alone, whatever its category.
      Element param = (Element) CXmlDocumentFactory.getNodeObjListFromXPath(configuration,
                        "//param[@name='" + value[0] + "']").item(0);
      param.setAttribute("value", value[1]);
      if (value[0].equals(missingParam))
      {
        // Removed after setting its value, so the launcher's look-up of that parameter fails.
        param.getParentNode().removeChild(param);
      }
    }
    // Written to the temporary folder, so the resource on the classpath is never changed.
    File file = tempDir.resolve("selenium_java.xml").toFile();
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(configuration), new StreamResult(file));
    launcher.setConfiguration(file);
    CReturnStatus result = launcher.initialize(1, "sut", TEST_ROOT);
    serverStarted = result.getStatus() == STATUS_PASS;
    return result;
  } // initialize()

  private CReturnStatus runTest(String className)
  {
    // Drops attachments from earlier calls, so a later takeAttachments returns only the files of
    // this run.
    launcher.takeAttachments();
    launcher.preRun(1, "samples", className, new Vector<>(), "");
    // Package "samples" as suite path and the simple class name as test name; suite 1, test case
    // index 0 and no parameters.
    CReturnStatus result = launcher.run(1, "samples", className, 1, 0, "", new Vector<>(), "");
    launcher.postRun(1, "samples", className);
    return result;
  } // runTest()

  private static void assertStep(CReturnStatus result, short status, String descriptionStart)
  {
    // Passes when any step has both the given status and a description starting with the given
    // text.
    assertTrue(result.getSteps().stream().anyMatch(step -> step.getStatus() == status
                                                   && step.getDescription().startsWith(descriptionStart)),
               "no step " + status + " \"" + descriptionStart + "\"");
  } // assertStep()

  private static String jarOf(Class<?> type)
  {
    try
    {
      // The location is a jar for library classes and a folder for the compiled test classes;
      // going through a URI decodes escapes such as %20.
      return Path.of(type.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
    }
    catch (Exception e)
    {
      // Thrown while the static fields are set, this stops the test class from loading.
      throw new IllegalStateException(e);
    }
  } // jarOf()
} // class CLauncherImplTest
