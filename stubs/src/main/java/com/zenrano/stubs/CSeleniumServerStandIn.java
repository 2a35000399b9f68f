// Stand-in for the Selenium server, which drives browsers and is not rebuilt here: it writes one
// line naming its arguments and stays up until it is killed. The build packs it as
// target/selenium-java-launcher-1.0-selenium-server.jar, for "Server JAR path".
package com.zenrano.stubs;

public class CSeleniumServerStandIn
{
  public static void main(String[] args) throws InterruptedException
  {
    System.out.println("Selenium server stand-in started with arguments: " + String.join(" ", args));
    Thread.sleep(Long.MAX_VALUE);
  } // main()
} // class CSeleniumServerStandIn
