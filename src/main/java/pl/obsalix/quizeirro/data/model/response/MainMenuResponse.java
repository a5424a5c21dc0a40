/*
 * Maps a JSON object with a "data" key to MainMenuData and a "state" key to RequestResult, and
 * exposes the state through RequestResultHolder.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import pl.obsalix.quizeirro.data.model.MainMenuData;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;

@Getter
@EqualsAndHashCode
@ToString
public class MainMenuResponse implements RequestResultHolder {

    @Expose
    @SerializedName("data")
    private MainMenuData data;

    @Expose
    @SerializedName("state")
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }
}
