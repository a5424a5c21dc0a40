/*
 * Gson target for the server's ACK_PAGE_VIEW reply, read by TrafficManager.
 */
package pl.obsalix.iwamobilesdk.traffic.message.payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AckPageData {
    @SerializedName("Msg_Type")
    @Expose
    private String msgType;
    @SerializedName("Timestamp")
    @Expose
    private long timestamp;
    @SerializedName("PageView_ID")
    @Expose
    private String pageViewId;
    @SerializedName("Global_UID")
    @Expose
    private String globalUid;

    public AckPageData() {
    }

    /**
     * TrafficManager stores this value and stamps it on every BaseEventMessage it sends
     * afterwards, until a newer acknowledgement replaces it.
     */
    public String getPageViewId() {
        return pageViewId;
    }

    @Override
    public String toString() {
        return "msgType: " + msgType + ", timestamp: " + timestamp + ", pageViewId: " + pageViewId + ", globalUID: " + globalUid;
    }
}
