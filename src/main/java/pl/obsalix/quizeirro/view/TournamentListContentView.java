/*
 * Row in a tournament list that shows either an owned tournament (avatar, owner name and
 * countdown) or an open one (category icon and countdown). bind chooses between them by whether
 * the tournament has a non-empty owner. Countdowns run on CountDownTimers that rewrite the text
 * each second and post a sticky TimerFinishedEvent on EventBus when they end; bind and
 * onDetachedFromWindow cancel them. When the join button is visible, tapping the row posts an
 * invite or arena event. When the notification button is visible, a tap toggles a saved reminder,
 * keeping a greenDAO table of tournament ids in step with the AppHelper reminder schedule.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.eventbus.EventBus;

import pl.obsalix.androidtoolbox.view.imageview.ObsalixAttachmentImageView;
import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.common.ImageLoaderLifo;
import pl.obsalix.quizeirro.data.event.TimerFinishedEvent;
import pl.obsalix.quizeirro.data.event.TournamentInviteEvent;
import pl.obsalix.quizeirro.data.event.TournamentArenaEvent;
import pl.obsalix.quizeirro.data.model.Tournament;
import pl.obsalix.quizeirro.data.model.dao.TournamentNotificationIdDao;
import pl.obsalix.quizeirro.data.model.dao.TournamentNotificationId;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class TournamentListContentView extends RelativeLayout {
  @BindView(R.id.icon)
  ObsalixAttachmentImageView icon;
  @BindView(R.id.avatar)
  AvatarView avatarView;
  @BindView(R.id.itemText)
  TextView itemText;
  @BindView(R.id.tournamentListItemViewContainer)
  RelativeLayout relativeLayout;
  @BindView(R.id.buttonWhite)
  RelativeLayout button;
  @BindView(R.id.buttonNotification)
  RelativeLayout buttonNotification;

  @BindColor(R.color.darkTextColor)
  int backgroundColor;
  @BindColor(R.color.quizeirroWhite)
  int whiteColor;
  @BindColor(R.color.mainThemeBright)
  int brightColor;

  private Context context;

  private String categoryName;
  private Tournament item;
  private boolean isInvitation;

  /**
   * At most one of the two timers is started per bind, and each one clears its own field in
   * onFinish.
   */
  private CountDownTimer waitingCountdown;
  private CountDownTimer activeCountdown;

  private AppHelper reminderScheduler;

  private TournamentNotificationIdDao notificationIdDao;
  /**
   * Built once in the constructor. Each list() call runs the query again, so the reminder checks
   * see rows inserted or deleted by earlier clicks.
   */
  private Query<TournamentNotificationId> notificationIds;

  public TournamentListContentView(Context context, TournamentNotificationIdDao notificationIdDao) {
    super(context);
    this.context = context;
    this.notificationIdDao = notificationIdDao;
    notificationIds = this.notificationIdDao.queryBuilder().build();
    initView();
  }

  private void initView() {
    LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.view_tournament_list_item, this);
    ButterKnife.bind(this);
    ObsalixAttachmentImageView.setDefaultImageLoader(ImageLoaderLifo.getInstance());
    reminderScheduler = new AppHelper(context);
  }

  /**
   * Cancels any timer left from a previous item before storing the new one, so a reused row does
   * not keep writing another tournament's countdown. A null item only cancels the timers and
   * leaves the views as they were.
   */
  public void bind(final Tournament item, boolean isInvitation) {
    if (activeCountdown != null) {
      activeCountdown.cancel();
    }
    if (waitingCountdown != null) {
      waitingCountdown.cancel();
    }
    this.item = item;
    this.isInvitation = isInvitation;
    if (this.item != null) {
      // A null label falls back to a fixed text. The category name is appended after the countdown
      // in both states.
      categoryName = this.item.getLabel() == null ? "Wszystkie" : this.item.getLabel();

      if (this.item.getOwner() != null && !this.item.getOwner().isEmpty()) {
        bindActiveState();
      } else {
        bindInactiveState();
      }
    }
  }

  private void bindActiveState() {
    icon.setVisibility(GONE);
    avatarView.setVisibility(VISIBLE);
    avatarView.setAvatarId(item.getAvatarId());
    final String time = AppHelper.formatCountdown(this.item.getStartTime());
    itemText.setText(buildItemText(time));
    button.setVisibility(VISIBLE);
    buttonNotification.setVisibility(GONE);

    // Only a positive start time starts a countdown here; for example, a start time of 90 runs a
    // 90000 ms timer that ticks every 1000 ms.
    if (this.item.getStartTime() > 0) {
      activeCountdown = new CountDownTimer(this.item.getStartTime() * 1000, 1000) {
        @Override
        public void onTick(long millis) {
          // The cast applies to millis before the division, turning the remaining milliseconds
          // into whole seconds; for example, 4500 becomes 4.
          String countdown = AppHelper.formatCountdown((int) millis / 1000);
          // Compared against the text formatted at bind time, not against the last tick, so only
          // ticks that format to that first value skip the update.
          if (!isSameText(time, countdown)) {
            itemText.setText(buildItemText(countdown));
          }
        }

        @Override
        public void onFinish() {
          // Posted as sticky, so EventBus keeps the last TimerFinishedEvent for subscribers that
          // register afterwards.
          EventBus.getDefault().postSticky(new TimerFinishedEvent());
          activeCountdown = null;
        }
      }.start();
    }
  }

  private boolean isSameText(String time, String countdown) {
    return time.equals(countdown);
  }

  /**
   * Builds two lines: the owner, a newline, then the countdown followed by the category name. The
   * owner gets the white span and everything after the newline gets the bright span. For example,
   * with an owner of 3 characters, white covers 0 to 3, the newline sits at 3, and bright runs
   * from 4 to the end. It also sets the row background as a side effect.
   */
  private Spannable buildItemText(String countdownText) {
    StringBuilder sb = new StringBuilder();
    sb.append(this.item.getOwner()).append("\n");
    sb.append(countdownText).append(categoryName);
    relativeLayout.setBackgroundColor(backgroundColor);

    Spannable spannable = new SpannableString(sb.toString());
    spannable.setSpan(new ForegroundColorSpan(whiteColor), 0, this.item.getOwner().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    spannable.setSpan(new ForegroundColorSpan(brightColor), this.item.getOwner().length() + 1, sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

    return spannable;
  }

  private void bindInactiveState() {
    icon.setVisibility(VISIBLE);
    avatarView.setVisibility(GONE);
    icon.setImageUrlOrId(this.item.getImgUrl());
    final String time = AppHelper.formatCountdown(this.item.getStartTime());
    itemText.setText(appendCategory(time));
    relativeLayout.setBackgroundColor(backgroundColor);

    // Start times from 0 to 302 get a live countdown and the join button. Negative ones get the
    // join button with no timer. Larger ones show white text and the reminder button instead. For
    // example, 120 starts a 120000 ms timer, while 400 shows the reminder button.
    if (this.item.getStartTime() < 303 && this.item.getStartTime() >= 0) {
      waitingCountdown = new CountDownTimer(this.item.getStartTime() * 1000, 1000) {
        @Override
        public void onTick(long millis) {
          String countdown = AppHelper.formatCountdown((int) millis / 1000);
          if (!isSameText(time, countdown)) {
            itemText.setText(appendCategory(countdown));
          }
        }

        @Override
        public void onFinish() {
          EventBus.getDefault().postSticky(new TimerFinishedEvent());
          waitingCountdown = null;
        }
      }.start();

      itemText.setTextColor(brightColor);
      button.setVisibility(VISIBLE);
      buttonNotification.setVisibility(GONE);
    } else if (this.item.getStartTime() < 0) {
      itemText.setTextColor(brightColor);
      button.setVisibility(VISIBLE);
      buttonNotification.setVisibility(GONE);
    } else {
      itemText.setText(appendCategory(time));
      itemText.setTextColor(whiteColor);
      button.setVisibility(GONE);
      buttonNotification.setVisibility(VISIBLE);
      // Full opacity marks a reminder already saved for this tournament id; 0.4 marks none.
      if (isNotificationSet()) {
        buttonNotification.setAlpha(1.0f);
      } else {
        buttonNotification.setAlpha(0.4f);
      }
    }
  }

  private String appendCategory(String time) {
    return time + categoryName;
  }

  @OnClick(R.id.tournamentListItemViewContainer)
  public void onItemClick() {
    // The two checks are independent, and each bind state shows only one of the two buttons.
    // Invitation rows post an invite event with the tournament id; other rows record a tracking
    // call with the label and post an arena event.
    if (button.getVisibility() == VISIBLE) {
      if (isInvitation) {
        EventBus.getDefault().post(new TournamentInviteEvent(null, this.item.getId(), null));
      } else {
        QuizTraffic.getInstance(getContext()).trackTournamentBottomMenu(this.item.getLabel() == null ? "Wszystkie" : this.item.getLabel());
        EventBus.getDefault().post(new TournamentArenaEvent(this.item.getId()));
      }
    }
    if (buttonNotification.getVisibility() == VISIBLE) {
      // Toggles the reminder. An existing row is deleted by its primary key and the scheduled
      // reminder is cancelled. Otherwise a row holding the tournament id is inserted and a
      // reminder is scheduled from the start time with the category name. The button alpha is
      // updated to match either way.
      if (isNotificationSet()) {
        TournamentNotificationId notificationId = getIdIfExists();
        if (notificationId != null) {
          notificationIdDao.deleteByKey(notificationId.getId());
          buttonNotification.setAlpha(0.4f);
          reminderScheduler.cancelTournamentReminder(this.item.getId());
        }
      } else {
        TournamentNotificationId notificationId = new TournamentNotificationId();
        notificationId.setNotificationId(this.item.getId());
        notificationIdDao.insert(notificationId);
        buttonNotification.setAlpha(1.0f);
        reminderScheduler.scheduleTournamentReminder(this.item.getId(), this.item.getStartTime(), categoryName);
      }
    }
  }

  /**
   * Linear scan over all stored ids, running the query again on each call.
   */
  private boolean isNotificationSet() {
    for (TournamentNotificationId notificationId : notificationIds.list()) {
      if (this.item.getId() == notificationId.getNotificationId()) {
        return true;
      }
    }
    return false;
  }

  private TournamentNotificationId getIdIfExists() {
    for (TournamentNotificationId notificationId : notificationIds.list()) {
      if (this.item.getId() == notificationId.getNotificationId()) {
        return notificationId;
      }
    }
    return null;
  }

  @Override
  protected void onDetachedFromWindow() {
    // Cancelling on detach stops ticks on a detached view and keeps onFinish from posting
    // TimerFinishedEvent later.
    if (waitingCountdown != null) {
      waitingCountdown.cancel();
      waitingCountdown = null;
    }
    if (activeCountdown != null) {
      activeCountdown.cancel();
      activeCountdown = null;
    }
    super.onDetachedFromWindow();
  }
}
