/*
 * A two-button dialog that asks whether to take an image from the camera or the gallery and runs
 * the matching callback. showWithCallbacks stores the callbacks in fields before the fragment is
 * added, and the buttons built in onCreateDialog read them when pressed.
 */
package pl.obsalix.quizeirro.view.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import pl.obsalix.quizeirro.R;

public class SelectImageSourceDialog extends DialogFragment {
    /**
     * Kept only in memory, not in the saved fragment state.
     */
    private Runnable onCameraSelected, onGallerySelected;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity())
                .backgroundColorRes(R.color.borderColor)
                .positiveColorRes(android.R.color.white)
                .negativeColorRes(android.R.color.white)
                .contentColorRes(android.R.color.white)
                .titleColorRes(android.R.color.white)

                .title(R.string.selectImageSourceTitle)
                .positiveText(R.string.selectImageSourceCamera)
                .negativeText(R.string.selectImageSourceGallery)

                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The callbacks are not restored when the fragment is recreated, so the
                        // button handlers run them only when they are set.
                        if (onCameraSelected != null) {
                            onCameraSelected.run();
                        }
                    }
                })

                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (onGallerySelected != null) {
                            onGallerySelected.run();
                        }
                    }
                }).build();
    }

    /**
     * Stores the callbacks, then adds the fragment under a fixed tag with commit(). If the state
     * is already saved, the IllegalStateException is logged and nothing is shown, though the
     * callbacks stay stored.
     */
    public void showWithCallbacks(FragmentManager manager, Runnable cameraCallback, Runnable galleryCallback) {
        try {
            this.onCameraSelected = cameraCallback;
            this.onGallerySelected = galleryCallback;

            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, "SelectImageSourceDialog");
            ft.commit();
        } catch (IllegalStateException e) {
            com.crashlytics.android.Crashlytics.logException(e);

        }
    }
}
