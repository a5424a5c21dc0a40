/*
 * Shows the tournament lists in a RecyclerView, taking them either from a Parcelable in the
 * fragment arguments or from the API's getTournaments request. A swipe refresh and a sticky
 * TimerFinishedEvent both go through onRefresh, which enqueues the request again.
 * TournamentCallback then updates the existing adapter, or builds it when no adapter is set yet.
 * The host activity is cast to SettingsChangeListener in onAttach and is told to show or hide its
 * loading notification around each request. EventBus registration follows onStart and onStop, and
 * onStop also stops the adapter's timer.
 */
package pl.obsalix.quizeirro.fragment.tournament;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.obsalix.quizeirro.QuizeirroApplication;
import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.adapter.TournamentListAdapter;
import pl.obsalix.quizeirro.data.event.TimerFinishedEvent;
import pl.obsalix.quizeirro.data.listeners.SettingsChangeListener;
import pl.obsalix.quizeirro.data.model.TournamentsLists;
import pl.obsalix.quizeirro.data.model.dao.TournamentNotificationIdDao;
import pl.obsalix.quizeirro.data.model.response.TournamentListsResponse;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.AuthRetryCallback;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.fragment.BaseQuizFragment;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.dialog.IoExceptionDialog;

import retrofit2.Call;
import retrofit2.Response;

public class TournamentListFragment extends BaseQuizFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.tournamentsList)
    RecyclerView recyclerView;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Single shared API instance; every request, including retries, is enqueued through it.
     */
    private final QuizeirroApi apiService = QuizeirroApi.getInstance();
    private TournamentListAdapter adapter;
    /**
     * Latest loaded lists; each successful response with data replaces it, and it is handed to the
     * adapter when the adapter is created.
     */
    private TournamentsLists tournamentList;
    private Handler handler;
    private SettingsChangeListener listener;
    private FragmentManager fragmentManager;
    private boolean paused = false;
    private TournamentNotificationIdDao notificationIdDao;

    /**
     * Shows the loading notification and requests the lists again; cancelPendingRefresh removes
     * any queued run of it from handler so it cannot run after onDestroy.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            listener.onMainNotificationsChanged(true);
            requestTournaments();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tournament_list, container, false);
        ButterKnife.bind(this, view);
        fragmentManager = getActivity().getSupportFragmentManager();
        // The notification id DAO comes from the application's DaoSession and is passed on to the
        // adapter.
        notificationIdDao = ((QuizeirroApplication) getActivity().getApplication()).getDaoSession().getTournamentNotificationIdDao();
        swipeRefreshLayout.setOnRefreshListener(this);
        handler = new Handler();

        // A non-null bundle from getArguments() reuses the saved list and skips the network request.
        restoreState(getArguments());

        return view;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The arguments must hold the list under this exact key for the saved data to be
            // found.
            tournamentList = savedInstanceState.getParcelable("tournament_list_data_key");
            initViews();
        } else {
            requestTournaments();
        }
    }

    @Override
    protected void initViews() {
        // Hides the loading notification, then builds a new adapter around tournamentList; later
        // loads go through adapter.updateData instead.
        listener.onMainNotificationsChanged(false);
        adapter = new TournamentListAdapter(tournamentList, getContext(), notificationIdDao);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The object from getActivity() must implement SettingsChangeListener, or this cast throws
        // ClassCastException.
        listener = (SettingsChangeListener) getActivity();
    }

    @Override public void onDestroy() {
        cancelPendingRefresh();
        super.onDestroy();
    }

    private void cancelPendingRefresh() {
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tournament code is sent only when onResume runs without an onPause call since the last onResume. paused
        // starts false and onPause sets it to true.
        if (!paused) {
            QuizTraffic.getInstance(getContext()).sendTournamentCode(getContext());
        }
        if (listener != null) {
            listener.onProposeHourChanged(View.VISIBLE);
            listener.onConnectionChanged(false);
        }
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * setRefreshing(false) clears the swipe spinner at once, because progress is shown through the
     * activity's notification; the null check skips all work while the view is not bound.
     */
    @Override public void onRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            listener.onMainNotificationsChanged(true);
            listener.onStop2();
            requestTournaments();
        }
    }

    // Sticky event: reload the list, then consume the event.
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(TimerFinishedEvent event) {
        // ThreadMode.MAIN is required because onRefresh() touches views.
        onRefresh();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering with sticky = true delivers a pending TimerFinishedEvent right away, which
        // triggers a refresh.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here pairs with the register in onStart; EventBus throws if an already
        // registered subscriber registers again.
        EventBus.getDefault().unregister(this);

        if (adapter != null) {
            // The adapter's timer is stopped whenever the fragment is no longer visible.
            adapter.stopTimer();
        }
    }

    private void requestTournaments() {
        // A Retrofit Call can be executed only once, so each request builds a new Call and wraps
        // TournamentCallback in an AuthRetryCallback.
        apiService.getTournaments().enqueue(new AuthRetryCallback<>(
                new TournamentCallback(), getContext()));
    }

    private void showRetry(Runnable callback) {
        // The dialog runs callback when the user retries; finishTask is handed over as the other
        // action.
        new IoExceptionDialog().showDialog(callback, finishTask, getActivity());
    }

    private class TournamentCallback extends BaseApiCallback<TournamentListsResponse> {
        @Override
        public void onResponse(Call<TournamentListsResponse> call, Response<TournamentListsResponse> response) {
            super.onResponse(call, response);

            // The notification is hidden even when the body carries no data, so a response without
            // data leaves the list and views as they were.
            listener.onMainNotificationsChanged(false);

            if (response.body().getData() != null) {
                tournamentList = response.body().getData();
                // Checking the RecyclerView's adapter picks initViews for the first successful
                // load, for example after restoreState found no arguments.
                if (recyclerView.getAdapter() != null) {
                    adapter.updateData(response.body().getData());
                } else {
                    initViews();
                }
            }
        }

        @Override
        public void onFailure(Call<TournamentListsResponse> call, final Throwable t) {
            super.onFailure(call,t);

            listener.onMainNotificationsChanged(false);

            // The retry reuses this same callback instance, so another failure shows the dialog
            // again.
            showRetry(new Runnable() {
                @Override public void run() {
                    listener.onMainNotificationsChanged(true);
                    apiService.getTournaments().enqueue(new AuthRetryCallback<>(
                            TournamentCallback.this, getContext()));
                }
            });
        }
    }
}
