/*
 * Shows one of eleven user statistics, global ranking or social lists, each with a row of sortable
 * column titles, built from the values in the fragment's arguments. onCreateView binds the views
 * and passes the arguments to restoreState. restoreState maps the stored int code to a
 * RankingType, reads the list and an optional pinned row, and then calls initViews. initViews pins
 * that row under the list, picks MixedStatsAdapter (or RankingAdapter for GLOBAL_CATEGORIES),
 * styles the title and fills the column headers for the type. onAttach must run first, because
 * initViews uses the activity it stores; EventBus events then re-sort or trim the list, and
 * onResume sends one traffic report per visit.
 */
package pl.obsalix.quizeirro.fragment.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.adapter.MixedStatsAdapter;
import pl.obsalix.quizeirro.adapter.RankingAdapter;
import pl.obsalix.quizeirro.data.event.FriendStateEvent;
import pl.obsalix.quizeirro.data.event.RefreshEvent;
import pl.obsalix.quizeirro.data.listeners.SettingsChangeListener;
import pl.obsalix.quizeirro.data.model.RankingDuelsScore;
import pl.obsalix.quizeirro.data.model.RankingGlobalScore;
import pl.obsalix.quizeirro.data.model.RankingSection;
import pl.obsalix.quizeirro.data.model.RankingSinglePlayerScore;
import pl.obsalix.quizeirro.data.model.RankingTournamentScore;
import pl.obsalix.quizeirro.data.model.SocialUser;
import pl.obsalix.quizeirro.data.model.StatisticsCategories;
import pl.obsalix.quizeirro.data.model.StatisticsDuel;
import pl.obsalix.quizeirro.data.model.StatisticsSinglePlayer;
import pl.obsalix.quizeirro.data.model.StatisticsTournament;
import pl.obsalix.quizeirro.fragment.BaseQuizFragment;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.view.CachedImprovedRelativeLayout;
import pl.obsalix.quizeirro.view.ListItemRanking;
import pl.obsalix.quizeirro.view.ListItemRankingGlobal;
import pl.obsalix.quizeirro.view.UserStatsHeaderItem;

public class RankingListsFragment extends BaseQuizFragment {
    /**
     * Each constant carries a fixed int code from 0 to 10. The code is read from the argument
     * bundle under rankings_type_key, passed to MixedStatsAdapter and tested as a range in
     * initViews, where 4 to 8 count as global rankings. Renumbering a constant changes all three
     * uses.
     */
    public enum RankingType {
        USER_SINGLE(0),
        USER_CATEGORIES(1),
        USER_DUELS(2),
        USER_TOURNAMENTS(3),
        GLOBAL_SINGLE(4),
        GLOBAL_CATEGORIES(5),
        GLOBAL_DUELS(6),
        GLOBAL_TOURNAMENTS(7),
        GLOBAL_OVERALL(8),
        FRIENDS(9),
        ENEMIES(10);

        private final int code;
        RankingType(int code) {
            this.code = code;
        }
        public int getValue() {
            return code;
        }
    }

    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.statNameTextView)
    TextView statNameTextView;
    @BindView(R.id.columnHeadersContainer)
    LinearLayout columnHeadersContainer;
    @BindView(R.id.headerBackground)
    CachedImprovedRelativeLayout headerBackground;
    @BindView(R.id.recyclerViewContainer)
    RelativeLayout recyclerViewContainer;
    @BindView(R.id.rankingLogoWithText)
    LinearLayout rankingLogoWithText;

    /**
     * Titles for the user statistics lists, put on statNameTextView by the header builders.
     */
    @BindString(R.string.statsCategories)
    String statsCategories;
    @BindString(R.string.statsLevels)
    String statsLevels;
    @BindString(R.string.statsDuels)
    String statsDuels;
    @BindString(R.string.statsTournaments)
    String statsTournaments;

    @BindString(R.string.category)
    String category;
    @BindString(R.string.rank)
    String rank;
    @BindString(R.string.level)
    String level;
    @BindString(R.string.score)
    String score;
    @BindString(R.string.attempts)
    String attempts;
    @BindString(R.string.time)
    String time;

    @BindString(R.string.rankingsPoints)
    String rankingsPoints;
    @BindString(R.string.questionCount)
    String questionCount;

    @BindString(R.string.pointsSum)
    String pointsSum;
    @BindString(R.string.percentageCorrect)
    String percentageCorrect;
    @BindString(R.string.withWho)
    String withWho;
    @BindString(R.string.rankingsWon)
    String won;
    @BindString(R.string.rankingsLost)
    String lost;
    @BindString(R.string.rankingTie)
    String tie;
    @BindString(R.string.rankingsPublic)
    String rankingsPublic;
    @BindString(R.string.rankingsPrivate)
    String rankingsPrivate;

    /**
     * Titles for the global ranking lists; the overall ranking shows a logo instead of one of
     * these.
     */
    @BindString(R.string.rankingsLevels)
    String rankingLevels;
    @BindString(R.string.rankingsCategories)
    String rankingCategories;
    @BindString(R.string.rankingsDuels)
    String rankingsDuels;
    @BindString(R.string.rankingsTournaments)
    String rankingsTournaments;
    @BindString(R.string.player)
    String player;
    @BindString(R.string.tournamentCount)
    String tournamentCount;

    /**
     * The blue background is used for every type except GLOBAL_OVERALL, which gets the gold one in
     * initViews.
     */
    @BindDrawable(R.drawable.background_blue)
    Drawable blueBackground;
    @BindDrawable(R.drawable.background_gold)
    Drawable goldBackground;

    /**
     * Title color: gold for codes 4 to 8, mainThemeBright for all other codes.
     */
    @BindColor(R.color.gold)
    int globalStatsColor;
    @BindColor(R.color.mainThemeBright)
    int userStatsColor;

    /**
     * Used only by buildSocialColumns, where each of these headers is allowed two lines.
     */
    @BindString(R.string.rankingsWonWithMe)
    String wonWithMe;
    @BindString(R.string.rankingsLostWithMe)
    String lostWithMe;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * topMargin and botMargin read the same dimension resource, so getHeaderHeight adds that
     * margin twice.
     */
    @BindDimen(R.dimen.appMarginSmall)
    int topMargin;
    @BindDimen(R.dimen.appMarginSmall)
    int botMargin;

    /**
     * Stays null until restoreState matches a code; initViews, addHeaderItem and onResume all call
     * equals on it.
     */
    private RankingType rankingType;
    /**
     * Only setupUserRecycler assigns this adapter. For GLOBAL_CATEGORIES it stays null, so both
     * event handlers do nothing on that list.
     */
    private MixedStatsAdapter rankingAdapter;
    /**
     * Optional row pinned under the list. Its runtime class must match rankingType, because
     * addHeaderItem casts it.
     */
    private Parcelable headerData;
    /**
     * Only one of these two lists is filled from the shared bundle key. Which one depends on
     * whether rankingType is GLOBAL_CATEGORIES.
     */
    private ArrayList<Parcelable> userRankingList;
    private List<RankingSection> globalCategoryList;
    /**
     * The hosting activity, cast in onAttach and used by initViews to hide a control.
     */
    private SettingsChangeListener progressHost;
    /**
     * Set by onPause and checked in onResume.
     */
    private boolean wasPaused = false;
    /**
     * Id of the player whose statistics are shown; onResume compares it with the current player's
     * id.
     */
    private int userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View root = inflater.inflate(R.layout.fragment_user_stats_list, container, false);
        ButterKnife.bind(this, root);
        // While this screen is shown, the volume keys adjust the music stream.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The bundle comes from getArguments(), not from savedInstanceState, so the list is
        // rebuilt from the arguments each time the view is created. With no arguments,
        // restoreState does nothing and initViews is never called.
        restoreState(getArguments());
        return root;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // With no type key the code read is 0, which selects USER_SINGLE below.
            int preRankingType = savedInstanceState.getInt("rankings_type_key");
            // Bundle.getInt returns 0 when the key is absent. onResume() compares this id with the
            // current player to choose which traffic code to send.
            userId = savedInstanceState.getInt("rankings_user_id_key");
            // Each branch compares against one constant's code. A code outside 0 to 10 matches
            // none of them and leaves rankingType as it was.
            if (preRankingType == RankingType.USER_SINGLE.getValue())
                rankingType = RankingType.USER_SINGLE;
            else if (preRankingType == RankingType.USER_DUELS.getValue())
                rankingType = RankingType.USER_DUELS;
            else if (preRankingType == RankingType.USER_CATEGORIES.getValue())
                rankingType = RankingType.USER_CATEGORIES;
            else if (preRankingType == RankingType.USER_TOURNAMENTS.getValue())
                rankingType = RankingType.USER_TOURNAMENTS;
            else if (preRankingType == RankingType.GLOBAL_SINGLE.getValue())
                rankingType = RankingType.GLOBAL_SINGLE;
            else if (preRankingType == RankingType.GLOBAL_DUELS.getValue())
                rankingType = RankingType.GLOBAL_DUELS;
            else if (preRankingType == RankingType.GLOBAL_CATEGORIES.getValue())
                rankingType = RankingType.GLOBAL_CATEGORIES;
            else if (preRankingType == RankingType.GLOBAL_TOURNAMENTS.getValue())
                rankingType = RankingType.GLOBAL_TOURNAMENTS;
            else if (preRankingType == RankingType.GLOBAL_OVERALL.getValue())
                rankingType = RankingType.GLOBAL_OVERALL;
            else if (preRankingType == RankingType.FRIENDS.getValue())
                rankingType = RankingType.FRIENDS;
            else if (preRankingType == RankingType.ENEMIES.getValue())
                rankingType = RankingType.ENEMIES;

            // GLOBAL_CATEGORIES stores RankingSection items for RankingAdapter; every other type
            // stores a Parcelable list for MixedStatsAdapter. For example, a FRIENDS bundle fills
            // userRankingList and leaves globalCategoryList null.
            if (!rankingType.equals(RankingType.GLOBAL_CATEGORIES))
                userRankingList = savedInstanceState.getParcelableArrayList("rankings_list_key");
            else
                globalCategoryList = savedInstanceState.getParcelableArrayList("rankings_list_key");
            // Null when the key is absent; then initViews adds no pinned row.
            headerData = savedInstanceState.getParcelable("rankings_data_key");
            // initViews is called only here, after the type, list and header data are all set,
            // since it reads each of them.
            initViews();
        }
    }

    @Override
    protected void initViews() {
        // progressHost is assigned in onAttach, which precedes onCreateView, so it is set by the
        // time this runs.
        progressHost.onProposeHourChanged(View.GONE);
        // When present, the pinned row is placed at the bottom of root and the list container is
        // laid out above it.
        if (headerData != null) addHeaderItem();
        if (!rankingType.equals(RankingType.GLOBAL_CATEGORIES)) setupUserRecycler();
        else setupGlobalCategoriesRecycler();
        // Worked example: GLOBAL_DUELS has code 6, which lies inside 4 to 8, so its title is gold.
        // FRIENDS (9) and USER_TOURNAMENTS (3) both get mainThemeBright.
        if (rankingType.getValue() > 3 && rankingType.getValue() <= 8) statNameTextView.setTextColor(globalStatsColor);
        else statNameTextView.setTextColor(userStatsColor);
        // GLOBAL_OVERALL hides the text title, shows the logo-with-text view and uses the gold
        // background, which is why buildGlobalOverallHeader sets no title.
        if (rankingType.equals(RankingType.GLOBAL_OVERALL)) {
            headerBackground.setBackground(goldBackground);
            rankingLogoWithText.setVisibility(View.VISIBLE);
            statNameTextView.setVisibility(View.GONE);
        } else {
            rankingLogoWithText.setVisibility(View.GONE);
            statNameTextView.setVisibility(View.VISIBLE);
            headerBackground.setBackground(blueBackground);
        }

        // Only one builder runs per type. Each one appends its column headers to
        // columnHeadersContainer, and all but the overall one set the title text.
        if (rankingType.equals(RankingType.USER_SINGLE)) buildLevelColumns();
        else if (rankingType.equals(RankingType.USER_DUELS)) buildUserDuelsHeader();
        else if (rankingType.equals(RankingType.USER_CATEGORIES)) buildUserCategoriesHeader();
        else if (rankingType.equals(RankingType.USER_TOURNAMENTS)) buildUserTournamentsHeader();
        else if (rankingType.equals(RankingType.GLOBAL_SINGLE)) buildGlobalSingleHeader();
        else if (rankingType.equals(RankingType.GLOBAL_DUELS)) buildGlobalDuelsHeader();
        else if (rankingType.equals(RankingType.GLOBAL_CATEGORIES)) buildGlobalCategoriesHeader();
        else if (rankingType.equals(RankingType.GLOBAL_TOURNAMENTS)) buildGlobalTournamentsHeader();
        else if (rankingType.equals(RankingType.GLOBAL_OVERALL)) buildGlobalOverallHeader();
        else if (rankingType.equals(RankingType.FRIENDS)) buildFriendsHeader();
        else if (rankingType.equals(RankingType.ENEMIES)) buildEnemiesHeader();
    }

    private void addHeaderItem() {
        // The overall ranking uses its own row view, ListItemRankingGlobal, and passes position 0
        // to setData for the pinned row.
        if (rankingType.equals(RankingType.GLOBAL_OVERALL)) {
            RankingGlobalScore item = (RankingGlobalScore) headerData;
            ListItemRankingGlobal listItem = new ListItemRankingGlobal(getContext());
            // A generated id is needed because the RelativeLayout ABOVE rule below refers to this
            // view by its id.
            listItem.setId(View.generateViewId());
            listItem.setData(item, 0);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, getHeaderHeight());

            // The row is pinned to the bottom of root, and its height comes from getHeaderHeight.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            listItem.setLayoutParams(params);

            root.addView(listItem);
            // The container's existing layout params are changed in place and then set back, so
            // that it is laid out again above the new row.
            RelativeLayout.LayoutParams recyclerViewPramas = (RelativeLayout.LayoutParams) recyclerViewContainer.getLayoutParams();
            recyclerViewPramas.addRule(RelativeLayout.ABOVE, listItem.getId());
            recyclerViewContainer.setLayoutParams(recyclerViewPramas);
        } else {
            ListItemRanking listItem = new ListItemRanking(getContext());
            listItem.setId(View.generateViewId());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, getHeaderHeight());

            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            listItem.setLayoutParams(params);

            // Each cast must match the class of headerData for the type, or ClassCastException is
            // thrown. Only these three types add the row to root.
            if (rankingType.equals(RankingType.GLOBAL_SINGLE)) {
                RankingSinglePlayerScore item = (RankingSinglePlayerScore) headerData;
                listItem.bindSinglePlayer(item, 0);
                root.addView(listItem);
            } else if (rankingType.equals(RankingType.GLOBAL_DUELS)) {
                RankingDuelsScore item = (RankingDuelsScore) headerData;
                listItem.bindDuels(item, 0);
                root.addView(listItem);
            } else if (rankingType.equals(RankingType.GLOBAL_TOURNAMENTS)) {
                RankingTournamentScore item = (RankingTournamentScore) headerData;
                listItem.bindTournament(item, 0);
                root.addView(listItem);
            }

            RelativeLayout.LayoutParams recyclerViewPramas = (RelativeLayout.LayoutParams) recyclerViewContainer.getLayoutParams();
            recyclerViewPramas.addRule(RelativeLayout.ABOVE, listItem.getId());
            recyclerViewContainer.setLayoutParams(recyclerViewPramas);
        }
    }

    /**
     * The height is the small margin twice plus the pixel value AppHelper.dpToPx returns for 55.
     * For example, with an 8 px margin and 110 px from dpToPx, the row is 8 + 8 + 110 = 126 px
     * high.
     */
    private int getHeaderHeight() {
        return topMargin + botMargin + AppHelper.dpToPx(55.0F);
    }

    /**
     * Four equal columns of weight 0.25. Each header gets the StatisticsSinglePlayer comparator
     * for its own column.
     */
    private void buildLevelColumns() {
        statNameTextView.setText(statsLevels);
        columnHeadersContainer.addView(createColumnHeader(level, new StatisticsSinglePlayer.ByLevelNumberComparator(), 0.25F));
        columnHeadersContainer.addView(createColumnHeader(rank, new StatisticsSinglePlayer.ByRankingPlaceComparator(), 0.25F));
        columnHeadersContainer.addView(createColumnHeader(rankingsPoints, new StatisticsSinglePlayer.ByScoreComparator(), 0.25F));
        columnHeadersContainer.addView(createColumnHeader(attempts, new StatisticsSinglePlayer.ByNumberOfTriesComparator(), 0.25F));
    }

    private void buildUserDuelsHeader() {
        statNameTextView.setText(statsDuels);
        // The name column takes weight 0.4 and calls layoutColumnName. The three count columns
        // take 0.2 each, so the weights add up to 1.0.
        UserStatsHeaderItem nameHeader = createColumnHeader(withWho, new StatisticsDuel.ByOpponentNameComparator(), 0.4F);
        nameHeader.layoutColumnName();
        columnHeadersContainer.addView(nameHeader);
        columnHeadersContainer.addView(createColumnHeader(won, new StatisticsDuel.ByWinsCountComparator(), 0.2F));
        columnHeadersContainer.addView(createColumnHeader(lost, new StatisticsDuel.ByLossesCountComparator(), 0.2F));
        columnHeadersContainer.addView(createColumnHeader(tie, new StatisticsDuel.ByTieCountComparator(), 0.2F));
    }

    private void buildUserCategoriesHeader() {
        statNameTextView.setText(statsCategories);
        UserStatsHeaderItem nameHeader = createColumnHeader(category, new StatisticsCategories.ByNameComparator(), 0.4F);
        nameHeader.layoutColumnName();
        columnHeadersContainer.addView(nameHeader);
        columnHeadersContainer.addView(createColumnHeader(rank, new StatisticsCategories.ByRankingComparator(), 0.2F));
        columnHeadersContainer.addView(createColumnHeader(pointsSum, new StatisticsCategories.ByTotalScoreSumComparator(), 0.2F));
        columnHeadersContainer.addView(createColumnHeader(percentageCorrect, new StatisticsCategories.ByPercentageCorrectAnswersComparator(), 0.2F));
    }

    private void buildUserTournamentsHeader() {
        statNameTextView.setText(statsTournaments);
        // Three columns of 0.33 add up to 0.99. LinearLayout shares space by the ratio of the
        // weights, so with no weightSum on the container each still gets a third.
        columnHeadersContainer.addView(createColumnHeader(rank, new StatisticsTournament.ByPositionComparator(), 0.33F));
        columnHeadersContainer.addView(createColumnHeader(rankingsPublic, new StatisticsTournament.ByPublicTournamentComparator(), 0.33F));
        columnHeadersContainer.addView(createColumnHeader(rankingsPrivate, new StatisticsTournament.ByPrivateTournamentComparator(), 0.33F));
    }

    /// RANKINGS

    private void buildGlobalSingleHeader() {
        statNameTextView.setText(rankingLevels);
        // Global ranking rows put the rank first at 0.2, the player at 0.4 and two value columns
        // at 0.2 each.
        columnHeadersContainer.addView(createColumnHeader(rank, new RankingSinglePlayerScore.RankingSinglePlayerScoreRankingPlaceComparator(), 0.2F));
        columnHeadersContainer.addView(createColumnHeader(player, new RankingSinglePlayerScore.RankingSinglePlayerScoreUserComparator(), 0.4F));
        columnHeadersContainer.addView(createColumnHeader(score, new RankingSinglePlayerScore.RankingSinglePlayerScoreTotalScoreComparator(), 0.2F));
        columnHeadersContainer.addView(createColumnHeader(level, new RankingSinglePlayerScore.RankingSinglePlayerScoreMaxLevelComparator(), 0.2F));
    }

    private void buildGlobalDuelsHeader() {
        statNameTextView.setText(rankingsDuels);
        columnHeadersContainer.addView(createColumnHeader(rank, new RankingDuelsScore.RankingPlaceComparator(), 0.2F));
        columnHeadersContainer.addView(createColumnHeader(player, new RankingDuelsScore.UserNameComparator(), 0.4F));
        columnHeadersContainer.addView(createColumnHeader(won, new RankingDuelsScore.TotalWinComparator(), 0.2F));
        columnHeadersContainer.addView(createColumnHeader(lost, new RankingDuelsScore.TotalLostComparator(), 0.2F));
    }

    private void buildGlobalTournamentsHeader() {
        statNameTextView.setText(rankingsTournaments);
        columnHeadersContainer.addView(createColumnHeader(rank, new RankingTournamentScore.RankingPlaceComparator(), 0.2F));
        columnHeadersContainer.addView(createColumnHeader(player, new RankingTournamentScore.UserNameComparator(), 0.4F));
        columnHeadersContainer.addView(createColumnHeader(score, new RankingTournamentScore.TotalPointsComparator(), 0.2F));
        columnHeadersContainer.addView(createColumnHeader(tournamentCount, new RankingTournamentScore.PlayedCountComparator(), 0.2F));
    }

    private void buildGlobalCategoriesHeader() {
        statNameTextView.setText(rankingCategories);
        // Null comparators give headers with no sort order. This list is shown by RankingAdapter,
        // which the RefreshEvent handler never reaches.
        columnHeadersContainer.addView(createColumnHeader(rank, null, 0.2F));
        columnHeadersContainer.addView(createColumnHeader(player, null, 0.4F));
        columnHeadersContainer.addView(createColumnHeader(score, null, 0.2F));
        columnHeadersContainer.addView(createColumnHeader(questionCount, null, 0.2F));
    }

    private void buildGlobalOverallHeader() {
        // No title is set here. The three columns, weighted 0.2, 0.6 and 0.2, span the whole row.
        columnHeadersContainer.addView(createColumnHeader(rank, new RankingGlobalScore.RankingGlobalScoreRankingPlaceComparator(), 0.2F));
        columnHeadersContainer.addView(createColumnHeader(player, new RankingGlobalScore.RankingGlobalScoreUserComparator(), 0.6F));
        columnHeadersContainer.addView(createColumnHeader(score, new RankingGlobalScore.RankingGlobalScoreTotalScoreComparator(), 0.2F));
    }

    private void buildFriendsHeader() {
        // The title is a fixed literal rather than a string resource.
        statNameTextView.setText("Znajomi");
        buildSocialColumns();
    }

    private void buildEnemiesHeader() {
        statNameTextView.setText("Zablokowani");
        buildSocialColumns();
    }

    /**
     * Shared by FRIENDS and ENEMIES: the name at 0.4, two count headers at 0.2 that may wrap to
     * two lines, and a fourth 0.2 column with an empty title and no comparator that takes up the
     * remaining width.
     */
    private void buildSocialColumns() {
        UserStatsHeaderItem nameHeader = createColumnHeader(player, new SocialUser.ByNameComparator(), 0.4F);
        nameHeader.layoutColumnName();
        columnHeadersContainer.addView(nameHeader);
        UserStatsHeaderItem wonHeader = createColumnHeader(wonWithMe, new SocialUser.ByWinsCountComparator(), 0.2F);
        wonHeader.setupMaxLines(2);
        columnHeadersContainer.addView(wonHeader);
        UserStatsHeaderItem lostHeader = createColumnHeader(lostWithMe, new SocialUser.ByLosesCountComparator(), 0.2F);
        lostHeader.setupMaxLines(2);
        columnHeadersContainer.addView(lostHeader);
        columnHeadersContainer.addView(createColumnHeader("", null, 0.2F));
    }

    /**
     * Width 0 with a weight makes LinearLayout split the row by the weights rather than by
     * measured text, so the header widths follow the given fractions. The comparator is handed to
     * UserStatsHeaderItem together with the title.
     */
    private UserStatsHeaderItem createColumnHeader(String name, Comparator listener, float widthPercent) {
        UserStatsHeaderItem item = new UserStatsHeaderItem(getContext(), name, listener);
        item.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, widthPercent));
        return item;
    }

    private void setupUserRecycler() {
        // The adapter receives the type's int code, the same value restoreState read from the
        // bundle.
        rankingAdapter = new MixedStatsAdapter(getContext(), userRankingList, rankingType.getValue());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(rankingAdapter);
    }

    private void setupGlobalCategoriesRecycler() {
        // RankingSection data gets its own adapter, held only in this local variable, so
        // rankingAdapter stays null for this type.
        RankingAdapter recyclerAdapter = new RankingAdapter(globalCategoryList, getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recyclerAdapter);
    }

    @OnClick(R.id.leftMenuBtn)
    public void onCloseListClick() {
        // Closing the list goes through the activity's back handling, the same path as the system
        // back button.
        getActivity().onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        if (rankingAdapter != null) rankingAdapter.sortItems(event.getData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FriendStateEvent event) {
        // The event's user id and state are both handed to the adapter's removeEntry.
        if (rankingAdapter != null) rankingAdapter.removeEntry(event.getUserId(), event.getState());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration happens in onAttach and is undone in onDetach(). Events can therefore arrive
        // before the views and adapters exist, which is why both handlers check rankingAdapter for
        // null.
        EventBus.getDefault().register(this);
        // The object returned by getActivity() must implement SettingsChangeListener, or this cast throws
        // ClassCastException during attach.
        progressHost = (SettingsChangeListener) getActivity();
    }

    @Override
    public void onDetach() {
        // Unregistering pairs with the register call in onAttach. EventBus throws if an object
        // already registered registers again, so a later attach needs this to have run.
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The traffic code is sent on the first onResume() call and skipped on an onResume() that follows onPause().
        // onPause() sets wasPaused, and it is cleared again below. This way each return after onPause() does
        // not report a second view.
        if (!wasPaused) {
            // For the four user statistics types, the my-account code is sent when userId equals
            // the current player's id, and the friends-accounts code otherwise. For example, with
            // a current id of 42 and 42 in the arguments, the my-account code is sent; if the
            // arguments had no id key, userId is 0 and the friends code goes out.
            if (rankingType.equals(RankingType.USER_SINGLE)) {
                if (userId == AppHelper.currentPlayer.getId()) QuizTraffic.getInstance(getContext()).sendMyAccountCode(getContext());
                else QuizTraffic.getInstance(getContext()).sendFriendsAccountsCode(getContext());

            } else if (rankingType.equals(RankingType.USER_DUELS)) {
                if (userId == AppHelper.currentPlayer.getId()) QuizTraffic.getInstance(getContext()).sendMyAccountCode(getContext());
                else QuizTraffic.getInstance(getContext()).sendFriendsAccountsCode(getContext());

            } else if (rankingType.equals(RankingType.USER_CATEGORIES)) {
                if (userId == AppHelper.currentPlayer.getId()) QuizTraffic.getInstance(getContext()).sendMyAccountCode(getContext());
                else QuizTraffic.getInstance(getContext()).sendFriendsAccountsCode(getContext());

            } else if (rankingType.equals(RankingType.USER_TOURNAMENTS)) {
                if (userId == AppHelper.currentPlayer.getId()) QuizTraffic.getInstance(getContext()).sendMyAccountCode(getContext());
                else QuizTraffic.getInstance(getContext()).sendFriendsAccountsCode(getContext());

            } else if (rankingType.equals(RankingType.GLOBAL_SINGLE)) {
                // All five global ranking types send the same auxiliary code A.
                QuizTraffic.getInstance(getContext()).sendAuxiliaryCodeA(getContext());

            } else if (rankingType.equals(RankingType.GLOBAL_DUELS)) {
                QuizTraffic.getInstance(getContext()).sendAuxiliaryCodeA(getContext());

            } else if (rankingType.equals(RankingType.GLOBAL_CATEGORIES)) {
                QuizTraffic.getInstance(getContext()).sendAuxiliaryCodeA(getContext());

            } else if (rankingType.equals(RankingType.GLOBAL_TOURNAMENTS)) {
                QuizTraffic.getInstance(getContext()).sendAuxiliaryCodeA(getContext());

            } else if (rankingType.equals(RankingType.GLOBAL_OVERALL)) {
                QuizTraffic.getInstance(getContext()).sendAuxiliaryCodeA(getContext());

            } else if (rankingType.equals(RankingType.FRIENDS)) {
                // FRIENDS and ENEMIES send the my-account code without checking userId.
                QuizTraffic.getInstance(getContext()).sendMyAccountCode(getContext());

            } else if (rankingType.equals(RankingType.ENEMIES)) {
                QuizTraffic.getInstance(getContext()).sendMyAccountCode(getContext());
            }
        }

        wasPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // This flag makes the next onResume() call skip its traffic report.
        wasPaused = true;
    }
}
