/*
 * Gson model for a server status reply, a numeric code plus a message, read through Lombok getters
 * and compared by value.
 */
package pl.obsalix.quizeirro.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class RequestResult {
    @Expose
    @SerializedName(value = "code")
    @Getter
    private int code;

    @Expose
    @SerializedName(value = "message")
    @Getter
    private String message;

}
