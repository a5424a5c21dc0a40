// Stand-in for material-dialogs 0.9's DialogAction (its support-library dependencies are not served).
package com.afollestad.materialdialogs;

/**
 * No NEUTRAL, unlike material-dialogs.
 */
public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
