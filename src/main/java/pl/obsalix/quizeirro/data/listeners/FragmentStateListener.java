package pl.obsalix.quizeirro.data.listeners;

import androidx.fragment.app.d_2;

/**
 * Called with the fragment, whether it was added, and the fragment stack size.
 */
public interface FragmentStateListener {
    void onFragmentStateChanged(d_2 f, boolean add, int fragmentsInStackSize, boolean fragmentManagerCall);
}
