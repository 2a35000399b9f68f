package samples;

import static org.testng.Assert.assertEquals;

import org.testng.annotations.Test;

/** Started by the launcher under TestNG: passes. */
public class CTestNGPassingSample
{
  @Test
  public void passingCheck()
  {
    assertEquals(2 + 2, 4);
  } // passingCheck()
} // class CTestNGPassingSample
