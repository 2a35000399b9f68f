package samples;

import junit.framework.TestCase;

/** Started by the launcher under JUnit 3: passes. */
public class CJUnit3PassingSample extends TestCase
{
  public void testPassing()
  {
    assertEquals(4, 2 + 2);
  } // testPassing()
} // class CJUnit3PassingSample
