/*
 * Callback given each raw JSON text frame the transport receives.
 */
package pl.obsalix.iwamobilesdk.transport;

public interface MessageListener {
    void onMessage(String json);
}
