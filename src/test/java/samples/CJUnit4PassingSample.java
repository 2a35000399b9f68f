package samples;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

/** Started by the launcher under JUnit 4: passes, and leaves a file in the attachments folder. */
public class CJUnit4PassingSample
{
  @Test
  public void passingCheck() throws IOException
  {
    // The launcher starts the test in the test root, where the tests keep their attachments folder
    File attachments = new File("attachments");
    if (attachments.isDirectory())
    {
      Files.writeString(new File(attachments, "screenshot.txt").toPath(), "page");
    }
  } // passingCheck()
} // class CJUnit4PassingSample
