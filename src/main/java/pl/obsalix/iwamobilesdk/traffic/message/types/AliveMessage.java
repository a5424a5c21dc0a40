/*
 * Keep-alive message serialized with its type name and a Unix timestamp in seconds taken at
 * construction; it expects no reply and does not call enable() itself, so setPageViewId() leaves
 * its page view ID null.
 */
package pl.obsalix.iwamobilesdk.traffic.message.types;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import pl.obsalix.iwamobilesdk.traffic.message.Message;
import pl.obsalix.iwamobilesdk.traffic.message.MessageType;

public class AliveMessage extends BaseEventMessage implements Message {
	@Expose
	@SerializedName("Msg_Type")
	private final String msgType = getType().name();
	@Expose
	@SerializedName("Timestamp")
	private final long timestamp = System.currentTimeMillis() / 1000;

	@Override
	public MessageType getType() {
		return MessageType.ALIVE;
	}

	@Override
	public boolean expectsReply() {
		return false;
	}
}
