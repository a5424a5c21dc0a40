/*
 * Top-level JSON wrapper whose "ranking" array Gson turns into one RankingCategoriesScoreWrapper
 * per element; Lombok supplies getters, equality and toString.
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
public class RankingCategories {

    @SerializedName("ranking")
    @Expose
    private List<RankingCategoriesScoreWrapper> ranking;

}
