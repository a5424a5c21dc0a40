package pl.obsalix.quizeirro.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * One answer option of a question. The id is what the app sends back when the player picks it.
 */
@Getter
@EqualsAndHashCode
@ToString
public class Answer {

    @Expose
    @SerializedName("answerId")
    private int answerId;

    /**
     * The text shown to the player; null if the JSON has no "answer" key.
     */
    @Expose
    @SerializedName("answer")
    private String answer;
}
