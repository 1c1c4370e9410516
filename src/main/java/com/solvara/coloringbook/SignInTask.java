/*
 * A null reply shows a connection-failed message, and a reply containing ECONNRESET shows an
 * unreachable-server message. Otherwise, log-in stores access_token and, if it passes the length
 * check, saves credentials and shows the email dialog. Sign-up reads the id and, when it is
 * positive, goes on to sign in. Forgot-password shows a reset message only when result is the
 * string true.
 */
package com.solvara.coloringbook;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the request picked by SignInActivity.state off the UI thread and handles the reply on the
 * UI thread. params must hold an email and a password, even for states that ignore them.
 */
final class SignInTask extends AsyncTask<String, Void, Object> {
    private SignInActivity activity;

    SignInTask(SignInActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(String... params) {
        // For a state outside 0 to 3 this empty string is returned, and onPostExecute then shows
        // nothing, just as for state 2.
        String response = "";
        String email = params[0];
        String password = params[1];

        // 0: sign up, 1: log in, 2: token request without credentials, 3: forgot password
        if (SignInActivity.state == 0)
        {
            // The same password fills both the second and third arguments.
            response = AppUtils.signUp(email, password, password);
        }
        else if (SignInActivity.state == 1)
        {
            response = AppUtils.signIn(email, password);
        }
        else if (SignInActivity.state == 2)
        {
            response = AppUtils.signOut();
        }
        else if (SignInActivity.state == 3)
        {
            response = AppUtils.forgotPwd(email);
        }

        return response;
    }

    @Override
    protected final void onPostExecute(Object reply) {
        // Null and ECONNRESET are checked before the state, so they win for every state; the
        // static state is read again here and must not change while the task runs.
        String response = (String)reply;
        if (response == null)
        {
            activity.showMessageDialog(activity.getResources().getString(R.string.connection_failed), "");

        }
        else if (response.contains("ECONNRESET"))
        {
            activity.showMessageDialog(activity.getResources().getString(R.string.cannot_reach_server), "");
        }
        else if (SignInActivity.state == 1)
        {
            // Reset first, so a parse failure or missing key leaves an empty token that fails the
            // length check below.
            activity.token = "";
            try {
                JSONObject json = new JSONObject(response);
                activity.token = json.getString("access_token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The token must have at least two characters; a one-character token counts as a
            // failure.
            if (activity.token.length() > 1) {

                activity.saveCredentials();
                activity.showEmailDialog();
            }
            else
            {
                activity.showMessageDialog(activity.getResources().getString(R.string.connection_failed), "");
            }
        }
        else if (SignInActivity.state == 0)
        {
            // Reset to 0, so a missing or non-numeric id falls into the failure branch; only ids
            // above 0 count.
            activity.accountId = 0;
            try {
                JSONObject json = new JSONObject(response);
                activity.accountId = json.getInt("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (activity.accountId > 0)
            {
                // A successful sign-up leads straight into attemptSignIn rather than showing a
                // message.
                activity.attemptSignIn();
            }
            else
            {
                activity.showMessageDialog(activity.getResources().getString(R.string.connection_failed), "");
            }

        }
        else if (SignInActivity.state == 3)
        {
            String result = "";
            try {
                JSONObject json = new JSONObject(response);
                result = json.getString("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the exact string true shows a message; any other result, including a parse
            // failure, shows nothing.
            if (result.equals("true"))
                activity.showMessageDialog(activity.getResources().getString(R.string.reset_password), "");
        }
    }


}
