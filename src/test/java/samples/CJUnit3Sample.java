package samples;

import junit.framework.TestCase;

/** Started by the launcher under JUnit 3: one passing and one failing test. */
public class CJUnit3Sample extends TestCase
{
  public void testPassing()
  {
    assertEquals(4, 2 + 2);
  } // testPassing()

  public void testFailing()
  {
    assertEquals("title", "other title");
  } // testFailing()
} // class CJUnit3Sample
