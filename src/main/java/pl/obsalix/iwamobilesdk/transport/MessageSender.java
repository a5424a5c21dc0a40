/*
 * Transport contract: sendMessage reports whether the message was accepted.
 */
package pl.obsalix.iwamobilesdk.transport;

import pl.obsalix.iwamobilesdk.traffic.message.Message;

public interface MessageSender {
    boolean sendMessage(Message message);
    void connect();
}
