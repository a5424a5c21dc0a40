package pl.obsalix.quizeirro.data.model.attachment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * The upload server's answer; data holds what it stored. Failures come as an HTTP error status.
 */
@Getter
@EqualsAndHashCode
@ToString
public class UploadResponse<T> {

    /**
     * T is erased; without the full parameterized type, Gson fills data with maps instead of T.
     */
    @Expose
    @SerializedName("data")
    private T data;
}
