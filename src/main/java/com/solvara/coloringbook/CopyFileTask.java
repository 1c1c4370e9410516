/*
 * Copies a file off the main thread, then, back on the main thread, hides the activity's progress
 * bar and asks the media scanner to index the copy. execute must be given the source first and the
 * destination second.
 */
package com.solvara.coloringbook;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

final class CopyFileTask extends AsyncTask<File, Void, File> {

    private WorkbookItemActivity activity;

    CopyFileTask(WorkbookItemActivity workbookItemActivity) {
        this.activity = workbookItemActivity;
    }

    /**
     * Moves the whole source size in one channel transfer, and both channels are closed in finally
     * even if the transfer fails. An IOException is only printed and the destination is returned
     * either way, so onPostExecute still sends its broadcast; fewer than two files throws before
     * any copying.
     */
    private static File copyFile(File... params) {
        try {
            File sourceFile = params[0];
            File destFile = params[1];
            FileChannel source = null;
            FileChannel destination = null;
            try {
                source = new FileInputStream(sourceFile).getChannel();
                destination = new FileOutputStream(destFile).getChannel();
                destination.transferFrom(source, 0, source.size());
            } finally {
                if (source != null) {
                    source.close();
                }
                if (destination != null) {
                    destination.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return params[1];
    }

    @Override
    protected File doInBackground(File... params) {
        return copyFile(params);
    }

    @Override
    protected void onPostExecute(File result) {
        // Hide progress bar
        activity.progressBar.setVisibility(View.GONE);
        super.onPostExecute(result);
        activity.context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + result.getAbsolutePath())));
    }

}
