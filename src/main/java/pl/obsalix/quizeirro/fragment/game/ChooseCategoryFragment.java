/*
 * Builds one equal-width CategoryView tile per drawn category. On start, it sends the ids of the
 * unmarked tiles, together with the marked one, through the request that matches the game mode.
 * Every reply goes through a ChoiceCallback subclass. In single-player mode, a GameFragment with
 * the returned level data replaces this screen; the duel modes pop this screen and post a
 * DuelEvent with a duel id and a type of 1, 3 or 4. The choice is kept in fields, so the retry
 * dialog shown on failure resends the same request. The hosting activity must implement
 * SettingsChangeListener.
 */
package pl.obsalix.quizeirro.fragment.game;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.ApiHelper;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.event.DuelEvent;
import pl.obsalix.quizeirro.data.listeners.SettingsChangeListener;
import pl.obsalix.quizeirro.data.model.CategoriesData;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;
import pl.obsalix.quizeirro.data.model.StartCategory;
import pl.obsalix.quizeirro.data.model.StartLevelData;
import pl.obsalix.quizeirro.data.model.response.AcceptDuelResponse;
import pl.obsalix.quizeirro.data.model.response.EnterWaitingRoomResponse;
import pl.obsalix.quizeirro.data.model.response.InviteToDuelResponse;
import pl.obsalix.quizeirro.data.model.response.StartLevelResponse;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.AuthRetryCallback;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.fragment.BaseQuizFragment;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.ButtonBottomIconLeft;
import pl.obsalix.quizeirro.view.ButtonBottomIconRight;
import pl.obsalix.quizeirro.view.CategoryView;
import pl.obsalix.quizeirro.view.dialog.IoExceptionDialog;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shows the drawn categories ("categories_response_key"); the player rejects one of them and the
 * others are the chosen ones. What the choice starts depends on "choose_category_state_key": a
 * single-player level ("level_id"), an invitation to "opponent_id_data", the acceptance of duel
 * "duel_id_data", or the random-opponent waiting room.
 */
public class ChooseCategoryFragment extends BaseQuizFragment {

    /**
     * Sent as "choose_category_state_key". SINGLE is 0, the value a bundle without the key reads,
     * so GameActivity does not pass it.
     */
    public enum GameMode {
        SINGLE(0),
        DUEL_INVITE(1),
        DUEL_ACCEPT(2),
        DUEL_WAITING_ROOM(3);

        /**
         * The number stored in the bundle; fromValue matches it rather than the ordinal, so
         * reordering the constants keeps each stored value meaning the same mode.
         */
        private final int value;

        GameMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * An unknown value is read as SINGLE.
         */
        public static GameMode fromValue(int value) {
            // Linear search over the four modes: 2 matches DUEL_ACCEPT on the third check, while 9
            // matches nothing and falls through.
            for (GameMode mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            return SINGLE;
        }
    }

    @BindView(R.id.chooseCategoryTitle)
    TextView titleTextView;
    @BindView(R.id.chooseCategoryTiles)
    LinearLayout tilesContainer;
    @BindView(R.id.chooseCategoryBackButton)
    ButtonBottomIconLeft backButton;
    @BindView(R.id.chooseCategoryStartButton)
    ButtonBottomIconRight startButton;

    private final QuizeirroApi api = QuizeirroApi.getInstance();
    private SettingsChangeListener loadingController;

    private CategoriesData categoriesData;
    /**
     * Also the mode when the fragment has no arguments at all.
     */
    private GameMode gameMode = GameMode.SINGLE;
    /**
     * 0 when the bundle has no "level_id"; used for the title, for startGame and in GameFragment's
     * arguments.
     */
    private int levelId;
    /**
     * -1 when no duel exists yet (invitation or waiting room); DuelActivity compares it with the
     * duel of a rejection push.
     */
    private int duelId = -1;
    /**
     * Read only by the DUEL_INVITE request; -1 when not passed.
     */
    private int opponentId = -1;
    /**
     * Holds the tiles in the same order as tilesContainer's children; the start button scans this
     * list, not the container.
     */
    private final List<CategoryView> categoryViews = new ArrayList<>();
    /**
     * The last choice sent, so a retry repeats it.
     */
    private String selectedCategoryIds;
    /**
     * Set together with selectedCategoryIds on each start tap, so both describe the same choice.
     */
    private int rejectedCategoryId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_category, container, false);
        ButterKnife.bind(this, view);
        restoreState(getArguments());
        return view;
    }

    @Override
    protected void restoreState(Bundle arguments) {
        if (arguments != null) {
            categoriesData = arguments.getParcelable("categories_response_key");
            // With SINGLE's value as the default, a missing key and a stored 0 give the same mode.
            gameMode = GameMode.fromValue(arguments.getInt("choose_category_state_key", GameMode.SINGLE.getValue()));
            levelId = arguments.getInt("level_id");
            duelId = arguments.getInt("duel_id_data", -1);
            opponentId = arguments.getInt("opponent_id_data", -1);
        }
        initViews();
    }

    @Override
    protected void initViews() {
        if (gameMode == GameMode.SINGLE) {
            // The title is the level string, a space and the number, so level 5 ends in " 5".
            titleTextView.setText(getString(R.string.level) + " " + levelId);
        } else {
            titleTextView.setText(R.string.chooseCategoryDuelTitle);
        }

        // Both are emptied first, so running initViews again does not double the tiles.
        categoryViews.clear();
        tilesContainer.removeAllViews();
        // No categories means no tiles; every start tap then only shows the reject-first toast.
        if (categoriesData != null && categoriesData.getCategories() != null) {
            // 4 dp on each side puts 8 dp between neighbouring tiles.
            int margin = AppHelper.dpToPx(4);
            for (StartCategory category : categoriesData.getCategories()) {
                final CategoryView categoryView = new CategoryView(getContext());
                categoryView.setCategory(category.getCategoryId(), category.getName(), category.getImgUrl());
                // Zero width with weight 1 shares the row equally: three tiles each get a third of
                // the width, less their margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                params.setMargins(margin, margin, margin, margin);
                categoryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCategoryClick(categoryView);
                    }
                });
                tilesContainer.addView(categoryView, params);
                categoryViews.add(categoryView);
            }
        }

        backButton.setupContent(getString(R.string.close), 0, false, false);
        startButton.setupContent(getString(R.string.play2), R.drawable.icon_path_dark, false, false);
    }

    /**
     * A tapped tile becomes the rejected one (faded) and any other rejected tile is restored;
     * tapping the rejected tile again restores it.
     */
    private void onCategoryClick(CategoryView tapped) {
        for (CategoryView categoryView : categoryViews) {
            if (categoryView != tapped && categoryView.isCategorySelected()) {
                categoryView.setCategorySelected(true);
            }
        }
        tapped.setCategorySelected(tapped.isCategorySelected());
    }

    @OnClick(R.id.chooseCategoryBackButton)
    public void onBackButtonClick() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.chooseCategoryStartButton)
    public void onStartButtonClick() {
        // A marked tile counts as rejected, and the rest become the chosen ids: tiles 11, 12 and
        // 13 with 12 marked give ids 11 and 13 and rejected 12. If several are marked, the last
        // one in the list is taken as rejected, and none of the marked ones is sent as chosen.
        CategoryView rejected = null;
        List<Integer> selectedIds = new ArrayList<>();
        for (CategoryView categoryView : categoryViews) {
            if (categoryView.isCategorySelected()) {
                rejected = categoryView;
            } else {
                selectedIds.add(categoryView.getCategoryId());
            }
        }
        // Nothing marked: only a toast, with no tracking and no request.
        if (rejected == null) {
            Toast.makeText(getContext(), R.string.chooseCategoryRejectFirst, Toast.LENGTH_SHORT).show();
            return;
        }

        QuizTraffic traffic = QuizTraffic.getInstance(getContext());
        // All three duel modes are tracked with the same duel events.
        if (gameMode == GameMode.SINGLE) {
            traffic.trackSoloGameReject(rejected.getCategoryName());
            traffic.trackSoloStartGame();
        } else {
            traffic.trackDuelReject(rejected.getCategoryName());
            traffic.trackDuelStartGame();
        }

        // Stored in fields so sendChoice and its retries send the same values.
        selectedCategoryIds = AppHelper.joinIntegers(selectedIds);
        rejectedCategoryId = rejected.getCategoryId();
        sendChoice();
    }

    private void sendChoice() {
        loadingController.onMainNotificationsChanged(true);
        // Blocks a second request while this one runs; only ChoiceCallback.onFailure makes the
        // button clickable again.
        startButton.setClickable(false);
        switch (gameMode) {
            case SINGLE:
                api.startGame(levelId, selectedCategoryIds, rejectedCategoryId)
                        .enqueue(new AuthRetryCallback<>(new StartGameCallback(), getContext()));
                break;
            case DUEL_INVITE:
                api.inviteToDuel(opponentId, selectedCategoryIds, rejectedCategoryId)
                        .enqueue(new AuthRetryCallback<>(new InviteCallback(), getContext()));
                break;
            case DUEL_ACCEPT:
                api.acceptDuel(duelId, selectedCategoryIds, rejectedCategoryId)
                        .enqueue(new AuthRetryCallback<>(new AcceptCallback(), getContext()));
                break;
            case DUEL_WAITING_ROOM:
                api.enterWaitingRoom(selectedCategoryIds, rejectedCategoryId)
                        .enqueue(new AuthRetryCallback<>(new WaitingRoomCallback(), getContext()));
                break;
        }
    }

    /**
     * The level's game replaces this screen; GameActivity's back handling then sees
     * "GAME_FRAGMENT".
     */
    private void openGame(StartLevelData startLevelData) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        AppHelper.dismissDialog(fragmentManager, "GAME_FRAGMENT");
        GameFragment gameFragment = new GameFragment();
        Bundle bundle = new Bundle();
        // The level data and id go to GameFragment under these keys.
        bundle.putParcelable("start_game_data_key", startLevelData);
        bundle.putInt("level_id", levelId);
        gameFragment.setArguments(bundle);
        // The replace is put on the back stack, so popping that entry would bring this screen
        // back.
        fragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, gameFragment, "GAME_FRAGMENT")
                .addToBackStack("GAME_FRAGMENT")
                .commit();
    }

    /**
     * Closes this screen and lets DuelActivity open the next one. The pop is queued before the
     * event, so the next screen is placed after this one is gone.
     */
    private void leaveWithDuelEvent(DuelEvent duelEvent) {
        // The inclusive pop removes the entry named "CHOOSE_CATEGORY_FRAGMENT" and everything
        // above it; popBackStack is asynchronous, so it runs after this method returns.
        getActivity().getSupportFragmentManager().popBackStack("CHOOSE_CATEGORY_FRAGMENT", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Posted on the default EventBus, so subscribers registered for DuelEvent receive it.
        EventBus.getDefault().post(duelEvent);
    }

    /**
     * -1 unless a duel id came in the arguments, which DUEL_ACCEPT uses.
     */
    public int getDuelId() {
        return duelId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        loadingController = (SettingsChangeListener) getActivity();
    }

    /**
     * Common handling of the four requests: the body is read only when BaseApiCallback accepted
     * the reply (a rejected reply has already gone to onFailure). A refusal the server may send
     * for a valid request (an active duel with this opponent, a duel that can no longer be
     * accepted, a level already started) is shown and the screen is left.
     */
    private abstract class ChoiceCallback<T extends RequestResultHolder> extends BaseApiCallback<T> {

        /**
         * Whether an Ok reply carries what onSuccess needs; false turns the reply into a failure.
         */
        abstract boolean hasData(T body);

        /**
         * Called only for an Ok reply with data, after loading has been turned off.
         */
        abstract void onSuccess(T body);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            super.onResponse(call, response);
            if (!response.isSuccessful() || response.body() == null || response.body().getRequestResult() == null) {
                return;
            }
            // A reply that arrives after the fragment is detached is ignored.
            if (getActivity() == null) {
                return;
            }
            RequestResult result = response.body().getRequestResult();
            int code = result.getCode();
            if (code == ApiHelper.ResultCode.Ok.getCode()) {
                // Loading goes off before onSuccess, which then leaves this screen.
                if (hasData(response.body())) {
                    loadingController.onMainNotificationsChanged(false);
                    onSuccess(response.body());
                } else {
                    // An Ok reply without data goes through this class's own onFailure, so the
                    // player gets the retry dialog and the start button back.
                    onFailure(call, new Throwable("ChooseCategoryFragment: response.body().getData() == null  " + result.toString()));
                }
            } else if (code == ApiHelper.ResultCode.DuelWithSelectedOpponentAlreadyActive.getCode()
                    || code == ApiHelper.ResultCode.DuelOperationNotPermitted.getCode()
                    || code == ApiHelper.ResultCode.GameAlreadyStarted.getCode()
                    || code == ApiHelper.ResultCode.CategoryAlreadyRejected.getCode()) {
                // The start button stays unclickable here, since back is pressed right after the
                // toast.
                loadingController.onMainNotificationsChanged(false);
                String message = result.getMessage();
                // A null or empty server message is replaced by the generic error string.
                if (message == null || message.isEmpty()) {
                    message = getString(R.string.somethingWentWrong);
                }
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                getActivity().onBackPressed();
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            super.onFailure(call, t);
            if (getActivity() == null) {
                return;
            }
            loadingController.onMainNotificationsChanged(false);
            // Re-enabled so the player can start again after closing the dialog.
            startButton.setClickable(true);
            new IoExceptionDialog().showDialog(new Runnable() {
                @Override
                public void run() {
                    // Resends the stored choice in the same mode; QuizTraffic is not called again.
                    sendChoice();
                }
            }, finishTask, getActivity());
        }
    }

    private class StartGameCallback extends ChoiceCallback<StartLevelResponse> {
        @Override
        boolean hasData(StartLevelResponse body) {
            return body.getData() != null;
        }

        @Override
        void onSuccess(StartLevelResponse body) {
            // The returned level data is what GameFragment starts from.
            openGame(body.getData());
        }
    }

    /**
     * The invitation is waiting for the opponent, so its waiting screen (type 1) follows.
     */
    private class InviteCallback extends ChoiceCallback<InviteToDuelResponse> {
        @Override
        boolean hasData(InviteToDuelResponse body) {
            return body.getData() != null;
        }

        @Override
        void onSuccess(InviteToDuelResponse body) {
            // The id comes from the reply because no duel existed before the invitation.
            leaveWithDuelEvent(new DuelEvent(body.getData().getDuelId(), 1));
        }
    }

    /**
     * An accepted duel is played from its summary (type 4).
     */
    private class AcceptCallback extends ChoiceCallback<AcceptDuelResponse> {
        @Override
        boolean hasData(AcceptDuelResponse body) {
            return body.getData() != null;
        }

        @Override
        void onSuccess(AcceptDuelResponse body) {
            // A positive id from the reply wins; otherwise the id from the arguments is used, so a
            // reply id of 0 with duelId 57 posts duel 57.
            int acceptedDuelId = body.getData().getDuelId() > 0 ? body.getData().getDuelId() : duelId;
            leaveWithDuelEvent(new DuelEvent(acceptedDuelId, 4));
        }
    }

    /**
     * Usually the opponent is still being drawn: the drawing screen (duel id -1) follows, and the
     * "opponent found" push opens the duel. When the server paired the player at once, its duel's
     * summary follows instead.
     */
    private class WaitingRoomCallback extends ChoiceCallback<EnterWaitingRoomResponse> {
        @Override
        boolean hasData(EnterWaitingRoomResponse body) {
            // Always true, so an Ok reply without data still reaches onSuccess, which then picks
            // the drawing screen.
            return true;
        }

        @Override
        void onSuccess(EnterWaitingRoomResponse body) {
            // Reply data with duel id 12 posts (12, 4); missing data, or an id of 0 or below,
            // posts (-1, 3).
            if (body.getData() != null && body.getData().getDuelId() > 0) {
                leaveWithDuelEvent(new DuelEvent(body.getData().getDuelId(), 4));
            } else {
                leaveWithDuelEvent(new DuelEvent(-1, 3));
            }
        }
    }
}
