/*
 * Implemented by the host to receive tracking events and screen lifecycle notifications from
 * RodoActivity and RodoView.
 */
package pl.obsalix.rodo;

public interface RodoTrafficListener {
    void onStateChanged(int currentState);
    void onTrafficAction(String ec1, String ec2, String ec3);
    void onErrorCode(int errorCode);
    void onRodoShown();
    void onRodoClosed();
}
