/*
 * A toolbar view that shows the coin balance, the avatar, an app logo or back button, and pulsing
 * duel and tournament notification icons. Notifications live in two static lists shared by every
 * toolbar instance. Static and instance methods add to or remove from these lists, then post an
 * ErrorEvent on EventBus, and each attached toolbar's subscriber redraws its icons through
 * updateNotificationViews. Clicking an icon routes to the duel or tournament screen, passing the
 * single pending notification when there is exactly one, and then clears that list. EventBus
 * registration follows window attach and detach, and the sticky wallet and avatar events fill in
 * the balance and avatar once registered.
 */
package pl.obsalix.quizeirro.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.activity.DuelActivity;
import pl.obsalix.quizeirro.activity.ProfileActivity;
import pl.obsalix.quizeirro.activity.PurchaseActivity;
import pl.obsalix.quizeirro.activity.TournamentActivity;
import pl.obsalix.quizeirro.analytics.AnalyticsTracker;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.event.CloseSummaryEvent;
import pl.obsalix.quizeirro.data.event.ErrorEvent;
import pl.obsalix.quizeirro.data.event.MyAvatarSetEvent;
import pl.obsalix.quizeirro.data.event.TournamentInviteEvent;
import pl.obsalix.quizeirro.data.event.WalletStateEvent;
import pl.obsalix.quizeirro.data.model.duel.DuelNotificationData;
import pl.obsalix.quizeirro.data.model.duel.DuelRejected;
import pl.obsalix.quizeirro.data.model.duel.TournamentEnd;
import pl.obsalix.quizeirro.data.model.duel.TournamentInvite;
import pl.obsalix.quizeirro.data.model.duel.TournamentNotificationData;
import pl.obsalix.quizeirro.data.model.duel.TournamentStarted;
import pl.obsalix.quizeirro.data.model.duel.TournamentUserEnd;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.wallet.WalletManager;
import pl.obsalix.quizeirro.fragment.duels.DuelsListFragment;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class ToolbarView extends RelativeLayout {

    @BindDimen(R.dimen.appMargin)
    int appMargin;
    @BindView(R.id.toolbarComponentsContainer)
    RelativeLayout toolbarComponentsContainer;
    @BindView(R.id.tournamentStaticBackground)
    RelativeLayout tournamentStaticBackground;
    @BindView(R.id.duelStaticBackground)
    RelativeLayout duelStaticBackground;
    @BindView(R.id.coinsLogo)
    ImageView coinsLogo;
    @BindView(R.id.coinsText)
    TextSwitcher textSwitcher;

    /**
     * Created by startCoinAnimation; each call replaces the reference with a new animator.
     */
    private ValueAnimator coinRotationAnimator;


    @BindView(R.id.tournamentNotificationIconDot)
    ImageView tournamentIconDot;
    @BindView(R.id.tournamentNotificationContainer)
    RelativeLayout tournamentNotificationContainer;
    @BindView(R.id.duelNotificationIconDot)
    ImageView duelIconDot;
    @BindView(R.id.duelNotificationContainer)
    RelativeLayout duelNotificationContainer;
    @BindView(R.id.backButton)
    RelativeLayout backButton;
    @BindView(R.id.appLogo)
    ImageView appLogo;
    @BindView(R.id.avatarLogo)
    AvatarView avatar;
    @BindView(R.id.tournamentRippleBackground)
    RippleBackground tournamentRippleBackground;
    @BindView(R.id.duelRippleBackground)
    RippleBackground duelRippleBackground;
    @BindView(R.id.walletContainer)
    RelativeLayout walletContainer;
    @BindView(R.id.loader)
    MaterialProgressBar applicationLoader;

    /**
     * Static, so queued notifications outlive any one screen and are seen by every toolbar;
     * insertion order is arrival order, and whether the size is 1 or more decides how icon clicks
     * route.
     */
    private static List<DuelNotificationData> duelNotifications = new ArrayList<>();
    private static List<TournamentNotificationData> tournamentNotifications = new ArrayList<>();

    private Typeface typeface;

    private AppPreferences userProfile;

    private Activity activity;

    /**
     * One animation instance shared by both notification dots.
     */
    private Animation growAnimation;

    /**
     * Hides both icons when set, while the next flag hides only the tournament icon; both are read
     * only in updateNotificationViews.
     */
    private boolean shouldHideNotifications = false;
    private boolean shouldHideTournamentNotifications = false;

    public ToolbarView(final Context context) {
        super(context);
        initView();
    }

    public ToolbarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ToolbarView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Static so it can be called without a toolbar instance. A DuelRejected drops every queued
     * notification with the same duel id and shows a short plain toast; any other type gets the
     * custom top toast and sound and is queued.
     */
    public static void showDuelNotification(DuelNotificationData notification, final Context context) {
        if (notification instanceof DuelRejected) {
            final int creatorId = ((DuelRejected) notification).getFounderId();
            final String founderName = ((DuelRejected) notification).getFounderName();
            final String rejectorName = ((DuelRejected) notification).getName();
            final boolean isExpired = ((DuelRejected) notification).isExpired();

            final int dueId = notification.getDuelId();
            // Expired and the current user founded the duel gives the ignored text with the
            // rejector's name; expired otherwise gives times-up with the founder's name; not
            // expired and founder gives rejected; otherwise cancelled.
            String message = isExpired ?
                    AppPreferences.getInstance(context).getUserId() == creatorId
                            ? context.getResources().getString(R.string.duelIgnoredToastText, rejectorName)
                            : context.getResources().getString(R.string.duelIgnoredTimesUpToastText, founderName)
                    : AppPreferences.getInstance(context).getUserId() == creatorId
                        ? context.getResources().getString(R.string.duelRejectedToastText, rejectorName)
                        : context.getResources().getString(R.string.duelCancelledToastText, rejectorName);
            // An ErrorEvent is posted once per matching entry, so two queued entries for the same
            // duel trigger two redraws.
            for (Iterator<DuelNotificationData> iterator = duelNotifications.iterator(); iterator.hasNext(); ) {
                DuelNotificationData duel = iterator.next();
                if (duel.getDuelId() == dueId) {
                    iterator.remove();
                    EventBus.getDefault().post(new ErrorEvent());
                }
            }
            Toast.makeText(context, message,
                    Toast.LENGTH_SHORT).show();
        } else {
            showDuelToast(context);
            AppHelper.playFeedback(context, R.raw.inner_notif_sound, true);
            duelNotifications.add(notification);
            EventBus.getDefault().post(new ErrorEvent());
        }
    }

    /**
     * TournamentUserEnd is dropped outright, with no toast, no sound and no queueing.
     */
    public static void showTournamentNotification(TournamentNotificationData notification, final Context context) {
        if (notification instanceof TournamentUserEnd) {
            return;
        }
        showTournamentToast(context);
        AppHelper.playFeedback(context, R.raw.inner_notif_sound, true);
        tournamentNotifications.add(notification);
        EventBus.getDefault().post(new ErrorEvent());
    }

    /**
     * Toast with a custom inflated layout pinned to the top centre with zero offsets.
     */
    private static void showDuelToast(final Context context) {
        final Toast toast = new Toast(context);
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(View.inflate(context, R.layout.toast_duel, null));
        toast.show();
    }

    private static void showTournamentToast(final Context context) {
        final Toast toast = new Toast(context);
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(View.inflate(context, R.layout.toast_tournament, null));
        toast.show();
    }

    /**
     * Inflation must precede ButterKnife.bind so the bound views exist, and the typeface must be
     * loaded before setupTextSwitcher, because the switcher builds its text views as soon as the
     * factory is set.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_toolbar, this);
        ButterKnife.bind(this);

        growAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.animation_grow_notif);

        typeface = ResourcesCompat.getFont(getContext(), R.font.roboto_slab_bold);

        setupTextSwitcher();
        // Draws icons for notifications already queued by other screens, so a new toolbar shows
        // pending items at once.
        updateNotificationViews();
        userProfile = AppPreferences.getInstance(getContext());
        avatar.setAvatarId(userProfile.getUserAvatarId());

        // The balance is written only by onWalletStateUpdateEvent, never directly here.
        WalletManager.getInstance(getContext()).getWallet(null, getContext());
    }

    /**
     * The factory must be set before any setText call; the fade animations cross-fade old and new
     * balance text.
     */
    private void setupTextSwitcher() {
        textSwitcher.setFactory(textViewFactory);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        textSwitcher.setInAnimation(fadeInAnimation);
        textSwitcher.setOutAnimation(fadeOutAnimation);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Logo mode also starts the coin flip loop; padding is 10dp on both sides.
     */
    public void showLogoMode() {
        appLogo.setVisibility(VISIBLE);
        backButton.setVisibility(GONE);
        startCoinAnimation();
        toolbarComponentsContainer.setPadding(AppHelper.dpToPx(10f), 0, AppHelper.dpToPx(10f), 0);

    }

    /**
     * Same left padding as logo mode, but the right padding uses the appMargin dimension.
     */
    public void showBackButtonMode() {
        appLogo.setVisibility(GONE);
        backButton.setVisibility(VISIBLE);
        toolbarComponentsContainer.setPadding(AppHelper.dpToPx(10f), 0, appMargin, 0);

    }

    /**
     * INVISIBLE rather than GONE keeps the space reserved so neighbouring toolbar items don't
     * shift.
     */
    public void setAvatarAndCoinsVisible(boolean visible) {
        if (visible) {
            avatar.setVisibility(VISIBLE);
            walletContainer.setVisibility(VISIBLE);
        } else {
            avatar.setVisibility(INVISIBLE);
            walletContainer.setVisibility(INVISIBLE);
        }
    }

    public void setLoaderVisible(boolean visible) {
        if (visible) {
            applicationLoader.setVisibility(VISIBLE);
        } else {
            applicationLoader.setVisibility(INVISIBLE);
        }
    }

    /**
     * Stores the activity for later click routing. A rejection is queued like any other
     * notification only while in DuelActivity; elsewhere it clears matching duels and shows a long
     * toast. Unlike the static variant, no custom toast is shown for queued items, and activity
     * must be non-null because of the log call.
     */
    public void addAndShowDuelNotification(DuelNotificationData notification, Activity activity) {
        this.activity = activity;

        if (activity instanceof DuelActivity || !(notification instanceof DuelRejected)) {
            AppHelper.playFeedback(getContext(), R.raw.inner_notif_sound, true);
            duelNotifications.add(notification);
            Log.d("TOOLBAR_VIEW_TAG", "addAndShowDuelNotification: activity = " + activity.getLocalClassName());

            EventBus.getDefault().post(new ErrorEvent());
        } else {
            final int creatorId = ((DuelRejected) notification).getFounderId();
            final String founderName = ((DuelRejected) notification).getFounderName();
            final String rejectorName = ((DuelRejected) notification).getName();
            final boolean isExpired = ((DuelRejected) notification).isExpired();
            final int dueId = notification.getDuelId();
            String message = isExpired ?
                    AppPreferences.getInstance(getContext()).getUserId() == creatorId
                            ? getResources().getString(R.string.duelIgnoredToastText, rejectorName)
                            : getResources().getString(R.string.duelIgnoredTimesUpToastText, founderName)
                    : AppPreferences.getInstance(getContext()).getUserId() == creatorId
                        ? getResources().getString(R.string.duelRejectedToastText, rejectorName)
                        : getResources().getString(R.string.duelCancelledToastText, rejectorName);

            for (Iterator<DuelNotificationData> iterator = duelNotifications.iterator(); iterator.hasNext(); ) {
                DuelNotificationData duel = iterator.next();
                if (duel.getDuelId() == dueId) {
                    iterator.remove();
                    EventBus.getDefault().post(new ErrorEvent());
                }

            }
            Toast.makeText(getContext(), message,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A TournamentUserEnd received outside TournamentActivity is ignored; every other case is
     * queued with a sound and a redraw.
     */
    public void addAndShowTournamentNotification(TournamentNotificationData notification, Activity activity) {
        this.activity = activity;
        if (activity instanceof TournamentActivity || !(notification instanceof TournamentUserEnd)) {
            AppHelper.playFeedback(getContext(), R.raw.inner_notif_sound, true);
            tournamentNotifications.add(notification);
            Log.d("TOOLBAR_VIEW_TAG", "addAndShowTournamentNotification: activity = " + activity.getLocalClassName());
            EventBus.getDefault().post(new ErrorEvent());
        }
    }

    /**
     * Outside TournamentActivity, one notification opens the tournament screen with it as an
     * extra, several open it plainly, and none opens nothing. Inside, a single invite loads its
     * details, a single end posts a TournamentInviteEvent with its id, a single other type does
     * nothing, and zero or several post CloseSummaryEvent.
     */
    @OnClick(R.id.tournamentNotificationContainer)
    public void onTournamentIconClick() {
        AnalyticsTracker.getInstance(getContext()).trackTournamentIconClick();
        if (!(activity instanceof TournamentActivity)) {
            if (tournamentNotifications.size() == 1) {
                TournamentNotificationData notificationData = tournamentNotifications.get(0);
                Intent intent = new Intent(getContext(), TournamentActivity.class);
                intent.putExtra("tournament_notification_data", notificationData);
                getContext().startActivity(intent);

            } else if (tournamentNotifications.size() > 1) {
                Intent intent = new Intent(getContext(), TournamentActivity.class);
                getContext().startActivity(intent);
            }
        } else {
            if (tournamentNotifications.size() == 1) {
                if (tournamentNotifications.get(0) instanceof TournamentInvite) {
                    ((TournamentActivity) activity).loadTournamentDetails(tournamentNotifications.get(0).getTournamentId(), true);
                } else if (tournamentNotifications.get(0) instanceof TournamentEnd) {
                    EventBus.getDefault().post(new TournamentInviteEvent(null, tournamentNotifications.get(0).getTournamentId(), null));
                }

            } else {
                EventBus.getDefault().post(new CloseSummaryEvent());
            }
        }
        // Runs on every path, so the icon empties after any click.
        clearTournamentNotifications();

    }

    /**
     * In DuelActivity on the list fragment, a single rejection shows its toast and refreshes the
     * list, a single other notification is handled directly, and zero or several refresh the list.
     * On another fragment, one is handled directly and any other count shows the list. A null
     * fragment tag does nothing; outside DuelActivity the routing matches the tournament click.
     */
    @OnClick(R.id.duelNotificationContainer)
    public void onDuelIconClick() {
        AnalyticsTracker.getInstance(getContext()).trackDuelIconClick();
        if (activity instanceof DuelActivity) {
            final FragmentManager fragmentManager = ((DuelActivity) activity).getSupportFragmentManager();
            final String currentFragmentTag = ((DuelActivity) activity).getCurrentFragmentTag();
            if (currentFragmentTag != null) {
                if (currentFragmentTag.equals("DUEL_LIST_FRAGMENT")) {
                    if (duelNotifications.size() == 1) {
                        if (duelNotifications.get(0) instanceof DuelRejected) {
                            final int creatorId = ((DuelRejected) duelNotifications.get(0)).getFounderId();
                            // Same four-way text choice as showDuelNotification, read from the
                            // first queued entry.
                            String message = ((DuelRejected) duelNotifications.get(0)).isExpired() ?
                                    userProfile.getUserId() == creatorId
                                            ? getResources().getString(R.string.duelIgnoredToastText, ((DuelRejected) duelNotifications.get(0)).getName())
                                            : getResources().getString(R.string.duelIgnoredTimesUpToastText, ((DuelRejected) duelNotifications.get(0)).getFounderName())
                                    : userProfile.getUserId() == creatorId
                                        ? getResources().getString(R.string.duelRejectedToastText, ((DuelRejected) duelNotifications.get(0)).getName())
                                        : getResources().getString(R.string.duelCancelledToastText, ((DuelRejected) duelNotifications.get(0)).getName());
                            Toast.makeText(getContext(), message,
                                    Toast.LENGTH_LONG).show();
                            ((DuelsListFragment) fragmentManager.findFragmentByTag("DUEL_LIST_FRAGMENT")).onRefresh();
                        } else {
                            ((DuelActivity) activity).handleDuelUpdate(duelNotifications.get(0));

                        }
                    } else {
                        final DuelsListFragment listFragment =
                                (DuelsListFragment) fragmentManager.findFragmentByTag("DUEL_LIST_FRAGMENT");
                        listFragment.onRefresh();
                    }
                } else {
                    if (duelNotifications.size() == 1) {
                        ((DuelActivity) activity).handleDuelUpdate(duelNotifications.get(0));
                    } else {
                        ((DuelActivity) activity).showDuelsList();
                    }
                }
            }
        } else {
            if (duelNotifications.size() == 1) {
                DuelNotificationData notificationData = duelNotifications.get(0);
                Intent intent = new Intent(getContext(), DuelActivity.class);
                intent.putExtra("duel_notification_data", notificationData);
                getContext().startActivity(intent);

            } else if (duelNotifications.size() > 1) {
                Intent intent = new Intent(getContext(), DuelActivity.class);
                getContext().startActivity(intent);
            }
        }
        // Reached on every path, including when the fragment tag is null.
        clearDuelNotifications();
    }

    /**
     * Called from initView, the ErrorEvent subscriber and the remove methods. An icon shows when
     * its list is non-empty and not hidden; reduced-animation mode swaps the ripple and growing
     * dot for a static background.
     */
    private void updateNotificationViews() {

        if (!duelNotifications.isEmpty() && !shouldHideNotifications) {
            duelNotificationContainer.setVisibility(VISIBLE);
            if (AppHelper.shouldReduceAnimations(activity)) {
                duelStaticBackground.setVisibility(VISIBLE);
                duelRippleBackground.setVisibility(GONE);
            } else {
                duelStaticBackground.setVisibility(GONE);
                duelRippleBackground.setVisibility(VISIBLE);
                duelIconDot.startAnimation(growAnimation);
                duelRippleBackground.startRippleAnimation();

            }
        } else {

            // Stops the ripple and dot animations before hiding, so nothing keeps animating behind
            // an invisible container.
            duelIconDot.clearAnimation();
            duelRippleBackground.stopRippleAnimation();
            duelRippleBackground.setVisibility(GONE);
            duelStaticBackground.setVisibility(GONE);
            duelNotificationContainer.setVisibility(INVISIBLE);
        }
        // The tournament icon also respects its own hide flag.
        if (!tournamentNotifications.isEmpty() && !shouldHideNotifications && !shouldHideTournamentNotifications) {
            tournamentNotificationContainer.setVisibility(VISIBLE);
            if (AppHelper.shouldReduceAnimations(activity)) {
                tournamentStaticBackground.setVisibility(VISIBLE);
                tournamentRippleBackground.setVisibility(GONE);
            } else {
                tournamentStaticBackground.setVisibility(GONE);
                tournamentRippleBackground.setVisibility(VISIBLE);
                tournamentIconDot.startAnimation(growAnimation);
                tournamentRippleBackground.startRippleAnimation();
            }
        } else {
            // Hidden tournament backgrounds become INVISIBLE, whereas hidden duel backgrounds
            // above become GONE.
            tournamentIconDot.clearAnimation();
            tournamentRippleBackground.stopRippleAnimation();
            tournamentRippleBackground.setVisibility(INVISIBLE);
            tournamentStaticBackground.setVisibility(INVISIBLE);
            tournamentNotificationContainer.setVisibility(INVISIBLE);
        }
    }


    /**
     * Rotates the coin around the Y axis from 0 to 360 degrees over 800ms, waits 2000ms after the
     * end, and starts the same animator again, giving one flip about every 2.8 seconds. The loop
     * continues until stopCoinAnimation removes the listener.
     */
    public void startCoinAnimation() {
        coinRotationAnimator = ValueAnimator.ofFloat(0, 360);
        coinRotationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        coinRotationAnimator.setDuration(800);

        coinRotationAnimator.addUpdateListener(this::updateCoinRotation);
        coinRotationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                coinRotationAnimator.cancel();
                // A Handler created with no arguments posts to the current thread's looper, so the
                // restart runs on the thread where the animation ended.
                new Handler().postDelayed(this::restartCoinAnimation, 2000);
            }

            private void restartCoinAnimation() {
                coinRotationAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // Start the animation
        coinRotationAnimator.start();
    }

    /**
     * Called on every animation frame with the current angle.
     */
    private void updateCoinRotation(ValueAnimator animation) {
        float rotation = (float) animation.getAnimatedValue();
        coinsLogo.setRotationY(rotation);
    }

    /**
     * Listeners are removed before cancel because cancelling fires onAnimationEnd, which would
     * otherwise schedule another restart.
     */
    public void stopCoinAnimation() {
        if (coinRotationAnimator != null) {
            coinRotationAnimator.removeAllUpdateListeners();
            coinRotationAnimator.removeAllListeners();
            coinRotationAnimator.cancel();
        }
    }

    /**
     * Acts only when exactly one notification is queued and its tournament id matches; any other
     * state leaves the list unchanged. Only this toolbar is redrawn, since no event is posted.
     */
    public void removeTournamentNotification(int dataId) {
        if (tournamentNotifications != null && !tournamentNotifications.isEmpty()) {
            if (tournamentNotifications.size() == 1) {
                if (tournamentNotifications.get(0) != null) {
                    if (tournamentNotifications.get(0).getTournamentId() == dataId) {
                        tournamentNotifications.remove(0);
                        updateNotificationViews();
                    }
                }
            }
        }
    }

    /**
     * Duel counterpart with the same single-entry rule; with two queued entries, even a matching
     * id is not removed.
     */
    public void removeDuelNotification(int dataId) {
        if (duelNotifications != null && !duelNotifications.isEmpty()) {
            if (duelNotifications.size() == 1) {
                if (duelNotifications.get(0) != null) {
                    if (duelNotifications.get(0).getDuelId() == dataId) {
                        duelNotifications.remove(0);
                        updateNotificationViews();
                    }
                }
            }
        }
    }

    /**
     * Posting the event makes every attached toolbar hide its tournament icon.
     */
    public void clearTournamentNotifications() {
        tournamentNotifications.clear();
        EventBus.getDefault().post(new ErrorEvent());

    }

    public void clearDuelNotifications() {
        duelNotifications.clear();
        EventBus.getDefault().post(new ErrorEvent());

    }

    /**
     * Only TournamentStarted entries count; another notification type with the same tournament id
     * returns false.
     */
    public boolean hasTournamentNotification(int tournamentId) {
        if (tournamentNotifications != null && !tournamentNotifications.isEmpty()) {
            for (TournamentNotificationData notification : tournamentNotifications) {
                if (notification instanceof TournamentStarted) {
                    if (notification.getTournamentId() == tournamentId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A field initializer runs before the constructor body, so the factory already exists when
     * initView calls setupTextSwitcher. The typeface is read each time makeView runs.
     */
    private ViewSwitcher.ViewFactory textViewFactory = new ViewSwitcher.ViewFactory() {

        @Override
        public View makeView() {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER_VERTICAL);
            // Text size comes from a pixel dimension, so COMPLEX_UNIT_PX avoids scaling it a
            // second time.
            tv.setTextColor(getResources().getColor(R.color.mainThemeDark));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSizeMediumBig));
            tv.setTypeface(typeface);
            return tv;
        }
    };

    /**
     * Sticky, so the latest wallet state is delivered as soon as the view registers. For example,
     * a count of 12500 is formatted by AppHelper.formatThousands before display.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWalletStateUpdateEvent(WalletStateEvent walletEvent) {
        textSwitcher.setText(AppHelper.formatThousands(String.valueOf(walletEvent.getWallet().getCoinsCount())));
    }

    /**
     * Sticky, so a newer avatar replaces the preferences value loaded in initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAvatarSetEvent(MyAvatarSetEvent event) {
        avatar.setAvatarId(event.getAvatarId());
    }

    /**
     * ErrorEvent serves as the notification-state-changed signal; sticky delivery replays the
     * event posted by setShouldHideNotifications to toolbars that register later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNotificationStateChangeEvent(ErrorEvent event) {
        updateNotificationViews();
    }

    /**
     * Registration follows window attachment, so only visible toolbars react to events.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);

    }

    /**
     * The loader is shown before launching; hiding it again is left to callers through
     * setLoaderVisible.
     */
    @OnClick(R.id.coinsLogo)
    public void onCoinsLogoClick() {
        setLoaderVisible(true);
        openPurchase();
    }

    @OnClick(R.id.coinsText)
    public void onCoinsTextClick() {
        setLoaderVisible(true);
        openPurchase();
    }

    @OnClick(R.id.avatarLogo)
    public void onAvatarLogoClick() {
        setLoaderVisible(true);
        openProfile();
    }

    public void hideWallet() {
        walletContainer.setVisibility(INVISIBLE);
    }

    public void hideAvatar() {
        avatar.setVisibility(GONE);
    }

    /**
     * Launches through the stored activity with request code 0, so setActivity or an add method
     * must have set it first.
     */
    private void openPurchase() {
        AnalyticsTracker.getInstance(getContext()).trackOpenPurchase();
        final Intent intent = new Intent(getContext(), PurchaseActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Opens the profile of the current user, whose id is read from preferences.
     */
    private void openProfile() {
        AnalyticsTracker.getInstance(getContext()).trackOpenProfile();
        final Intent intent = ProfileActivity.createIntent(getContext(), AppPreferences.getInstance(getContext()).getUserId());
        activity.startActivityForResult(intent, 0);
    }

    public boolean getShouldHideNotifications() {
        return shouldHideNotifications;
    }

    /**
     * Posted as sticky so both this toolbar and ones attached later redraw with the new flag.
     */
    public void setShouldHideNotifications(boolean shouldHideNotifications) {
        this.shouldHideNotifications = shouldHideNotifications;
        EventBus.getDefault().postSticky(new ErrorEvent());

    }

    /**
     * Posts no event, so the change appears only at the next redraw.
     */
    public void setShouldHideTournamentNotifications(boolean shouldHideNotifications) {
        this.shouldHideTournamentNotifications = shouldHideNotifications;
    }

    /**
     * Removes every TournamentEnd entry, whatever its id, then redraws only this toolbar.
     */
    public void removeFinishedTournaments() {
        if (tournamentNotifications != null && !tournamentNotifications.isEmpty()) {
            for (Iterator<TournamentNotificationData> iterator = tournamentNotifications.iterator(); iterator.hasNext(); ) {
                if (iterator.next() instanceof TournamentEnd) {
                    iterator.remove();
                }
            }
        }
        updateNotificationViews();
    }


}
