/*
 * Screen for one saved workbook image. onCreate decodes the file named by the path extra into a
 * bitmap for the ImageView, and onDestroy recycles it. Button handlers upload the image, copy it
 * to the external workbook folder, or share it. Copy and share use a file of the same name under
 * AppState.getExternalWorkBookPath and start a CopyFileTask only when that file is missing.
 * Results and errors appear in small dialogs, shown only while the activity is alive.
 */
package com.solvara.coloringbook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvara.coloringbook.config.AppState;
import com.solvara.coloringbook.config.Constants;

import java.io.File;

public class WorkbookItemActivity extends Activity
{
  /**
   * Decoded image; null when no path extra came in or decoding failed or ran out of memory, and
   * recycled on destroy.
   */
  Bitmap bitmap;
  Context context;
  /**
   * Source image path from the path extra; null when the intent had no extras.
   */
  private String path;
  private ImageView imageView;
  private Button actionButton;
  /**
   * Made visible each time a CopyFileTask is started.
   */
  ProgressBar progressBar;
  
  /**
   * After this, the bitmap check in uploadUfro treats the image as absent; a second call does
   * nothing because of the null check.
   */
  final void recycleBitmap()
  {
    if (bitmap != null)
    {
      bitmap.recycle();
      bitmap = null;
    }
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    context = this;
    setContentView(R.layout.activity_workbookitem);
    // getExtras returns null when the intent carries none, and then no image is decoded.
    Bundle extras = getIntent().getExtras();
    this.imageView = ((ImageView)findViewById(R.id.imageview));
    this.progressBar = ((ProgressBar)findViewById(R.id.progress));
    this.actionButton = ((Button)findViewById(R.id.intelki));
    
    if (extras != null)
    {
      this.path = extras.getString("path");
      try
      {
        try
        {
          BitmapFactory.Options options = new BitmapFactory.Options();
          // inPurgeable and inInputShareable let the platform free decoded pixels under memory
          // pressure on older releases; inSampleSize 1 decodes at full size.
          options.inPreferredConfig = AppState.bitmapConfig;
          options.inPurgeable = true;
          options.inInputShareable = true;
          options.inSampleSize = 1;
          this.bitmap = BitmapFactory.decodeFile(this.path, options);
        }
        catch (OutOfMemoryError decodeError)
        {
          // An out-of-memory decode leaves bitmap null, so the view below is given null and shows
          // no image.
          System.gc();
          System.runFinalization();
        }
        this.imageView.setImageBitmap(this.bitmap);
      }
      catch (OutOfMemoryError error)
      {
        System.gc();
        System.runFinalization();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    
    // The done button is wired even when no path extra arrived.
    this.actionButton.setOnClickListener(new DoneClickListener(this));
  } 
  
  
  protected void onDestroy()
  {
    super.onDestroy();
    recycleBitmap();
  }
  
  /**
   * Shows the given string resource in the description dialog, whose yes button is wired to
   * ItemDialogCancelListener.
   */
  private void showMessage(int id)
  {
    final Dialog dialog = new Dialog(this, R.style.custom_dialog);
    dialog.setContentView(R.layout.dialog_description);
    
    ((TextView)dialog.findViewById(R.id.message)).setText(getResources().getString(id));
    
    Button okButton = (Button)dialog.findViewById(R.id.yes);
    okButton.setOnClickListener(new ItemDialogCancelListener(this, dialog));
    if (!isFinishing() && !isDestroyed())
    	dialog.show();
  }
  
  /**
   * Upload needs AppUtils.isNetworkAvailable(this) to pass and a decoded, unrecycled bitmap. In
   * every other case the no-network message is shown.
   */
  public void uploadUfro(View view)
  {
    if (AppUtils.isNetworkAvailable(this) && (bitmap != null) && (!bitmap.isRecycled()))
    {
      try
      {
    	  File file = new File(path);
          // An empty Constants.signInToken or a missing source file stops here with the
          // upload-error message, before any thread starts.
          if ((Constants.signInToken.length() <= 0) || (!file.exists())) {
            showMessage(R.string.upload_error);
            return;
          }
          
        // The copy runs on a plain thread, so the success message appears at once, before that
        // copy finishes.
        new Thread(new CopyFileRunnable(this, file)).start();
        showMessage(R.string.upload_success);
      } 
      catch (OutOfMemoryError e)
      {
        System.gc();
        System.runFinalization();
      }
      catch (Exception e)
      {
    	  e.printStackTrace();
      }
    }
    else
    {
      showMessage(R.string.no_network);
      return;
    }
  }
  
  /**
   * Copies the source image into the external workbook folder under the same name, then confirms
   * with save_success. When the path is empty, the source is gone or the copy already exists,
   * nothing happens and no dialog appears.
   */
  public void copyToGallery(View view)
  {
    if (!TextUtils.isEmpty(this.path))
    {
      File source = new File(this.path);
      if (source.exists())
      {
      	File copy = new File(AppState.getExternalWorkBookPath(), source.getName());
      	if (!copy.exists())
      	{
      	    progressBar.setVisibility(View.VISIBLE);  
      	    // CopyFileTask gets the source and destination files in that order.
      	    new CopyFileTask(WorkbookItemActivity.this).execute(new File[]{source, copy});
      	    
      	    final Dialog dialog = new Dialog(WorkbookItemActivity.this, R.style.custom_dialog);
            dialog.setContentView(R.layout.dialog_description);

            ((TextView)dialog.findViewById(R.id.message)).setText(getResources().getString(R.string.save_success));
            
            Button okButton = (Button)dialog.findViewById(R.id.yes);
            okButton.setOnClickListener(new ItemDialogDismissListener(this, dialog));
            if(!isFinishing() && !isDestroyed())
            	dialog.show();
      	}
      }
    } 
  }
  
  /**
   * Makes sure an external copy exists and opens the share chooser on it. When the copy is
   * missing, sharing starts right after the CopyFileTask is launched, before that task has
   * finished.
   */
  public void sendEmail(View view)
  {
	  if (!TextUtils.isEmpty(this.path))
	    {
	      File source = new File(this.path);
	      if (source.exists())
	      {
	    	  File copy = new File(AppState.getExternalWorkBookPath(), source.getName());
	    	  if (!copy.exists())
	      	  {
	      	      progressBar.setVisibility(View.VISIBLE);  
	              new CopyFileTask(WorkbookItemActivity.this).execute(new File[]{source, copy});
	      	  }
	    	  
	    	  shareFile(copy);
	      }
	    }
  }
  
  /**
   * Same steps as sendEmail: ensure the external copy, then share it.
   */
  public void share(View view)
  {
	  if (!TextUtils.isEmpty(this.path))
	    {
	      File source = new File(this.path);
	      if (source.exists())
	      {
	    	  File copy = new File(AppState.getExternalWorkBookPath(), source.getName());
	    	  if (!copy.exists())
	      	  {
	      	      progressBar.setVisibility(View.VISIBLE);  
	              new CopyFileTask(WorkbookItemActivity.this).execute(new File[]{source, copy});
	      	  }
	    	  
	    	  shareFile(copy);
	      }
	    }
  }
  
  /**
   * Shares the file as a PNG with a fixed subject and text, attaching it by a file: URI built from
   * its path.
   */
  private void shareFile(File file){
	  Intent intent = new Intent(android.content.Intent.ACTION_SEND); 
	  intent.setType("image/png"); 
	  intent.putExtra(Intent.EXTRA_SUBJECT, "My Workbook"); 
	  intent.putExtra(Intent.EXTRA_TEXT, "Look! I colored this!"); 
	  
	  Uri uri = Uri.fromFile(file);
	  intent.putExtra(Intent.EXTRA_STREAM, uri); 
	  startActivity(Intent.createChooser(intent, "Share..."));
  }
}
