/*
 * Maps a JSON reply whose "data" object wraps a list of help entries, each with a title and a
 * description, alongside a "state" outcome returned by getRequestResult. The nesting mirrors the
 * JSON: the response, then HelpResult under "data" with its "helps" array, then one Help per array
 * item.
 */
package pl.obsalix.quizeirro.data.model.response;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;

@Getter
@EqualsAndHashCode
@ToString
public class HelpResponse implements RequestResultHolder {
    @Expose
    @SerializedName(value = "data")
    private HelpResult data;

    @Expose
    @SerializedName(value = "state")
    private RequestResult state;

    @Override
    public RequestResult getRequestResult() {
        return state;
    }

    /**
     * HelpResult and Help are inner rather than static classes, so each instance belongs to an
     * enclosing HelpResponse instance.
     */
    @Getter
    @EqualsAndHashCode
    @ToString
    public class HelpResult {
        @Expose
        @SerializedName(value = "helps")
        private List<Help> helps;
    }

    @Getter
    @EqualsAndHashCode
    @ToString
    public class Help {
        @Expose
        @SerializedName(value = "title")
        private String title;

        @Expose
        @SerializedName(value = "description")
        private String description;
    }
}
