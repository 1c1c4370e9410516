/*
 * Passes the source file's name and the activity's bitmap to AppUtils.upload; the bitmap field is
 * read when run executes, not when the runnable is built.
 */
package com.solvara.coloringbook;



import java.io.File;

final class CopyFileRunnable implements Runnable {

    private final File file;
    private WorkbookItemActivity activity;

    CopyFileRunnable(WorkbookItemActivity workbookItemActivity, File source) {
        this.activity = workbookItemActivity;
        this.file = source;
    }

    @Override
    public void run() {
        AppUtils.upload(file.getName(), activity.bitmap);
    }

}
