package pl.obsalix.quizeirro.data.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * The OAuth2 server's answer to login and registration (response_type=code). On success it carries
 * the authorization code, which the app sends as authToken to POST tokens, and the state it was
 * sent; on failure the OAuth2 error fields.
 */
@Getter
@EqualsAndHashCode
@ToString
public class AuthResult {

    /**
     * A null or empty code is treated as a failed login.
     */
    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("state")
    private String state;

    /**
     * error_description is shown to the player when present; otherwise this code is shown.
     */
    @Expose
    @SerializedName("error")
    private String error;

    @Expose
    @SerializedName("error_description")
    private String errorDescription;
}
