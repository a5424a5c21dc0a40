/*
 * Callback receiving a fragment, an add-or-remove flag, a stack size and a source flag.
 */
package pl.obsalix.quizeirro.data.listeners;

import androidx.fragment.app.Fragment;

public interface FragmentStateListener {
    void onFragmentStateChanged(Fragment f, boolean add, int fragmentsInStackSize, boolean fragmentManagerCall);
}
