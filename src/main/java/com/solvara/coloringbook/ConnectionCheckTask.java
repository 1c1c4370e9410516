/*
 * Checks the shared Bluetooth controller off the UI thread and starts a connection when it is not
 * connected. Back on the UI thread, onConnected is called only if the controller was already
 * connected at check time.
 */
package com.solvara.coloringbook;

import android.os.AsyncTask;

final class ConnectionCheckTask extends AsyncTask<Object, Void, Object> {
    ConnectionCheckTask(ColoringActivity coloringActivity) {
    }

    @Override
    protected final Object doInBackground(Object... params) {

        if (ColoringActivity.bluetoothController == null)
            return false;

        if (ColoringActivity.bluetoothController.isConnected())
            return true;
        // A connection started here still reports false, so this run never calls onConnected for
        // it.
        ColoringActivity.bluetoothController.connect();
        return false;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean connected = (Boolean)result;

        super.onPostExecute(result);

        if (ColoringActivity.bluetoothController != null && connected)
            ColoringActivity.bluetoothController.onConnected();
    }
}
