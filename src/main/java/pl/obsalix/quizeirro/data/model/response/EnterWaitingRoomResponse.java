/*
 * Response to entering a waiting room: WaitingRoomData is filled from "data" and the status from
 * "state". getRequestResult lets shared code check that status like any other response.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import lombok.Data;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;
import pl.obsalix.quizeirro.data.model.WaitingRoomData;

@Data
public class EnterWaitingRoomResponse implements RequestResultHolder {

    @SerializedName("data")
    @Expose
    private WaitingRoomData data;

    @SerializedName("state")
    @Expose
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }
}
