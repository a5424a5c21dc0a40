package pl.obsalix.quizeirro.data.model.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * An uploaded file: its attachment id (16 characters), used as the custom avatar id
 * "custom:&lt;id&gt;".
 */
@Getter
@EqualsAndHashCode
@ToString
public class UploadResponseData {

    /**
     * The only field. There are no setters, so Gson fills it by reflection.
     */
    @Expose
    @SerializedName("id")
    private String id;
}
