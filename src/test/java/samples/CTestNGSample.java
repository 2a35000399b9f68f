package samples;

import static org.testng.Assert.assertEquals;

import org.testng.annotations.Test;

/** Started by the launcher under TestNG: one passing and one failing test. */
public class CTestNGSample
{
  @Test
  public void passingCheck()
  {
    assertEquals(2 + 2, 4);
  } // passingCheck()

  @Test
  public void failingCheck()
  {
    assertEquals("other title", "title");
  } // failingCheck()
} // class CTestNGSample
