/*
 * Lets RodoView report acceptance, dismissal and load errors to its hosting activity.
 */
package pl.obsalix.rodo;

interface RodoCallback {
    void onAccepted();
    void onDismissed();
    void onError();
}
