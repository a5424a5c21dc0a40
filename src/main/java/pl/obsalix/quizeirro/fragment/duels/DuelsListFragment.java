/*
 * Shows the player's duels in a RecyclerView, or a find-opponent panel with two buttons when there
 * are none, and keeps the list current by fetching it from QuizeirroApi. onCreateView binds the
 * views, and then restoreState either shows a DuelsList passed in the arguments or starts a fetch.
 * A swipe-to-refresh also fetches, and so does each onResume after the first. Every fetch ends in
 * DuelsListCallback, which uses isDuelsEmpty to choose between the panel and the list, and either
 * updates the existing adapter or builds one through initViews. Clicks and refreshes reach the
 * hosting activity through EventBus events and through the SettingsChangeListener cast from it in
 * onAttach.
 */
package pl.obsalix.quizeirro.fragment.duels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.adapter.DuelsListAdapter;
import pl.obsalix.quizeirro.data.event.CancelSearchEvent;
import pl.obsalix.quizeirro.data.event.DuelResetEvent;
import pl.obsalix.quizeirro.data.event.DuelEvent;
import pl.obsalix.quizeirro.data.event.FindOpponentRequest;
import pl.obsalix.quizeirro.data.model.DuelsList;
import pl.obsalix.quizeirro.data.listeners.SettingsChangeListener;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.AuthRetryCallback;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.data.model.response.DuelsListResponse;
import pl.obsalix.quizeirro.fragment.BaseQuizFragment;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.ButtonDuels;
import pl.obsalix.quizeirro.view.IconWithDotsBackgroundView;
import pl.obsalix.quizeirro.view.dialog.IoExceptionDialog;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registers itself as the refresh listener in onCreateView, so pulling the list down runs
 * onRefresh.
 */
public class DuelsListFragment extends BaseQuizFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * This is static, so every instance of this fragment shares it. onCreateView clears it before
     * restoreState, so the next onResume() only sets it and does not fetch a second time.
     */
    private static boolean loadedOnce;
    @BindView(R.id.duelsList)
    RecyclerView recyclerView;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.findOpponentView)
    RelativeLayout findOpponentView;
    @BindView(R.id.iconBackgroundView)
    IconWithDotsBackgroundView iconView;
    @BindView(R.id.firstButton)
    ButtonDuels firstButton;
    @BindView(R.id.secondButton)
    ButtonDuels secondButton;
    @BindView(R.id.headerText)
    TextView headerText;

    @BindDrawable(R.drawable.background_ribbon_green)
    Drawable background;
    @BindDrawable(R.drawable.icon_duels)
    Drawable icon;

    /**
     * One shared client from getInstance; every duel list request here is enqueued on it.
     */
    private final QuizeirroApi api = QuizeirroApi.getInstance();
    /**
     * Built by initViews; DuelsListCallback reuses it through updateData once the RecyclerView has
     * an adapter attached.
     */
    private DuelsListAdapter adapter;
    /**
     * Latest duel data, taken from the arguments or from a response; isDuelsEmpty and the first
     * button's click read it. It is null until one of them sets it.
     */
    private DuelsList duelData;
    /**
     * The hosting activity, cast in onAttach; the cast throws ClassCastException if the activity
     * does not implement SettingsChangeListener.
     */
    private SettingsChangeListener listener;
    /**
     * Set by onPause and cleared at the end of onResume, so that exactly one resume after a pause
     * skips the screen code.
     */
    private boolean paused = false;
    private FragmentManager fragmentManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_duels_list, container, false);
        // Binding must come before restoreState, which reads recyclerView and findOpponentView
        // right away.
        ButterKnife.bind(this, root);

        fragmentManager = getActivity().getSupportFragmentManager();
        // Calls onConnectionChanged(false) on the activity each time the view is created.
        listener.onConnectionChanged(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        loadedOnce = false;
        restoreState(getArguments());
        // Draws the green ribbon background and the duels icon, passing false as the third
        // argument.
        iconView.showIcon(background, icon, false);
        // Keeps the soft keyboard hidden on this screen, and pans the window rather than resizing
        // it if the keyboard does appear.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return root;
    }

    @Override
    protected void restoreState(@Nullable Bundle data) {
        // Arguments that hold a parcelled DuelsList under duel_list_data_key are shown at once;
        // missing arguments or a missing key start a fetch instead.
        if (data != null) {
            duelData = data.getParcelable("duel_list_data_key");

            if (duelData != null) {
                // Makes the same empty or non-empty split as DuelsListCallback.onResponse, but it
                // always builds a new adapter, because none is attached yet.
                if (isDuelsEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    findOpponentView.setVisibility(View.VISIBLE);
                    showFindOpponent();
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    findOpponentView.setVisibility(View.GONE);
                    initViews();
                }
            } else {
                api.getDuelsList().enqueue(new AuthRetryCallback<>(new DuelsListCallback(), getContext()));
            }
        } else {
            api.getDuelsList().enqueue(new AuthRetryCallback<>(new DuelsListCallback(), getContext()));
        }
    }

    @Override
    protected void initViews() {
        // Makes a new adapter on each call, which replaces whatever the RecyclerView showed with
        // the contents of duelData.
        adapter = new DuelsListAdapter(duelData, getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fills the find-opponent panel: both buttons take style 1 with the draw and search labels,
     * and the header gets its prompt.
     */
    private void showFindOpponent() {
        firstButton.setupStyle(1, getString(R.string.drawButtonText));
        secondButton.setupStyle(1, getString(R.string.searchButtonText));
        headerText.setText(getString(R.string.findOpponentToDuel));
    }

    @OnClick(R.id.firstButton)
    public void onFirstButtonClick() {
        QuizTraffic.getInstance(getContext())
                .trackDuelDrawOpponent();
        // When the loaded data says the player is already in the waiting room, this posts a
        // DuelEvent with the values -1 and 3 instead of a FindOpponentRequest.
        if (duelData.isImInWaitingRooom()) {
            EventBus.getDefault().post(new DuelEvent(-1, 3));
        } else {
            EventBus.getDefault().post(new FindOpponentRequest());
        }
    }

    @OnClick(R.id.secondButton)
    public void onSecondButtonClick() {
        QuizTraffic.getInstance(getContext())
                .trackDuelSearchPlayer();
        // The second button only posts CancelSearchEvent, whatever label it shows; EventBus
        // subscribers decide what follows.
        EventBus.getDefault().post(new CancelSearchEvent());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (SettingsChangeListener) getActivity();
    }

    @Override
    public void onRefresh() {
        // Skips the whole refresh when no view has been bound.
        if (swipeRefreshLayout != null) {
            listener.onConnectionChanged(false);
            // Tells EventBus subscribers to reset duel state before the list is fetched again.
            EventBus.getDefault().post(new DuelResetEvent());
            // Stops the spinner at once instead of waiting for the response. Progress is shown
            // through onMainNotificationsChanged(true), and DuelsListCallback turns it back to
            // false when a response arrives.
            swipeRefreshLayout.setRefreshing(false);
            if (listener != null) {
                listener.onMainNotificationsChanged(true);
                listener.onStart2();
            }
            fetchDuels();
        }
    }

    /**
     * Each call enqueues a fresh request with a new DuelsListCallback. Earlier requests still in
     * flight are not cancelled, so whichever response arrives last sets the list.
     */
    private void fetchDuels() {
        api.getDuelsList().enqueue(new AuthRetryCallback<>(new DuelsListCallback(), getContext()));
    }

    /**
     * The screen code is skipped on the first onResume() after a onPause(). Because paused is cleared at the
     * end, later calls send it again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!paused) {
            QuizTraffic.getInstance(getContext())
                    .sendDuelScreenCode(getContext());
        }

        // The first call after the view was created only marks the list as loaded
        if (loadedOnce) {
            // Because the flag is static, a new instance's onCreateView resets it for every
            // instance, and that instance's first resume then skips the fetch.
            fetchDuels();
        } else {
            loadedOnce = true;
        }

        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Handles every duel list response for this fragment; the failure path reuses this same
     * instance for its retry.
     */
    private class DuelsListCallback extends BaseApiCallback<DuelsListResponse> {

        @Override
        public void onResponse(@NonNull Call<DuelsListResponse> call, @NonNull Response<DuelsListResponse> response) {
            super.onResponse(call, response);

            // Undoes the onMainNotificationsChanged(true) set by onRefresh or by the retry
            // runnable below.
            if (listener != null) {
                listener.onMainNotificationsChanged(false);
            }

            // A response with null data, or one that arrives after the view is gone, leaves the
            // current list and views untouched.
            if (response.body().getData() != null && getView() != null) {
                duelData = response.body().getData();
                if (isDuelsEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    findOpponentView.setVisibility(View.VISIBLE);
                    showFindOpponent();
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    findOpponentView.setVisibility(View.GONE);
                    // An attached adapter is updated in place and the list scrolled back to the
                    // top. Otherwise, as on a first fetch or after a restore that showed the empty
                    // panel, initViews builds one.
                    if (recyclerView.getAdapter() != null) {
                        adapter.updateData(duelData);
                        recyclerView.scrollToPosition(0);
                    } else {
                        initViews();
                    }
                }
            }
        }

        @Override
        public void onFailure(@NonNull Call<DuelsListResponse> call, @NonNull Throwable t) {
            super.onFailure(call, t);

            // Turns the flag off while the dialog is up. The runnable turns it back on and then
            // retries with this same callback, so a repeated failure shows the dialog again.
            listener.onMainNotificationsChanged(false);
            showAd(new Runnable() {
                @Override
                public void run() {
                    listener.onMainNotificationsChanged(true);
                    api.getDuelsList().enqueue(new AuthRetryCallback<>(DuelsListCallback.this, getContext()));
                }
            });
        }
    }

    /**
     * Shows IoExceptionDialog on the current activity, with the retry action and the inherited
     * finishTask.
     */
    private void showAd(final Runnable action) {
        new IoExceptionDialog().showDialog(action, finishTask, getActivity());
    }

    /**
     * Empty means every category list is null or of size zero and the player is not in the waiting
     * room. A null duelData is reported as empty.
     */
    public boolean isDuelsEmpty() {
        if (duelData != null) {
            // Gathers the six category lists so that one loop can test them all. Any non-empty
            // list ends the check early: with active and lastLoss empty and lastWin holding one
            // duel, it returns false at the third list.
            List<List<?>> list = new ArrayList<>();

            list.add(duelData.getActive());
            list.add(duelData.getLastLoss());
            list.add(duelData.getLastWin());
            list.add(duelData.getReceived());
            list.add(duelData.getSended());
            list.add(duelData.getLastTie());

            for (List<?> item : list) {
                if (item != null && !item.isEmpty())
                    return false;
            }

            // This is reached only when all six lists are null or empty, so the waiting-room flag
            // alone is enough to keep the list view shown.
            if (duelData.isImInWaitingRooom()) {
                return false;
            }
        }

        return true;
    }
}
