/*
 * Describes one quiz question as Gson reads it from JSON: the text, its category, a picture
 * address, the list of Answer objects, a start time, its position in the sequence and the
 * wasLifebouyUsed flag. Lombok exposes every field through getters only.
 */
package pl.obsalix.quizeirro.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class Question {

    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("question")
    @Expose
    private String question;

    @SerializedName("pictureUrl")
    @Expose
    private String pictureUrl;

    @SerializedName("answers")
    @Expose
    private List<Answer> answers;

    @SerializedName("startTime")
    @Expose
    private int startTime;

    @SerializedName("questionIndex")
    @Expose
    private int questionIndex;

    @SerializedName("wasLifebouyUsed")
    @Expose
    private boolean wasLifebouyUsed;
}
