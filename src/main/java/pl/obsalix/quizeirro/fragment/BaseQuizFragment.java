package pl.obsalix.quizeirro.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import pl.obsalix.quizeirro.QuizeirroApplication;

/**
 * Logs the back stack whenever F() runs and registers with the fragment watcher whenever H() runs;
 * subclasses must call super for both.
 */
public abstract class BaseQuizFragment extends Fragment {

  protected abstract void initViews();
  protected abstract void restoreState(Bundle savedInstanceState);

  @Override
  public void F() {
    super.F();
    FragmentManager fm = p().getSupportFragmentManager();

    int backStackCount = fm.d();
    Log.d("QUIZEIRRO_FRAGMENTS", "**********");
    // Each entry is logged with its index, between two marker lines, so one dump can be told apart
    // from the next.
    for (int i = 0; i < backStackCount; i++) {
      Log.d("QUIZEIRRO_FRAGMENTS", "index = " + i + "  backStackEntry = " + fm.a(i).g());
    }
    Log.d("QUIZEIRRO_FRAGMENTS", "**********");
  }

  @Override
  public void H() {
    super.H();

    QuizeirroApplication.getFragmentWatcher(p()).watch(this);
  }

  public final Runnable finishTask = new Runnable() {

    @Override
    public void run() {
      // Does nothing when p() returns null, so the task can be posted and run late without
      // failing.
      if (p() != null) {
        // The cancelled result is set only when a caller is waiting for one; finishAffinity runs
        // either way.
        if (p().getCallingActivity() != null) {
          p().setResult(Activity.RESULT_CANCELED);
        }

        p().finishAffinity();
      }
    }
  };
}
