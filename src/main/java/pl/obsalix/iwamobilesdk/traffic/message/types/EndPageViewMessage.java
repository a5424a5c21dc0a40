/*
 * End-of-page-view event carrying time spent and a scroll percentage computed once in the
 * constructor, which also enables the page view ID; it is serialized with a seconds timestamp and
 * expects no reply.
 */
package pl.obsalix.iwamobilesdk.traffic.message.types;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import pl.obsalix.iwamobilesdk.traffic.message.Message;
import pl.obsalix.iwamobilesdk.traffic.message.MessageType;

public class EndPageViewMessage extends BaseEventMessage implements Message {
	@Expose
	@SerializedName("Msg_Type")
	private final String msgType = getType().name();
	@Expose
	@SerializedName("Timestamp")
	private final long timestamp = System.currentTimeMillis() / 1000;
	@Expose
	@SerializedName("Time_Spent")
	private long timeSpent;
	@Expose
	@SerializedName("Scroll")
	private int scroll;

	public EndPageViewMessage(long timeSpent, float contentOffset, float contentSize, float bounds, boolean enableScroll) {
		this.timeSpent = timeSpent;
		// Example: offset 50, size 300, bounds 100 gives 50*100/200 = 25; enableScroll true yields
		// -1, and content no larger than bounds yields -100, which also keeps the division away
		// from a zero or negative range.
		this.scroll = enableScroll ? -1 : (contentSize <= bounds ? -100 : (int) ((contentOffset * 100 / (contentSize - bounds))));

		enable();
	}

	@Override
	public MessageType getType() {
		return MessageType.END_PAGE_VIEW;
	}

	@Override
	public boolean expectsReply() {
		return false;
	}
}
