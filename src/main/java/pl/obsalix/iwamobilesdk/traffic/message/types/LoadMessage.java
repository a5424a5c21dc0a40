/*
 * Load message describing the app and device, sent expecting a reply. The constructor stores app
 * details and keeps the DeviceInfo and UserInfo objects out of JSON as transient; setSession()
 * then renders both into the Device_Info and User_Info strings, so it must run before
 * serialization or those fields stay null.
 */
package pl.obsalix.iwamobilesdk.traffic.message.types;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import pl.obsalix.iwamobilesdk.traffic.message.Message;
import pl.obsalix.iwamobilesdk.traffic.message.MessageType;

public class LoadMessage extends BaseTrackingData implements Message {
	@Expose
	@SerializedName("Msg_Type")
	private final String msgType = getType().name();
	@Expose
	@SerializedName("App_ID")
	private final String appId;
	@Expose
	@SerializedName("App_Name")
	private final String appName;
	@Expose
	@SerializedName("App_Type")
	private final int appType;
	@Expose
	@SerializedName("App_Version")
	private final String appVersion;
	@Expose
	@SerializedName("App_List")
    private final String appList;
	@Expose
	@SerializedName("Timestamp")
	private final long timestamp;
	@Expose
	@SerializedName("Device_Info")
	private String deviceInfoData;
	@Expose
	@SerializedName("User_Info")
	private String userInfoData;

	private transient DeviceInfo deviceInfo;
	private transient UserInfo userInfo;

	public LoadMessage(String appId, String appName, String appVersion, String appList, UserInfo userInfo, DeviceInfo deviceInfo) {
		this.appId = appId;
		this.appName = appName;
		// App_Type is fixed to 3 for every load message.
		this.appType = 3;
		this.appVersion = appVersion;
		this.appList = appList;

		this.deviceInfo = deviceInfo;
		this.userInfo = userInfo;

		this.timestamp = System.currentTimeMillis() / 1000;
	}

	/**
	 * Passes the session down before calling toQueryString(), because UserInfo dereferences it
	 * there; both info objects must be non-null or this throws.
	 */
	@Override
	public void setSession(Session session) {
		super.setSession(session);

		deviceInfo.setSession(session);
		deviceInfoData = deviceInfo.toQueryString();

		userInfo.setSession(session);
		userInfoData = userInfo.toQueryString();
	}

	@Override
	public MessageType getType() {
		return MessageType.LOAD;
	}

	@Override
	public boolean expectsReply() {
		return true;
	}
}
