/*
 * Asks the player to confirm giving up the duel whose id arrives in the arguments. onCreateView
 * binds the views, reads the id through restoreState and fills the prompt through initViews.
 * Confirming sends giveUpDuel with GiveUpCallback. That callback either shows a toast when the
 * player has too few coins, or stores the new coin count and, inside DuelActivity, removes the
 * summary fragment, pops this screen and shows the duel list. Declining pops the back stack, and a
 * network failure shows a dialog whose action retries the same request.
 */
package pl.obsalix.quizeirro.fragment.duels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.activity.DuelActivity;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.common.ApiHelper;
import pl.obsalix.quizeirro.data.listeners.SettingsChangeListener;
import pl.obsalix.quizeirro.data.model.response.GiveUpResponse;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.AuthRetryCallback;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.fragment.BaseQuizFragment;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.IconWithDotsBackgroundView;
import pl.obsalix.quizeirro.view.dialog.IoExceptionDialog;

import retrofit2.Call;
import retrofit2.Response;

public class GiveUpDuelFragment extends BaseQuizFragment {

  /**
   * One shared client from getInstance, used for the give-up request and its retries.
   */
  private final QuizeirroApi api = QuizeirroApi.getInstance();

  @BindDrawable(R.drawable.background_uwaga_gold)
  protected Drawable background;
  @BindDrawable(R.drawable.icon_warning)
  protected Drawable icon;
  /**
   * The hosting activity, cast in onAttach; the failure path calls it without a null check.
   */
  private SettingsChangeListener listener;

  @BindView(R.id.stopGameTextView)
  TextView giveUpTextView;
  @BindView(R.id.iconBackgroundViewStopGame)
  IconWithDotsBackgroundView iconBackgroundViewStopGame;

  /**
   * Read from duel_id_data. It stays 0 when there are no arguments, and that value is then what
   * giveUpDuel sends.
   */
  private int duelId;
  /**
   * The activity's support manager, used to find the summary fragment and to pop the back stack.
   */
  private FragmentManager fragmentManager;
  private boolean paused = false;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_stop_game, container, false);
    ButterKnife.bind(this, root);
    // While this screen is up, the hardware volume keys change the music stream.
    getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
    fragmentManager = getActivity().getSupportFragmentManager();
    // Reads the duel id before any click can send it.
    restoreState(getArguments());
    initViews();

    return root;
  }

  /**
   * The screen code is skipped on the first onResume() after a onPause(). Because paused is cleared at the end,
   * later calls send it again.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (!paused) {
      QuizTraffic.getInstance(getContext())
              .sendDuelScreenCode(getContext());
    }
    paused = false;
  }

  @Override
  public void onPause() {
    super.onPause();
    paused = true;
  }

  @Override
  protected void restoreState(@Nullable Bundle data) {
    if (data != null) {
      duelId = data.getInt("duel_id_data");
    }
  }

  @Override
  protected void initViews() {
    // Sets the two-line prompt straight from a literal.
    giveUpTextView.setText("Czy na pewno chcesz\npodda\u0107 pojedynek?");
    iconBackgroundViewStopGame.showIcon(background, icon, false);
  }

  @OnClick(R.id.stopGameButton)
  public void giveUpDuelClick() {
    QuizTraffic.getInstance(getContext()).trackDuelGiveUpYes();
    // Each tap enqueues another request; the debounced click listener filters only rapid repeats.
    api.giveUpDuel(duelId).enqueue(new AuthRetryCallback<>(new GiveUpCallback(), getContext()));
  }

  @OnClick(R.id.dontStopGameButton)
  public void resumeGameClick() {
    QuizTraffic.getInstance(getContext()).trackDuelGiveUpNo();
    // Pops the top back stack entry without contacting the server.
    fragmentManager.popBackStack();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    listener = (SettingsChangeListener) getActivity();
  }

  private class GiveUpCallback extends BaseApiCallback<GiveUpResponse> {

    @Override
    public void onResponse(@NonNull Call<GiveUpResponse> call, @NonNull Response<GiveUpResponse> response) {

      // The coin-shortage code is checked before the base onResponse runs, so that path only shows
      // a toast and leaves this screen in place.
      if (response.body().getRequestResult().getCode()
              == ApiHelper.ResultCode.PurchaseInsufficientAmountOfCoins.getCode()) {
        Toast.makeText(getContext(), R.string.duelGiveUpInsufficientAmountOfCoins, Toast.LENGTH_SHORT).show();
      } else {
        super.onResponse(call, response);

        // Coins are stored only when data is present; the navigation below runs either way.
        if (response.body().getData() != null) {
          AppHelper.setCoins(response.body().getData().getCurrentCoinsCount(), getContext());
        }

        FragmentActivity activity = getActivity();

        // Outside DuelActivity, nothing happens after the coin update.
        if (activity instanceof DuelActivity) {
          // If the summary fragment is found by its tag, it is removed in its own committed
          // transaction before the back stack is popped and the list is shown.
          DuelSummaryFragment prevFragment = (DuelSummaryFragment) fragmentManager.findFragmentByTag("DUEL_SUMMARY_FRAGMENT");
          if (prevFragment != null) {
            fragmentManager.beginTransaction().remove(prevFragment).commit();
          }
          fragmentManager.popBackStack();
          ((DuelActivity) activity).showDuelsList();
        }
      }
    }

    @Override
    public void onFailure(@NonNull Call<GiveUpResponse> call, @NonNull Throwable t) {
      super.onFailure(call, t);

      // Turns the flag off while the dialog is up. The runnable turns it back on and then resends
      // the same duelId with this same callback.
      listener.onMainNotificationsChanged(false);
      showAd(new Runnable() {
        @Override
        public void run() {
          listener.onMainNotificationsChanged(true);
          api.giveUpDuel(duelId).enqueue(new AuthRetryCallback<>(GiveUpCallback.this, getContext()));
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
}
