/*
 * Shows a pending duel invitation and lets the player accept or reject it. restoreState reads the
 * DuelDetails from the arguments into duelId and opponentId before initViews fills the screen, so
 * both ids are set before any button can send a request. Accepting first fetches random
 * categories, and only a reply with data opens the category screen with those ids. Rejecting sends
 * rejectDuel and leaves through leaveAfterReject. Both requests turn on the host activity's
 * loading state through loadingController, which onAttach takes from the activity; a failed
 * request turns it off and offers a retry that repeats the same call. The static helpers take all
 * their inputs as arguments, so other fragments in the package can call them.
 */
package pl.obsalix.quizeirro.fragment.duels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.ApiHelper;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.listeners.SettingsChangeListener;
import pl.obsalix.quizeirro.data.model.CategoriesData;
import pl.obsalix.quizeirro.data.model.DuelDetails;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.response.CategoriesResponse;
import pl.obsalix.quizeirro.data.model.response.RequestResultResponse;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.AuthRetryCallback;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.fragment.BaseQuizFragment;
import pl.obsalix.quizeirro.fragment.game.ChooseCategoryFragment;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.ButtonBottomIconLeft;
import pl.obsalix.quizeirro.view.ButtonBottomIconRight;
import pl.obsalix.quizeirro.view.IconWithDotsBackgroundView;
import pl.obsalix.quizeirro.view.dialog.IoExceptionDialog;

import retrofit2.Call;
import retrofit2.Response;

/**
 * An invitation to a duel ("duel_details_data"). Accepting draws categories and opens
 * ChooseCategoryFragment in DUEL_ACCEPT mode, where the acceptance is sent; rejecting sends the
 * rejection and goes back to the duels list. DuelActivity closes it when the invitation is
 * withdrawn.
 */
public class DuelAcceptInvitationFragment extends BaseQuizFragment {

    @BindView(R.id.acceptInvitationIcon)
    IconWithDotsBackgroundView iconView;
    @BindView(R.id.acceptInvitationText)
    TextView infoTextView;
    @BindView(R.id.acceptInvitationRejectButton)
    ButtonBottomIconLeft rejectButton;
    @BindView(R.id.acceptInvitationAcceptButton)
    ButtonBottomIconRight acceptButton;

    @BindDrawable(R.drawable.background_ribbon_green)
    Drawable background;

    private final QuizeirroApi api = QuizeirroApi.getInstance();
    private SettingsChangeListener loadingController;
    private DuelDetails duelDetails;
    /**
     * Stays -1 until restoreState finds details; with no details, both the reject request and the
     * category screen get -1.
     */
    private int duelId = -1;
    /**
     * Stays -1 when the details carry no opponent.
     */
    private int opponentId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_duel_accept_invitation, container, false);
        ButterKnife.bind(this, view);
        restoreState(getArguments());
        return view;
    }

    @Override
    protected void restoreState(Bundle arguments) {
        if (arguments != null) {
            // Missing arguments leave duelDetails null; initViews still runs and shows an empty
            // name.
            duelDetails = arguments.getParcelable("duel_details_data");
        }
        if (duelDetails != null) {
            duelId = duelDetails.getDuelId();
            if (duelDetails.getOpponent() != null) {
                opponentId = duelDetails.getOpponent().getId();
            }
        }
        initViews();
    }

    @Override
    protected void initViews() {
        // The returned name fills the playerInvitesYou text, so an opponent with a null name shows
        // "" there.
        String name = showOpponent(iconView, background, duelDetails);
        infoTextView.setText(getString(R.string.playerInvitesYou, name));
        rejectButton.setupContent(getString(R.string.reject), 0, false, false);
        // Only accept carries an icon; reject passes 0 for none.
        acceptButton.setupContent(getString(R.string.accept), R.drawable.icon_path_dark, false, false);
    }

    public int getDuelId() {
        return duelId;
    }

    @OnClick(R.id.acceptInvitationAcceptButton)
    public void onAcceptClick() {
        QuizTraffic.getInstance(getContext()).trackDuelAccept();
        loadCategories();
    }

    @OnClick(R.id.acceptInvitationRejectButton)
    public void onRejectClick() {
        QuizTraffic.getInstance(getContext()).trackDuelDecline();
        rejectInvitation();
    }

    private void loadCategories() {
        // Loading is turned on before the request and turned off in CategoriesCallback, either
        // when data arrives or when the call fails.
        loadingController.onMainNotificationsChanged(true);
        api.getRandomCategories().enqueue(new AuthRetryCallback<>(new CategoriesCallback(), getContext()));
    }

    private void rejectInvitation() {
        loadingController.onMainNotificationsChanged(true);
        // Sent with duelId; RejectCallback decides from the server's code where to go next.
        api.rejectDuel(duelId).enqueue(new AuthRetryCallback<>(new RejectCallback(), getContext()));
    }

    /**
     * Placed over this screen; once the duel is accepted, DuelActivity's summary replaces both.
     */
    private void openChooseCategory(CategoriesData categoriesData) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The add below uses the same tag, so any earlier category screen under that tag is passed
        // to AppHelper.dismissDialog before a new one is stacked.
        AppHelper.dismissDialog(fragmentManager, "CHOOSE_CATEGORY_FRAGMENT");
        ChooseCategoryFragment fragment = new ChooseCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("categories_response_key", categoriesData);
        bundle.putInt("duel_id_data", duelId);
        bundle.putInt("opponent_id_data", opponentId);
        // The mode goes in as its int value under the key ChooseCategoryFragment reads.
        bundle.putInt("choose_category_state_key", ChooseCategoryFragment.GameMode.DUEL_ACCEPT.getValue());
        fragment.setArguments(bundle);
        // Using add rather than replace keeps this screen below, and the back stack entry lets
        // back return to the invitation.
        fragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, fragment, "CHOOSE_CATEGORY_FRAGMENT")
                .addToBackStack("CHOOSE_CATEGORY_FRAGMENT")
                .commit();
    }

    private void showRetryDialog(Runnable retry) {
        // The retry runnable repeats the failed call; finishTask, from BaseQuizFragment, is the
        // dialog's other action.
        new IoExceptionDialog().showDialog(retry, finishTask, getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement SettingsChangeListener, or this cast throws
        // ClassCastException; every request here uses the listener.
        loadingController = (SettingsChangeListener) getActivity();
    }

    private class CategoriesCallback extends BaseApiCallback<CategoriesResponse> {
        @Override
        public void onResponse(Call<CategoriesResponse> call, Response<CategoriesResponse> response) {
            super.onResponse(call, response);
            // A detached fragment or a non-Ok result ends here, and no dialog is shown.
            if (getActivity() == null || response.body() == null || response.body().getRequestResult() == null
                    || response.body().getRequestResult().getCode() != ApiHelper.ResultCode.Ok.getCode()) {
                return;
            }
            if (response.body().getData() != null) {
                loadingController.onMainNotificationsChanged(false);
                openChooseCategory(response.body().getData());
            } else {
                // An Ok reply with no data takes the failure path, so the player gets the same
                // retry dialog as for a network error.
                onFailure(call, new Throwable("CategoriesCallback: response.body().getData() == null  " + response.body().getRequestResult().toString()));
            }
        }

        @Override
        public void onFailure(Call<CategoriesResponse> call, Throwable t) {
            super.onFailure(call, t);
            // No dialog is shown once the fragment has left its activity.
            if (getActivity() == null) {
                return;
            }
            loadingController.onMainNotificationsChanged(false);
            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    // Retrying calls loadCategories again, which turns loading back on.
                    loadCategories();
                }
            });
        }
    }

    /**
     * Shows the invitation's opponent in the icon, from either end of an invitation; returns the
     * name shown ("" when unknown).
     */
    static String showOpponent(IconWithDotsBackgroundView iconView, Drawable background, DuelDetails duelDetails) {
        String name = "";
        String avatarId = null;
        // With no details, or no opponent, the icon gets a null avatar and an empty name.
        if (duelDetails != null && duelDetails.getOpponent() != null) {
            name = duelDetails.getOpponent().getName() == null ? "" : duelDetails.getOpponent().getName();
            avatarId = duelDetails.getOpponent().getAvatarId();
        }
        iconView.showAvatar(background, avatarId, name);
        return name;
    }

    /**
     * The server's answer to rejectDuel, from either end of an invitation: rejected (or withdrawn),
     * or refused because the duel can no longer be rejected (its message shown), leaves for the
     * duels list.
     */
    static void leaveAfterReject(BaseQuizFragment fragment, SettingsChangeListener loadingController,
                                 Response<RequestResultResponse> response) {
        // Nothing happens when the fragment is detached or when the body or its result is missing.
        if (fragment.getActivity() == null || response.body() == null || response.body().getRequestResult() == null) {
            return;
        }
        RequestResult result = response.body().getRequestResult();
        if (result.getCode() == ApiHelper.ResultCode.Ok.getCode()) {
            loadingController.onMainNotificationsChanged(false);
            // Loading is turned off before going back, so the previous screen does not stay behind
            // the loading state.
            fragment.getActivity().onBackPressed();
        } else if (result.getCode() == ApiHelper.ResultCode.CannotRejectDuel.getCode()
                || result.getCode() == ApiHelper.ResultCode.DuelOperationNotPermitted.getCode()) {
            loadingController.onMainNotificationsChanged(false);
            // The toast is shown only for a non-empty message; a refusal without one still goes
            // back.
            if (result.getMessage() != null && !result.getMessage().isEmpty()) {
                Toast.makeText(fragment.getContext(), result.getMessage(), Toast.LENGTH_LONG).show();
            }
            fragment.getActivity().onBackPressed();
        }
    }

    /**
     * A rejected invitation, or one the server no longer lets reject (already withdrawn), leaves
     * for the duels list.
     */
    private class RejectCallback extends BaseApiCallback<RequestResultResponse> {
        @Override
        public void onResponse(Call<RequestResultResponse> call, Response<RequestResultResponse> response) {
            super.onResponse(call, response);
            leaveAfterReject(DuelAcceptInvitationFragment.this, loadingController, response);
        }

        @Override
        public void onFailure(Call<RequestResultResponse> call, Throwable t) {
            super.onFailure(call, t);
            // As with categories, a failure after detaching is ignored. Otherwise loading ends and
            // the retry dialog runs rejectInvitation again.
            if (getActivity() == null) {
                return;
            }
            loadingController.onMainNotificationsChanged(false);
            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    rejectInvitation();
                }
            });
        }
    }
}
