package com.solvara.coloringbook;

import android.os.AsyncTask;

import java.io.File;

public final class DeleteFileTask
  extends AsyncTask
{
  protected DeleteFileTask(WorkbookAdapter adapter)
  {
	  
  }
  
  /**
   * Deletes the file at the first path; the delete result is ignored.
   */
  protected final Object doInBackground(Object... params)
  {
	  String path = (String) params[0];
    
	  File file = new File(path);
	  file.delete();
	  
    return null;
  }
}
