/*
 * Fetches a Google OAuth token for one account on a background thread and reports the outcome to
 * owner.host. A non-empty token is passed to onGoogleToken from the worker thread, and the task
 * returns true. A UserRecoverableAuthException is kept only while the owner's shared
 * requestCounter, incremented on each occurrence, stays below 3. onPostExecute then starts that
 * exception's recovery intent; every other failure, once the host is resumed, just turns loading
 * off.
 */
package coda.screens;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;

import java.io.IOException;

final class TokenFetchTask extends AsyncTask<String, Void, Boolean> {
    private final GooglePlusClient owner;

    /**
     * This field is written in doInBackground and read in onPostExecute on the main thread.
     */
    UserRecoverableAuthException permissionException;

    TokenFetchTask(GooglePlusClient owner) {
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(String... accountNames) {
        // Only the first account name is used, so the task must be executed with at least one.
        String accountName = accountNames[0];
        try {
            // A detached host skips the request entirely, and the task returns false.
            if(!owner.host.isDetached()) {
                String token = GoogleAuthUtil.getToken(
                        owner.host.getActivity(),
                        accountName,
                        "oauth2:https://www.googleapis.com/auth/plus.me https://www.googleapis.com/auth/userinfo.email"
                );
                if(!TextUtils.isEmpty(token)) {
                    // This call runs on the background thread, not the main thread.
                    owner.host.onGoogleToken(token);
                    return true;
                }
            }
        } catch (IOException e) {
            Log.e(BaseSocialFragment.TAG, "Network error while auth request");
        } catch (UserRecoverableAuthException e) {
            // The first two recoverable failures (counter values 1 and 2) keep the exception for
            // recovery. The third reaches 3, is not kept, and onPostExecute takes the logging
            // branch.
            if(owner.requestCounter.incrementAndGet() < 3) {
                permissionException = e;
                Log.e(BaseSocialFragment.TAG, "Token is not fetched. Try to resolve it situation");
            }
        } catch (GoogleAuthException e) {
            Log.e(BaseSocialFragment.TAG, "Failure google auth. The call is not expected to ever succeed so it should not be retried.");
        } catch (Exception e) {
            Log.e(BaseSocialFragment.TAG, "Another error was happened.");
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Nothing is done unless the host is resumed, so a failure that finishes while the screen
        // is paused is dropped.
        if(!result && owner.host.isResumed()) {
            if(permissionException != null) {
                owner.host.startActivityForResult(permissionException.getIntent(), 49404);
            } else {
                Log.e(BaseSocialFragment.TAG, "Seems we failed to get permission");
                owner.host.setLoading(false);
            }
        }
    }
}
