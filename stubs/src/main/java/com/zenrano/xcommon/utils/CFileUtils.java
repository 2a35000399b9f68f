// Stand-in for the host agent's SDK, which no registry serves: file helpers.
package com.zenrano.xcommon.utils;

import java.io.File;

public class CFileUtils
{
  /** Puts double quotes round a path, so that CRunner keeps it one argument even with spaces. */
  public static String quoteFilePath(String path)
  {
    return '"' + path + '"';
  } // quoteFilePath()

  /** Deletes a file, or a folder with all it holds; true when it is gone. */
  public static boolean deleteFile(File file)
  {
    File[] children = file.listFiles();
    if (children != null)
    {
      for (File child : children)
      {
        deleteFile(child);
      }
    }
    return file.delete() || !file.exists();
  } // deleteFile()
} // class CFileUtils
