package pl.obsalix.quizeirro.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import pl.obsalix.quizeirro.QuizeirroApplication;

/**
 * Logs the back stack whenever onResume() runs and registers with the fragment watcher whenever onDestroy() runs;
 * subclasses must call super for both.
 */
public abstract class BaseQuizFragment extends Fragment {

  protected abstract void initViews();
  protected abstract void restoreState(Bundle savedInstanceState);

  @Override
  public void onResume() {
    super.onResume();
    FragmentManager fm = getActivity().getSupportFragmentManager();

    int backStackCount = fm.getBackStackEntryCount();
    Log.d("QUIZEIRRO_FRAGMENTS", "**********");
    // Each entry is logged with its index, between two marker lines, so one dump can be told apart
    // from the next.
    for (int i = 0; i < backStackCount; i++) {
      Log.d("QUIZEIRRO_FRAGMENTS", "index = " + i + "  backStackEntry = " + fm.getBackStackEntryAt(i).getName());
    }
    Log.d("QUIZEIRRO_FRAGMENTS", "**********");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    QuizeirroApplication.getFragmentWatcher(getActivity()).watch(this);
  }

  public final Runnable finishTask = new Runnable() {

    @Override
    public void run() {
      // Does nothing when getActivity() returns null, so the task can be posted and run late without
      // failing.
      if (getActivity() != null) {
        // The cancelled result is set only when a caller is waiting for one; finishAffinity runs
        // either way.
        if (getActivity().getCallingActivity() != null) {
          getActivity().setResult(Activity.RESULT_CANCELED);
        }

        getActivity().finishAffinity();
      }
    }
  };
}
