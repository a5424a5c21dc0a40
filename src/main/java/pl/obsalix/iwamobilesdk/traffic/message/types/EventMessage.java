/*
 * Custom analytics event: a required category plus up to four more strings mapped by position to
 * ec1..ec5, with optional free-form Event_Data set later through setEventData(). The constructor
 * enables the page view ID, and the message is serialized with a seconds timestamp and expects no
 * reply.
 */
package pl.obsalix.iwamobilesdk.traffic.message.types;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import pl.obsalix.iwamobilesdk.traffic.message.Message;
import pl.obsalix.iwamobilesdk.traffic.message.MessageType;

public class EventMessage extends BaseEventMessage implements Message {
	@Expose
	@SerializedName("Msg_Type")
	private final String msgType = getType().name();
	@Expose
	@SerializedName("Timestamp")
	private final long timestamp = System.currentTimeMillis() / 1000;
	@Expose
	@SerializedName("Event_Data")
	private String eventData;

	//Custom event data
	@Expose
	@SerializedName("ec0")
	private final String category;
	@Expose
	@SerializedName("ec1")
	private String action;
	@Expose
	@SerializedName("ec2")
	private String label;
	@Expose
	@SerializedName("ec3")
	private String value;
	@Expose
	@SerializedName("ec4")
	private String extra1;
	@Expose
	@SerializedName("ec5")
	private String extra2;

	/**
	 * Arguments past the fifth are ignored and missing ones leave their fields null; e.g.
	 * ("video", "play", "intro") sets category, action and label, while value, extra1 and extra2
	 * stay null.
	 */
	public EventMessage(String category, String... args) {
		this.category = category;

		int length = args.length;
		if (length > 0) this.action = args[0];
		if (length > 1) this.label = args[1];
		if (length > 2) this.value = args[2];
		if (length > 3) this.extra1 = args[3];
		if (length > 4) this.extra2 = args[4];

		enable();
	}

	@Override
	public MessageType getType() {
		return MessageType.EVENT;
	}

	@Override
	public boolean expectsReply() {
		return false;
	}

	public void setEventData(String data) {
		this.eventData = data;
	}
}
