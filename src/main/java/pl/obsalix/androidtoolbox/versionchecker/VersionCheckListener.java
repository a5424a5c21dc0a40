/*
 * Declares three no-argument callbacks, each returning nothing, that an implementer supplies.
 */
package pl.obsalix.androidtoolbox.versionchecker;

public interface VersionCheckListener {
    void onVersionDialogShow();

    void onCanRun();

    void onMustExit();
}
