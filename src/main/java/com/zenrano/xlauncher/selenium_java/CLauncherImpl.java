/*
 * Runs Java Selenium tests as external JVM processes for the launcher framework. initialize reads
 * configuration parameters, builds a java command prefix for JUnit 3, JUnit 4 or TestNG, and
 * starts a Selenium server process. run launches one test class per call, attaches trace and
 * report files, and turns the output into execution steps. terminate kills the server. The paths,
 * the framework code, the command prefix and the server runner are all set in initialize and read
 * by run and terminate, so initialize must come first. JUnit results are parsed from the captured
 * console text and TestNG results from its XML report.
 */
package com.zenrano.xlauncher.selenium_java;

import com.zenrano.xagent.launcher.CExecutionStep;
import com.zenrano.xagent.launcher.CLauncher;
import com.zenrano.xagent.launcher.CReturnStatus;
import com.zenrano.xagent.launcher.runner.CRunner;
import com.zenrano.xcommon.CAttribute;
import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstantsResults;
import com.zenrano.xcommon.type.CParam;
import com.zenrano.xcommon.type.CParamParsingException;
import com.zenrano.xcommon.utils.CFileUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Launcher implementation for Selenium launchers
 * 
 */
public class CLauncherImpl extends CLauncher implements IConstantsResults
{
  static final String TRACE_HEADER = "{selenium java }  ";
  /**
   * Relative name, so the server trace file lands in the process's current directory, not in the
   * test root.
   */
  static final String TRACE_SERVER_FILE_NAME = "selenium_server_traces.txt";
  /**
   * Relative name shared by run, which recreates and fills it, and parseJUnitResultFile, which
   * reads it back from the current directory.
   */
  static final String TRACE_FILE_NAME = "selenium_java_traces.txt";
  /**
   * Framework codes stored in the framework field: JUnit 3 and JUnit 4 both map to JUNIT_FRAMEWORK
   * because their output is parsed the same way.
   */
  static final short JUNIT_FRAMEWORK = 1;
  static final short TESTNG_FRAMEWORK = 2;
  
  private String testRootPath;
  private String additionalClasspath;
  private String javaInstallPath;
  private String seleniumServerJarPath;
  private String seleniumServerOptions;
  private String javaClientDriverJarPath;
  private String executionFramework;
  private String junitJarPath;
  private String testngJarPath;
  private String attachmentsPath;
  /**
   * Stays 0 when "Execution framework" matches none of the known names, which makes run return
   * FAIL with "Undetermined execution framework".
   */
  private short framework;
    
  /**
   * Command prefix built in initialize: quoted java path, placeholder token, classpath and runner
   * class, ending in a space; run replaces the token and appends the test class.
   */
  private String interpreter;
  /**
   * Assigned from testRootPath at the start of each run; initialize passes whatever value it holds
   * at that moment to the server runner.
   */
  private File workingDir;
  private File seleniumServerTraceFile;

  /**
   * Created in initialize only after all parameters parsed, and killed in terminate, which
   * therefore depends on initialize having reached that point.
   */
  private CRunner seleniumServer = null;


  /**
   * Runner main classes placed after the classpath; their console output format is what
   * parseJUnitResultFile matches.
   */
  private final static String JUNIT3_RUNNER_CLASS = "junit.textui.TestRunner";
  private final static String JUNIT4_RUNNER_CLASS = "org.junit.runner.JUnitCore";

  private final static String TESTNG_RUNNER_CLASS = "org.testng.TestNG";

  /**
   * Platform executable name, appended as javaInstallPath/bin/<name> for both the server and the
   * test commands.
   */
  private final static String JAVA_INTERPRETER_EXE = CUtils.getExecutableName("java");
  
  /**
   * Platform classpath separator used to join the framework jar, additional classpath, client
   * driver jar and test root into one -classpath value.
   */
  private final static char CLASSPATH_DELIMITER = CUtils.getClasspathDelimiterChar();
  
  //-----------------------------------------------------------------------------

  /**
   * Default constructor
   */
  public CLauncherImpl()
  {
    super(TRACE_HEADER);
  } // CLauncherImpl(), Default constructor
  
  
  //-----------------------------------------------------------------------------

  public CReturnStatus initialize(int sutId, String sutName, String sutPath)
  {
    // Both calls must precede parameter reading, as their own comments require of every launcher.
    setSutDetails(sutId, sutName, sutPath); // should be called by each launcher in their initialize() method
    printConfiguration(); // should be called by each launcher in their initialize() method
    
    Vector <CExecutionStep> steps = new Vector<CExecutionStep>();
    
    // Any missing or malformed parameter throws CParamParsingException out of the whole block, so
    // no command is built and the server is not started.
    try
    {
    //--- general ---
      testRootPath = getStringParamValue("General", "Test root path");
      additionalClasspath = getStringParamValue("General", "Additional classpath");
      
    //--- Selenium launcher specific ---
    	javaInstallPath = getStringParamValue("Selenium - Java", "Java install path");
    	seleniumServerJarPath = getStringParamValue("Selenium - Java", "Server JAR path");
    	javaClientDriverJarPath = getStringParamValue("Selenium - Java", "Java client driver JAR path");
    	seleniumServerOptions = getStringParamValue("Selenium - Java", "Server options");
    	executionFramework = getStringParamValue("Selenium - Java", "Execution framework");
    	
    	// Exact, case-sensitive match: "junit3" or "TestNg" falls through every branch and leaves
    	// framework at 0.
    	if(executionFramework.equals("JUnit3"))
    	{
    	  framework = JUNIT_FRAMEWORK;
    		junitJarPath = getStringParamValue("JUnit", "JUnit jar path"); // category and parameter name should be in sync with XML file
        
    		// Example with ':' as delimiter and install path /opt/jdk: quoted /opt/jdk/bin/java,
    		// then " #KALISTICK_ENV_VAR# -classpath ", then quoted
    		// junit.jar:extra:client.jar:/tests, then " junit.textui.TestRunner ". An empty
    		// additional classpath leaves an empty entry between two delimiters.
    		interpreter = CFileUtils.quoteFilePath(
    			            javaInstallPath + '/' + "bin" + '/' + JAVA_INTERPRETER_EXE)
        							+ " #KALISTICK_ENV_VAR# " + "-classpath "
                      + CFileUtils.quoteFilePath(
                        junitJarPath
                          + CLASSPATH_DELIMITER + additionalClasspath
                          + CLASSPATH_DELIMITER + javaClientDriverJarPath
                          + CLASSPATH_DELIMITER + testRootPath
                        )
                      + " " + JUNIT3_RUNNER_CLASS + " ";
    	}
      else if(executionFramework.equals("JUnit4"))
      {
        // Same layout as JUnit3; only the runner class differs.
        framework = JUNIT_FRAMEWORK;
        junitJarPath = getStringParamValue("JUnit", "JUnit jar path"); // category and parameter name should be in sync with XML file
        
        interpreter = CFileUtils.quoteFilePath(
                          javaInstallPath + '/' + "bin" + '/' + JAVA_INTERPRETER_EXE)
                  + " #KALISTICK_ENV_VAR# " + "-classpath "
                  + CFileUtils.quoteFilePath(
                    junitJarPath
                      + CLASSPATH_DELIMITER + additionalClasspath
                      + CLASSPATH_DELIMITER + javaClientDriverJarPath
                      + CLASSPATH_DELIMITER + testRootPath
                    )
                  + " " + JUNIT4_RUNNER_CLASS + " ";
      }
      else if(executionFramework.equals("TestNG"))
      {
        // TestNG puts its own jar first on the classpath instead of the JUnit jar.
        framework = TESTNG_FRAMEWORK;
        testngJarPath = getStringParamValue("TestNG", "TestNG jar path"); // category and parameter name should be in sync with XML file
        
        interpreter = CFileUtils.quoteFilePath(
                          javaInstallPath + '/' + "bin" + '/' + JAVA_INTERPRETER_EXE)
                 + " #KALISTICK_ENV_VAR# " + "-classpath "
                  + CFileUtils.quoteFilePath(
                    testngJarPath
                      + CLASSPATH_DELIMITER + additionalClasspath
                      + CLASSPATH_DELIMITER + javaClientDriverJarPath
                      + CLASSPATH_DELIMITER + testRootPath
                    )
                  + " " + TESTNG_RUNNER_CLASS + " ";
        
      }
      
    //--- attachments ---
      attachmentsPath = getStringParamValue("Attachments", "Additional attachments path");

    }
    catch(CParamParsingException e)
    {
      // Returns FAIL straight away, so the server is never started.
      traceln(TRACE_LEVEL_ERROR, "parsing error during initialization");
      steps.add(new CExecutionStep(STATUS_FAIL, "Exception during initialize: " + e.getMessage()));
      
      // Besides the FAIL status, shows the user an error dialog that points them to create a new
      // configuration.
      CUtils.showErrorMessage(null,
		      "Error: Outdated configuration",
		      "At least one launcher is requiring some missing configuration parameters." +
		      "<br/>This may happen when a launcher is updated and needs new or modified parameters.",
		      "Please go to the <b>Configuration</b> tab and create a new configuration for the indicated category" +
		      "<br/>(and of course select this new configuration)", 0);
      
      return new CReturnStatus(STATUS_FAIL, steps);
    }
    
    //--- launch selenium server ---
    traceln(TRACE_LEVEL_ERROR, "Destination folder " + TRACE_SERVER_FILE_NAME + ": \"" + new File(".") + "\"");
    // Deleted and recreated empty at every initialize so the server output from earlier sessions
    // is not kept.
    seleniumServerTraceFile = new File(TRACE_SERVER_FILE_NAME);
    if (seleniumServerTraceFile.exists())
    {
      seleniumServerTraceFile.delete();
    }
    
    try
    {
      // Failure to create the file is only traced; the server is still started.
      seleniumServerTraceFile.createNewFile();
      if (!seleniumServerTraceFile.exists())
      {
        traceln(TRACE_LEVEL_ERROR, "file \"" + TRACE_SERVER_FILE_NAME + "\"" + " not created properly!");
      }
    }
    catch (IOException e)
    {
      traceln(TRACE_LEVEL_ERROR, "Could not create file " + "\"" + TRACE_SERVER_FILE_NAME + "\"" + "!");
    }
    
    
    // Server command is quoted java, "-jar", the quoted server jar, then the raw, unquoted server
    // options string.
    seleniumServer = new CRunner("[Selenium Server] ",
                                 CFileUtils.quoteFilePath(javaInstallPath + "/bin/" + JAVA_INTERPRETER_EXE) +
                                        " -jar " + CFileUtils.quoteFilePath(seleniumServerJarPath) + " " + seleniumServerOptions,
                                 workingDir);
    
    // Start the selenium server ...
    if(seleniumServer.requestAction(ACTION_START, (short) -1, seleniumServerTraceFile)== ACTION_SUCCEEDED)
    {
      // The server outcome is recorded only as a step: the method still returns STATUS_PASS
      // overall, after the fixed 7000 ms wait, whether or not the start succeeded.
      steps.add(new CExecutionStep(STATUS_PASS, "initialize: selenium server successfully launched!"));
      traceln(TRACE_LEVEL_INFO,"selenium server launched successfully");
    }
    else
    {
      steps.add(new CExecutionStep(STATUS_FAIL, "initialize: couldn't run selenium server! Maybe a server is already running"));
      traceln(TRACE_LEVEL_ERROR,"couldn't run selenium server!");
    }

    // Wait for some time in order to make sure the selenium server is alive ...
    CUtils.sleep(7000);


    // Overall PASS whenever configuration parsed; a failed server start shows only in the FAIL
    // step added above.
    return new CReturnStatus(STATUS_PASS, steps);    
  } // initialize()
  
  //-----------------------------------------------------------------------------


  public CReturnStatus preRun(int testId, String testPath, String testName, Vector <CAttribute> attributes, String code)
  {
    // Only traces the call; returns PASS with no steps.
    traceln(TRACE_LEVEL_INFO, "preRun testId=" + testId + " testPath=" + testPath + " [" + testName + "]...");
    Vector <CExecutionStep> steps = new Vector<CExecutionStep>();
    
    // Here can be placed any pre-processing after having retrieved attributes values (insertion of code, ...).

    return new CReturnStatus(STATUS_PASS, steps);
  } // preRun()
  
  
  //-----------------------------------------------------------------------------

  public CReturnStatus run(int testId, String suitePath, String testName,
                           int suiteId, int testcaseIndex, String comment,
                           Vector <CParam> params,
                           String code)
  {
    // The traced path joins testRootPath, suitePath and testName with '/', while the command below
    // joins suitePath and testName with '.'.
    traceln(TRACE_LEVEL_INFO, "run testId=" + testId + " testPath=" + testRootPath+"/"+suitePath + '/' + testName + " testcaseIndex=" + testcaseIndex + "...");
    Vector <CExecutionStep> steps = new Vector <CExecutionStep> ();

    
    //--- prepare environment to launch test ---
    
    // Create the trace file where the test runner output will be written ...
    workingDir = new File(testRootPath);
    // The trace file is relative, so it goes to the current directory printed here, not to
    // workingDir.
    traceln(TRACE_LEVEL_ERROR, "Destination folder " + TRACE_FILE_NAME + ": \"" + new File(".") + "\"");
    File traceFile = new File(TRACE_FILE_NAME);
    
    // Clean the existing trace file
    if (traceFile.exists())
    {
      // Removing the old file keeps output from a previous test out of this test's parsing and
      // attachments.
      traceFile.delete();
    }
    try
    {
      traceFile.createNewFile();
      if (!traceFile.exists())
      {
        traceln(TRACE_LEVEL_ERROR, "file \"" + TRACE_FILE_NAME + "\"" + " not created properly!");
      }
    }
    catch (IOException e)
    {
    	traceln(TRACE_LEVEL_ERROR, "Could not create file " + "\"" + TRACE_FILE_NAME + "\"...");
    }

    // Clean the attachments directory (if it has been set)
    if (attachmentsPath.length() > 0)
    {
      // Every entry in the directory is deleted before the test, so the files attached afterwards
      // come only from this run; failed deletions are only traced.
      File attachmentFile = new File(attachmentsPath);
      if (attachmentFile.exists() && attachmentFile.isDirectory())
      {
         String[] fileList = attachmentFile.list();
         for (int i = 0; i < fileList.length; i++)
         {
           if (!CFileUtils.deleteFile(new File(attachmentFile, fileList[i])))
           {
              traceln(TRACE_LEVEL_ERROR, "Could not delete file " + new File(attachmentFile, fileList[i]) + "...");
           }
         }
        
      }
    } // if (attachmentsPath)
    
    
    //--- launch test ---
    
    CRunner xtmLancher = null;
    // Stays FAIL only when no runner is started, and that path returns early below.
    short status = STATUS_FAIL;
    
    if(framework==JUNIT_FRAMEWORK)
    {
      // Example: suitePath "com.x", testName "MyTest" gives the class argument "com.x.MyTest", and
      // an empty suitePath gives "MyTest". replaceFirst reads the placeholder as a regex and gives
      // '$' and '\' in the replacement value their group-reference meaning.
      xtmLancher = new CRunner("[" + testId + "] " + suitePath + "." + testName,
                               interpreter.replaceFirst("#KALISTICK_ENV_VAR#", getKalistickEnvironmentVariable())
                               	+ " " + (suitePath.length()>0?suitePath + ".":"") + testName,
                               workingDir);
      status = xtmLancher.requestAction(ACTION_START, (short) -2, traceFile);
    }
    else if(framework==TESTNG_FRAMEWORK)
    {
      // TestNG takes the class through "-testclass" instead of as a bare argument.
      xtmLancher = new CRunner("[" + testId + "] " + suitePath + "." + testName,
                               interpreter.replaceFirst("#KALISTICK_ENV_VAR#", getKalistickEnvironmentVariable()) + " -testclass " + (suitePath.length()>0?suitePath + ".":"") + testName,
                               workingDir);
      status = xtmLancher.requestAction(ACTION_START, (short) -2, traceFile);
      
      // Add attachments of TestNG Framework
      addAttachment(new File(testRootPath+"/test-output/emailable-report.html"));
      addAttachment(new File(testRootPath+"/test-output/index.html"));
      addAttachment(new File(testRootPath+"/test-output/testng-results.xml"));
    }
    else
    {
      steps.add(new CExecutionStep(STATUS_FAIL, "Undetermined execution framework"));
      return new CReturnStatus(STATUS_FAIL, steps);
    }


    // Add attachments
    if (traceFile.exists())
    {
      // The captured runner output is attached for either framework.
      addAttachment(traceFile);
    }
    
    if (attachmentsPath.length() > 0)
    {
      // Attaches every file the test left in the attachments directory, which was emptied before
      // launch.
      File attachmentFile = new File(attachmentsPath);
      if (attachmentFile.exists() && attachmentFile.isDirectory())
      {
         String[] fileList = attachmentFile.list();
         for (int i = 0; i < fileList.length; i++)
         {
           addAttachment(new File(attachmentFile, fileList[i]));
         }
        
      }
    }


    // When the process fails, the parser still runs so its detail steps are added, but its
    // returned status is discarded and FAIL is returned.
    if (status == ACTION_FAILED)
    {
      steps.add(new CExecutionStep(STATUS_FAIL, "execution process failed"));
      
      if(framework==JUNIT_FRAMEWORK)
      {
        parseJUnitResultFile(steps);
      }
      else if(framework==TESTNG_FRAMEWORK)
      {
        parseTestNGResultFile(steps);
      }
      
      return new CReturnStatus(STATUS_FAIL, steps);  
    }
    else
    {
      // When the process succeeds, the parser's status becomes the test result.
      steps.add(new CExecutionStep(STATUS_PASS, "execution process succeeded"));
      
      if(framework==JUNIT_FRAMEWORK)
      {
        return parseJUnitResultFile(steps);
      }
      else if(framework==TESTNG_FRAMEWORK)
      {
        return parseTestNGResultFile(steps);
      }
    }
    
    return new CReturnStatus(STATUS_FAIL, steps);  
  } // run()
  
  //-----------------------------------------------------------------------------

  public CReturnStatus postRun(int testId, String testPath, String testName)
  {
    // Only traces and records a single PASS step.
    traceln(TRACE_LEVEL_INFO, "postRun testId=" + testId + " testPath=" + testPath + ":" + testName + "...");
    Vector <CExecutionStep> steps = new Vector <CExecutionStep> ();

    // Here can be placed any post-processing after having retrieved attributes results (retreive attributes value from server, ...)


    steps.add(new CExecutionStep(STATUS_PASS, "postRun: succeeded"));  
    
    return new CReturnStatus(STATUS_PASS, steps);
  } // postRun()
  


  //-----------------------------------------------------------------------------

  public CReturnStatus terminate()
  {
    traceln(TRACE_LEVEL_INFO, "terminate killing selenium server...");
    
    // Needs the runner created in initialize; if initialize returned early on a parameter error,
    // seleniumServer is still null here.
    seleniumServer.killProcess();
    
    Vector <CExecutionStep> steps = new Vector <CExecutionStep> ();
    steps.add(new CExecutionStep(STATUS_PASS, "Terminate"));
    return new CReturnStatus(STATUS_PASS, steps);
  } // terminate()
  
  //-----------------------------------------------------------------------------


  /** Parse a JUnit result file.
   * The parsing algo is to read the strings corresponding to each step.
   * @param steps Vector containing the previously created steps
   */
  private CReturnStatus parseJUnitResultFile(Vector <CExecutionStep> steps)
  {
    
    // Reads from the same relative path that run wrote, resolved against the current directory.
    File traceFile = new File(TRACE_FILE_NAME);
    boolean statusFail = false;
    
    // A missing file ends parsing with FAIL before any line is read.
    if (!traceFile.exists())
    {
      traceln(TRACE_LEVEL_ERROR, "Result file not found!");
      steps.add(new CExecutionStep(STATUS_FAIL, "run: result file not found!"));
      return new CReturnStatus(STATUS_FAIL, steps);
    }
    else
    {
      steps.add(new CExecutionStep(STATUS_PASS, "run: result file found"));
    }
      
    try
    {
      // Try to read the file
      FileInputStream fis = new FileInputStream(traceFile);
      BufferedReader bis = new BufferedReader(new InputStreamReader(fis));
      String inputLine;
      
      // JUnit numbers failure details "1) ", "2) " and so on; only a line starting with the next
      // expected number is treated as a detail, so numbers must appear in order.
      int failureID = 1; 
      while ((inputLine = bis.readLine()) != null)
      {
        // Lines are trimmed first, so leading indentation does not stop the startsWith checks.
        String description = inputLine.trim();
        
        // Each trimmed line is also echoed to standard output with a '>' prefix.
        System.out.println(">" + description);
        
        // Obtain the version
        if (description.startsWith("JUnit version "))
        {
          steps.add(new CExecutionStep(STATUS_INFO, description));
        }
        // Obtain the errors
        else if (description.startsWith("Could not find class"))
        {
          // A missing test class or an uncaught exception in the runner's main thread marks the
          // run failed.
          steps.add(new CExecutionStep(STATUS_FAIL, description));
          statusFail = true;
        }
        else if (description.startsWith("Exception in thread \"main\""))
        {
          steps.add(new CExecutionStep(STATUS_FAIL, description));
          statusFail = true;
        }
        // Obtain the timestamp
        else if (description.startsWith("Time: "))
        {
          steps.add(new CExecutionStep(STATUS_INFO, description));
        }
        // Obtain the failures
        else if (( description.startsWith("There was")    && description.endsWith("failure:") ||
                   description.startsWith("There were") && description.endsWith("failures:")
                  )
                )
        {
          // Matches JUnit summaries such as "There was 1 failure:" and "There were 2 failures:".
          steps.add(new CExecutionStep(STATUS_FAIL, description));
          statusFail = true;
        }
        // Obtain the details of each failure
        else if (description.startsWith(failureID + ")"))
        {
          // Example: for failureID 1, "1) testFoo(com.x.MyTest)" loses its first 3 characters,
          // "1)" plus the space, leaving "testFoo(com.x.MyTest)". The following line is then read
          // and appended with no separator and is not checked against the other patterns.
          statusFail = true;
          // Remove the failure id from the beginning of the description
          description = description.substring((failureID + ")").length() + 1, description.length()) ;

          // the description of the failure continues on the next line ...
          inputLine = bis.readLine();
          if(inputLine!=null)
          {
            description += inputLine;
          }
          steps.add(new CExecutionStep(STATUS_FAIL, description));
          failureID++;
        }
        // Obtain the success
        else if (description.startsWith("OK "))
        {
          // A line such as "OK (3 tests)" adds a PASS step but does not clear a failure already
          // seen.
          steps.add(new CExecutionStep(STATUS_PASS, description));
        }
        // Obtain the statistics
        else if (description.startsWith("Tests run"))
        {
          // Statistics lines such as "Tests run: 3,  Failures: 1" are kept as information only.
          steps.add(new CExecutionStep(STATUS_INFO, description));
        }
        
      } // while (inputLine = bis.readLine() != null)
      
      bis.close();
      fis.close();
    } 
    catch (Exception e)
    {
      // Any exception while reading, including an I/O error, adds a FAIL step and forces the FAIL
      // result.
      traceln(TRACE_LEVEL_ERROR, "exception whle parsing the result file: " + e);
      steps.add(new CExecutionStep(STATUS_FAIL, "Exception while parsing the result file: " + e));
      statusFail = true;
    }
    
    // FAIL only if some failing line or an exception was seen; a file with no matching lines still
    // yields PASS.
    if (statusFail)
    {
        return new CReturnStatus(STATUS_FAIL, steps);    
    }
    else
    {
      return new CReturnStatus(STATUS_PASS, steps);    
    }
  } // parseJUnitResultFile()



  private CReturnStatus parseTestNGResultFile(Vector<CExecutionStep> steps)
  {
    // Fixed TestNG report location under the test root, independent of the current directory used
    // for the trace file.
    File report = new File(testRootPath+"/test-output/testng-results.xml");

    // A missing file and a file of 0 or 1 bytes are both taken to mean the run produced no report.
    if (!report.exists() || report.length() <= 1)
    {
      traceln(TRACE_LEVEL_ERROR, "Result file not found!");
      steps.add(new CExecutionStep(STATUS_FAIL, "selenium probably crashed!"));
      steps.add(new CExecutionStep(STATUS_FAIL, "run: report not found!"));
      return new CReturnStatus(STATUS_FAIL, steps);
    }
    else
    {
      steps.add(new CExecutionStep(STATUS_PASS, "run: result file found"));
    }

    // XPath queries start from the document's first child, and the "//" expressions below search
    // the whole document.
    Node domNode = CXmlDocumentFactory.createXMLDoc(report).getFirstChild();

    // Check the global success or failure of the test run
    int skipped = -1, failed = -1, passed = -1;
    try
    {
      // Counts start at -1 and are filled by XPath count() expressions; a NumberFormatException
      // returns FAIL with only the steps gathered so far.
      skipped = CXmlDocumentFactory.getNodeIntegerValueFromXPath(domNode,"count(//test-method[@status='SKIP'])");
      failed = CXmlDocumentFactory.getNodeIntegerValueFromXPath(domNode,"count(//test-method[@status='FAIL'])");
      passed = CXmlDocumentFactory.getNodeIntegerValueFromXPath(domNode,"count(//test-method[@status='PASS'])");
    }
    catch (NumberFormatException nfex)
    {
      traceln(TRACE_LEVEL_ERROR,"result file parsing failed !");
      return new CReturnStatus(STATUS_FAIL,steps);
    }

    short finalStatus = STATUS_FAIL;

    // Example: failed 0, skipped 0, passed 3 gives PASS; failed 0, passed 0, skipped 2 gives NA;
    // failed 0, skipped 1, passed 2 stays FAIL.
    if (failed == 0 && skipped == 0 && passed > 0)
    {
      finalStatus = STATUS_PASS;
    }
    else if (failed == 0 && passed == 0) //if there was no failure and no success, the report contains no tests
    {
      finalStatus = STATUS_NA;
    }

    // Read description of each test
    NodeList domNodeList = CXmlDocumentFactory.getNodeObjListFromXPath(domNode, "//test-method");
    // Adds one step per test-method element, in document order, after the overall status is
    // already fixed.
    for (int iNode = 0; iNode < domNodeList.getLength(); iNode++)
    {
      domNode = domNodeList.item(iNode);

      // Each test-method element is expected to carry status, started-at, name and duration-ms
      // attributes.
      String status = domNode.getAttributes().getNamedItem("status").getNodeValue();
      String start = domNode.getAttributes().getNamedItem("started-at").getNodeValue();
      String testName = domNode.getAttributes().getNamedItem("name").getNodeValue();
      String duration = domNode.getAttributes().getNamedItem("duration-ms").getNodeValue();
      // Exception class and message are read relative to the current method node and are used only
      // in FAIL steps.
      String exception = CXmlDocumentFactory.getNodeStringValueFromXPath(domNode,"exception/@class");
      String message = CXmlDocumentFactory.getNodeStringValueFromXPath(domNode,"exception/message");
      
      if (status.equalsIgnoreCase("PASS"))
      {
        steps.add(new CExecutionStep(start, STATUS_PASS, testName + " (" + duration + ")"));
      }
      else if (status.equalsIgnoreCase("FAIL"))
      {
        steps.add(new CExecutionStep(start, STATUS_FAIL, testName + ": " + exception + " " + message + " (" + duration + ")"));
      }
      else if (status.equalsIgnoreCase("SKIP"))
      {
        // Skipped methods are recorded as FAIL steps, matching the rule above that any skip
        // prevents an overall PASS.
        steps.add(new CExecutionStep(start, STATUS_FAIL, testName + " (" + duration + ")"));
      }
      else
      {
        // Any other status value becomes an INFO step.
        steps.add(new CExecutionStep(start, STATUS_INFO, testName + " (" + duration + ")"));
      }

    }

    // The result uses the status computed from the counts, not the statuses of the individual
    // steps.
    return new CReturnStatus(finalStatus, steps);
  }
  
  //-----------------------------------------------------------------------------
  

} // class CLauncherImpl
