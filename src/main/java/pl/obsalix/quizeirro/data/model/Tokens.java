/*
 * Gson mapping of a response that holds access and refresh tokens, the fcm_topic_name value, the
 * signed-in user's name, id and avatar id, and either a single connector or an array of
 * connectors.
 */
package pl.obsalix.quizeirro.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Tokens {

    @Expose
    @SerializedName("access_token") private String accessToken;
    @Expose
    @SerializedName("refresh_token") private String refreshToken;
    /**
     * Keeps the snake_case JSON name as the field name, so Lombok generates getFcm_topic_name and
     * setFcm_topic_name.
     */
    @Expose
    @SerializedName("fcm_topic_name") private String fcm_topic_name;
    @Expose
    @SerializedName("yourUserName") private String yourUserName;
    @Expose
    @SerializedName("yourUserId") private int yourUserId;
    @Expose
    @SerializedName("yourAvatarId") private String yourAvatarId;
    /**
     * The JSON key connector_name holds a single value here, separate from the connectors array.
     */
    @Expose
    @SerializedName("connector_name") private String connector;
    @Expose
    @SerializedName("connectors") private String[] connectors;

    /**
     * True when connector is non-empty or the connectors array has any element; a response without
     * either has none.
     */
    public boolean hasConnectors() {
        return (connector != null && !connector.isEmpty()) || (connectors != null && connectors.length != 0);
    }
}
