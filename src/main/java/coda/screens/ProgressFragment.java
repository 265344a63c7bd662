/*
 * Fragment that inflates a progress layout and logs its lifecycle steps. While added, it keeps the
 * inflated view and looks up a progress bar by id in the host activity's views, not in its own
 * layout.
 */
package coda.screens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import coda.R;

public class ProgressFragment extends Fragment {
  private ProgressBar progressBar;
  private View view = null;

  private static final String TAG = ProgressFragment.class.getSimpleName();

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View progress = inflater.inflate(R.layout.fragment_progress, container, false);
    // When not added, the inflated view is still returned but neither field is set.
    if (!isAdded()) {
      Log.d(TAG, "View not added. This should not happen");
    } else {
      this.view = progress;
      // The layout just inflated is not attached yet, so this finds only a view with that id
      // already in the activity.
      progressBar = (ProgressBar) getActivity().findViewById(R.id.progress);
    }

    return progress;
  }

  @Override public void onPause() {
    super.onPause();
    Log.d(TAG, "Progress paused");
  }

  @Override public void onStop() {
    super.onStop();
    Log.d(TAG, "Progress stopped");
  }

  @Override public void onDetach() {
    super.onDetach();
    Log.d(TAG, "Progress detached");
  }

  @Override public void onResume() {
    super.onResume();
    Log.d(TAG, "Progress resumed");
  }
}
