/*
 * Gson target for the server's ACK_LOAD reply, filled only through the @Expose fields under the
 * listed JSON keys; toString exists for debug logging.
 */
package pl.obsalix.iwamobilesdk.traffic.message.payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AckLoadData {
    @SerializedName("Msg_Type")
    @Expose
    private String msgType;
    @SerializedName("Timestamp")
    @Expose
    private long timestamp;
    @SerializedName("Global_UID")
    @Expose
    private String globalUid;
    @SerializedName("Reload")
    @Expose
    private String reload;

    /**
     * Gson fills the fields after calling this no-argument constructor.
     */
    public AckLoadData() {
    }

    @Override
    public String toString() {
        return "msgType: " + msgType + ", timestamp: " + timestamp + ", reload: " + reload + ", globalUID: " + globalUid;
    }

}
