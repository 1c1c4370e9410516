/*
 * Serializable holder for a single File reference, read and replaced through its getter and
 * setter.
 */
package com.solvara.coloringbook;

import java.io.File;
import java.io.Serializable;

public final class FileHolder
  implements Serializable
{
  private File file;
  
  public final File getFile()
  {
    return this.file;
  }
  
  public final void setFile(File file)
  {
    this.file = file;
  }
}
