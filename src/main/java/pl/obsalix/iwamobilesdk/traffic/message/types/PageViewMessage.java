/*
 * Page view event with visit timestamps, page metadata, an optional typed object reference and
 * optional coordinates, serialized by Gson and sent expecting a reply. All values are fixed in the
 * constructor; only automatic views (bAuto) enable the page view ID, and only they send
 * Continue=1.
 */
package pl.obsalix.iwamobilesdk.traffic.message.types;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import pl.obsalix.iwamobilesdk.traffic.ObjectType;
import pl.obsalix.iwamobilesdk.traffic.message.Message;
import pl.obsalix.iwamobilesdk.traffic.message.MessageType;

public class PageViewMessage extends BaseEventMessage implements Message {
	@Expose
	@SerializedName("Msg_Type")
	private final String msgType = getType().name();
	@Expose
	@SerializedName("Timestamp")
	private final long timestamp = System.currentTimeMillis() / 1000;
	@Expose
	@SerializedName("App_Visit_Curr_Timestamp")
	private long currVisitTimestamp = timestamp;
	@Expose
	@SerializedName("App_Visit_First_Timestamp")
	private long firstVisitTimestamp;
	@Expose
	@SerializedName("Page_Name")
	private String pageName;
	@Expose
	@SerializedName("Title")
	private String title;
	@Expose
	@SerializedName("Refferer")
	private String referrer;
	@Expose
	@SerializedName("App_Visit_Referer")
	private String visitReferer;
	@Expose
	@SerializedName("Object_Type")
	private String objectType;
	@Expose
	@SerializedName("Object_ID")
	private Integer objectId;
	@Expose
	@SerializedName("Continue")
	private Integer continueFlag;
	@Expose
	@SerializedName("Longitude")
	private final Integer longitude;
	@Expose
	@SerializedName("Latitude")
	private final Integer latitude;

	@Expose
	@SerializedName("PageView")
	private boolean pageView;

	/**
	 * @param objectId stored only if objectType is set.
	 */
	public PageViewMessage(long firstVisitTimestamp, String pageName, String title, String referrer, String visitReferer, ObjectType objectType, Integer objectId, boolean bAuto, Double longitude, Double latitude, boolean pageView) {
		this.firstVisitTimestamp = firstVisitTimestamp;
		this.pageName = pageName;
		this.title = title;
		this.referrer = referrer;
		this.visitReferer = visitReferer;

		if (objectType != null) {
			this.objectType = objectType.name();
			this.objectId = objectId;
		}

		// Non-automatic views store null here rather than 0, and since they skip enable(), any
		// later setPageViewId() call on them is ignored.
		this.continueFlag = bAuto ? 1 : null;
		if (bAuto) enable();

		// coordinates are sent scaled by 10^6 and truncated to int
		this.longitude = longitude == null ? null : (int) (longitude * Math.pow(10, 6));
		// Example: 52.25 becomes 52250000 and 21.5 becomes 21500000; the cast truncates toward
		// zero, and a null coordinate stays null.
		this.latitude = latitude == null ? null : (int) (latitude * Math.pow(10, 6));

		this.pageView = pageView;
	}

	@Override
	public MessageType getType() {
		return MessageType.PAGE_VIEW;
	}

	@Override
	public boolean expectsReply() {
		return true;
	}
}
