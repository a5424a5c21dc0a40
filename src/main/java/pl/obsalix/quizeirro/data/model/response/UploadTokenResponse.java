/*
 * Decodes a reply whose payload is a nested object holding one token string, alongside a request
 * state that getRequestResult returns.
 */
package pl.obsalix.quizeirro.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import lombok.Data;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;

@Data
public class UploadTokenResponse implements RequestResultHolder {

    @Expose
    @SerializedName("data")
    private UploadToken data;

    @Expose
    @SerializedName("state")
    private RequestResult state;

    @Override
    public pl.obsalix.quizeirro.data.model.RequestResult getRequestResult() {
        return state;
    }


    @Data
    public class UploadToken {
        /**
         * The JSON key "accessToken" is stored in the field uploadToken, so Lombok's accessor for
         * it is getUploadToken rather than getAccessToken.
         */
        @Expose
        @SerializedName("accessToken")
        private String uploadToken;
    }
}
