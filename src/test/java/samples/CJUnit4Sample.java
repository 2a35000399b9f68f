package samples;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Started by the launcher under JUnit 4: one passing and one failing test. */
public class CJUnit4Sample
{
  @Test
  public void passingCheck()
  {
    assertEquals(4, 2 + 2);
  } // passingCheck()

  @Test
  public void failingCheck()
  {
    assertEquals("title", "other title");
  } // failingCheck()
} // class CJUnit4Sample
