/*
 * Runs a three-page tournament creation wizard in a ViewFlipper, and showStep moves the step field
 * and the flipper's displayed child together. Arguments read in restoreState fill the category
 * grid and a starting invite list, and then the view opens on the category page. The next and back
 * buttons walk through the steps. The opponents page refuses to advance while the invite list is
 * empty, and the last page posts the creation event and disables the button. Invites arrive as
 * EventBus events from a FindUserFragment added over this view, so registration spans the view's
 * lifetime.
 */
package pl.obsalix.quizeirro.fragment.tournament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.adapter.TournamentInviteAdapter;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.event.InviteRemovedEvent;
import pl.obsalix.quizeirro.data.event.TournamentAddFriendEvent;
import pl.obsalix.quizeirro.data.event.TournamentAddPlayerEvent;
import pl.obsalix.quizeirro.data.event.TournamentCreateEvent;
import pl.obsalix.quizeirro.data.model.AllCategoriesData;
import pl.obsalix.quizeirro.data.model.Category;
import pl.obsalix.quizeirro.data.model.TournamentCreateAgainHelper;
import pl.obsalix.quizeirro.data.model.User;
import pl.obsalix.quizeirro.fragment.BaseQuizFragment;
import pl.obsalix.quizeirro.fragment.common.FindUserFragment;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.ButtonBottomIconLeft;
import pl.obsalix.quizeirro.view.ButtonBottomIconRight;
import pl.obsalix.quizeirro.view.ButtonInListItem;
import pl.obsalix.quizeirro.view.CategoriesAllListView;
import pl.obsalix.quizeirro.view.QuizeirroSelectableTimerView;

/**
 * Creates a private tournament in three steps: the category ("category_list_key"; none chosen means
 * all categories), the invited players (added through FindUserFragment, which posts
 * TournamentAddPlayerEvent / TournamentAddFriendEvent) and how long to wait for them. The last step
 * posts TournamentCreateEvent, which TournamentActivity sends. "tournament_create_again_helper",
 * when present, fills in the category and players of a tournament played before.
 */
public class TournamentCreateFragment extends BaseQuizFragment {

    /**
     * These values are also the ViewFlipper's child indices, so the order of the pages in the
     * layout must match them; goBack and onNextClick switch on the same values.
     */
    private static final int STEP_CATEGORY = 0;
    private static final int STEP_OPPONENTS = 1;
    private static final int STEP_WAIT_TIME = 2;
    /**
     * Passed to CategoriesAllListView.addCategories as the number of columns in the category grid.
     */
    private static final int CATEGORY_COLUMNS = 3;

    @BindView(R.id.tournamentCreateStepTitle)
    TextView stepTitleTextView;
    @BindView(R.id.tournamentCreateSteps)
    ViewFlipper stepsFlipper;
    @BindView(R.id.tournamentCreateCategories)
    CategoriesAllListView categoriesView;
    @BindView(R.id.tournamentCreatePickFriendsButton)
    ButtonInListItem pickFriendsButton;
    @BindView(R.id.tournamentCreateSearchPlayerButton)
    ButtonInListItem searchPlayerButton;
    @BindView(R.id.tournamentCreateNoInvitesText)
    TextView noInvitesTextView;
    @BindView(R.id.tournamentCreateInvitesList)
    RecyclerView invitesList;
    @BindView(R.id.tournamentCreateWaitTime)
    QuizeirroSelectableTimerView waitTimeView;
    @BindView(R.id.tournamentCreateBackButton)
    ButtonBottomIconLeft backButton;
    @BindView(R.id.tournamentCreateNextButton)
    ButtonBottomIconRight nextButton;

    /**
     * Read from the arguments; either may be null when its key is missing, and initViews checks
     * both before use.
     */
    private AllCategoriesData categoriesData;
    private TournamentCreateAgainHelper createAgainHelper;
    /**
     * Holds the invite list; its item count drives the empty-list hint, and its invites feed the
     * creation event.
     */
    private TournamentInviteAdapter inviteAdapter;
    /**
     * The page on screen; after creation it changes only through showStep.
     */
    private int step = STEP_CATEGORY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tournament_create, container, false);
        ButterKnife.bind(this, view);
        // restoreState ends in initViews, which needs the bound views, so it must come after
        // ButterKnife.bind.
        restoreState(getArguments());
        // The view stays while FindUserFragment is placed over it, so the added players arrive.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in onCreateView; EventBus refuses to register the same
        // subscriber twice, so a later view would fail without this unregister.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void restoreState(Bundle arguments) {
        if (arguments != null) {
            categoriesData = arguments.getParcelable("category_list_key");
            createAgainHelper = arguments.getParcelable("tournament_create_again_helper");
        }
        initViews();
    }

    @Override
    protected void initViews() {
        // A missing category list leaves the grid empty rather than failing.
        if (categoriesData != null && categoriesData.getCategories() != null) {
            categoriesView.addCategories(categoriesData.getCategories(), CATEGORY_COLUMNS);
        }

        // Starts empty for a new tournament; with the create-again helper it is prefilled with the
        // earlier participants.
        List<User> invites = new ArrayList<>();
        if (createAgainHelper != null) {
            if (createAgainHelper.getCategory() != null) {
                categoriesView.setCategorySelected(createAgainHelper.getCategory());
            }
            if (createAgainHelper.getParticipants() != null) {
                invites.addAll(createAgainHelper.getParticipants());
            }
        }
        inviteAdapter = new TournamentInviteAdapter(invites, getContext());
        invitesList.setLayoutManager(new LinearLayoutManager(getContext()));
        invitesList.setAdapter(inviteAdapter);

        pickFriendsButton.setupWhiteView(getString(R.string.tournamentCreatePickFriends));
        searchPlayerButton.setupWhiteView(getString(R.string.searchButtonText));

        // A recreated view therefore starts on the category page, whatever step was shown before.
        showStep(STEP_CATEGORY);
    }

    private void showStep(int step) {
        this.step = step;
        // Step numbers double as child indices; for example, STEP_OPPONENTS (1) shows the
        // flipper's second child.
        stepsFlipper.setDisplayedChild(step);
        switch (step) {
            case STEP_CATEGORY:
                stepTitleTextView.setText(R.string.tournamentCreateStepCategory);
                backButton.setupContent(getString(R.string.tournamentCreateCancel), 0, false, false);
                break;
            case STEP_OPPONENTS:
                stepTitleTextView.setText(R.string.tournamentCreateStepOpponents);
                backButton.setupContent(getString(R.string.tournamentCreateBack), 0, false, false);
                break;
            case STEP_WAIT_TIME:
                stepTitleTextView.setText(R.string.tournamentCreateStepWaitTime);
                backButton.setupContent(getString(R.string.tournamentCreateBack), 0, false, false);
                break;
        }
        // Only the wait-time page labels the next button as the create action; the other two pages
        // show the plain next label, and all use the same icon.
        nextButton.setupContent(getString(step == STEP_WAIT_TIME ? R.string.tournamentCreateCreate : R.string.nextLabel),
                R.drawable.icon_path_dark, false, false);
        // Refreshed on every page change, so the empty-list hint matches the adapter even when
        // invites changed while another page was shown.
        updateInvitesInfo();
    }

    private void updateInvitesInfo() {
        // Zero invites shows the hint; one or more hides it with GONE, so it frees its space in
        // the layout.
        noInvitesTextView.setVisibility(inviteAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * TournamentActivity sends back here; each step goes to the one before, and the first closes
     * the screen.
     */
    public void goBack() {
        // Each branch reports its own analytics event before moving, so the event follows the page
        // being left.
        QuizTraffic traffic = QuizTraffic.getInstance(getContext());
        switch (step) {
            case STEP_WAIT_TIME:
                traffic.trackTournamentScreen3Back();
                showStep(STEP_OPPONENTS);
                break;
            case STEP_OPPONENTS:
                traffic.trackTournamentScreen2Back();
                showStep(STEP_CATEGORY);
                break;
            default:
                traffic.trackTournamentScreen1Cancel();
                // The inclusive pop removes the back stack entry named TOURNAMENT_CREATE_FRAGMENT
                // together with everything added on top of it, which closes this screen.
                getActivity().getSupportFragmentManager().popBackStack("TOURNAMENT_CREATE_FRAGMENT", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                traffic.sendTournamentCode(getContext());
                break;
        }
    }

    @OnClick(R.id.tournamentCreateBackButton)
    public void onBackClick() {
        goBack();
    }

    /**
     * A tournament needs at least one invited player; the wait time is the dial's value in
     * seconds.
     */
    @OnClick(R.id.tournamentCreateNextButton)
    public void onNextClick() {
        QuizTraffic traffic = QuizTraffic.getInstance(getContext());
        switch (step) {
            case STEP_CATEGORY:
                traffic.trackTournamentScreen1Next();
                showStep(STEP_OPPONENTS);
                break;
            case STEP_OPPONENTS:
                // With no invites, the toast explains why and the wizard stays on the opponents
                // page; no analytics event is sent.
                if (inviteAdapter.getInvites().isEmpty()) {
                    Toast.makeText(getContext(), R.string.tournamentCreateInviteSomeone, Toast.LENGTH_SHORT).show();
                } else {
                    traffic.trackTournamentScreen2Next();
                    showStep(STEP_WAIT_TIME);
                }
                break;
            case STEP_WAIT_TIME:
                traffic.trackTournamentScreen3Create();
                Category category = categoriesView.getSelectedCategory();
                // No selected category gives id 0; for example, leaving the first page untouched
                // sends categoryId 0.
                int categoryId = category == null ? 0 : category.getCategoryId();
                // Turned off before posting, so a second tap cannot post a second creation event.
                nextButton.setClickable(false);
                // The event carries the category id, the invited players' ids joined by AppHelper
                // into one value, and the wait time.
                EventBus.getDefault().post(new TournamentCreateEvent(categoryId,
                        AppHelper.joinPlayerIds(inviteAdapter.getInvites()), waitTimeView.getSelectedSecondValue()));
                break;
        }
    }

    @OnClick(R.id.tournamentCreatePickFriendsButton)
    public void onPickFriendsClick() {
        QuizTraffic.getInstance(getContext()).trackTournamentPickFriends();
        openFindUser(FindUserFragment.MODE_TOURNAMENT_FRIEND);
    }

    @OnClick(R.id.tournamentCreateSearchPlayerButton)
    public void onSearchPlayerClick() {
        QuizTraffic.getInstance(getContext()).trackTournamentSearchPlayer();
        openFindUser(FindUserFragment.MODE_TOURNAMENT_PLAYER);
    }

    /**
     * Placed over this screen; TournamentActivity's back pops it.
     */
    private void openFindUser(int mode) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        AppHelper.dismissDialog(fragmentManager, "FIND_USER_FRAGMENT");
        FindUserFragment fragment = new FindUserFragment();
        Bundle bundle = new Bundle();
        // Both buttons open the same FindUserFragment and differ only in the mode placed in its
        // arguments.
        bundle.putInt("search_for_players_state_key", mode);
        fragment.setArguments(bundle);
        // Using add rather than replace leaves this fragment's view in place, so its EventBus
        // subscription stays registered and receives the chosen players; the back stack entry lets
        // a back press remove only FindUserFragment.
        fragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, fragment, "FIND_USER_FRAGMENT")
                .addToBackStack("FIND_USER_FRAGMENT")
                .commit();
    }

    /**
     * MAIN delivery lets the handler touch the adapter and the views, whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TournamentAddPlayerEvent event) {
        addInvite(event.getUser());
    }

    /**
     * Friends and searched players end up in the same invite list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TournamentAddFriendEvent event) {
        addInvite(event.getUser());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(InviteRemovedEvent event) {
        // Only the hint is refreshed here; the invite list itself is not touched.
        updateInvitesInfo();
    }

    /**
     * The adapter refuses a player already on the list with its own message.
     */
    private void addInvite(User user) {
        // A null user from either event is ignored.
        if (user != null) {
            inviteAdapter.addInvite(user);
            updateInvitesInfo();
        }
    }
}
