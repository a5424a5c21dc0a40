/*
 * Connects ProfileActivity to its layout after the base toolbar binding has run. Required views
 * are found with lookups that throw when a view is absent. The two action icons and four bar
 * buttons use plain findViewById, so an absent view yields null and gets no listener. Each click
 * view is kept for unbind, which detaches listeners, nulls the activity's view fields and calls
 * the base unbind last. Four icons are also loaded as drawables from the source context.
 */
package pl.obsalix.quizeirro.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.QuizeirroRadialProgress;
import pl.obsalix.quizeirro.view.QuizeirroSinglePlayerProgressBar;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

/**
 * Binds ProfileActivity's views, drawables and click handlers. The bottom bar buttons come from
 * one of two layouts (own or other user's profile), so those are looked up optionally and only
 * get a listener when present.
 */
public class ProfileActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  /**
   * Separate from anything the base binding holds; this class's own unbind uses it as its guard.
   */
  private ProfileActivity target;

  private View viewAddFriend;

  private View viewBlockUser;

  private View viewBackButton;

  private View viewLevels;

  private View viewCategories;

  private View viewDuels;

  private View viewTournaments;

  private View viewFriendsListButton;

  private View viewSettingsButton;

  private View viewBlockedListButton;

  private View viewStartDuel;

  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    // The base part is bound first, so its fields are in place before this class's lookups start.
    super(target, source);

    this.target = target;

    View view;
    // Each of these throws if the id is missing or the view has another type.
    target.duelsRadialProgress = Utils.findRequiredViewAsType(source, R.id.duelsRadialProgress, "field 'duelsRadialProgress'", QuizeirroRadialProgress.class);
    target.singlePlayerProgress = Utils.findRequiredViewAsType(source, R.id.singleplayerProgress, "field 'singlePlayerProgress'", QuizeirroSinglePlayerProgressBar.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", AvatarView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.totalScore = Utils.findRequiredViewAsType(source, R.id.totalScore, "field 'totalScore'", TextView.class);
    target.totalWinCount = Utils.findRequiredViewAsType(source, R.id.totalWinCount, "field 'totalWinCount'", TextView.class);
    target.tournamentScoreCount = Utils.findRequiredViewAsType(source, R.id.tournamentScoreCount, "field 'tournamentScoreCount'", TextView.class);
    target.tournamentRanking = Utils.findRequiredViewAsType(source, R.id.tournamentRanking, "field 'tournamentRanking'", TextView.class);
    // addFriend and blockUser exist only in the other user's bottom bar; on the own profile the
    // fields stay null, which the activity checks before using them.
    view = source.findViewById(R.id.addFriend);
    // castView lets a null view through as null, so an absent icon causes no exception; a view
    // that is found but has the wrong type still throws.
    target.addFriendImageView = Utils.castView(view, R.id.addFriend, "field 'addFriendImageView'", ImageView.class);
    if (view != null) {
      viewAddFriend = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAddFriendClick();
        }
      });
    }
    view = source.findViewById(R.id.blockUser);
    target.blockUserImageView = Utils.castView(view, R.id.blockUser, "field 'blockUserImageView'", ImageView.class);
    if (view != null) {
      viewBlockUser = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBlockUserClick();
        }
      });
    }
    // From here on the lookups are required again: these five navigation views must exist in
    // whichever layout is used.
    view = Utils.findRequiredView(source, R.id.backButton, "method 'backClick'");
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.levels, "method 'onLevelsClick'");
    viewLevels = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLevelsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.categories, "method 'onCategoriesClick'");
    viewCategories = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoriesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.duels, "method 'onDuelsClick'");
    viewDuels = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDuelsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tournaments, "method 'onTournamentsClick'");
    viewTournaments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTournamentsClick();
      }
    });
    // The remaining handlers are @Optional: their buttons are in only one of the two bottom bars.
    view = source.findViewById(R.id.friendsListButton);
    if (view != null) {
      viewFriendsListButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onFriendsClick();
        }
      });
    }
    view = source.findViewById(R.id.settingsButton);
    if (view != null) {
      viewSettingsButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSettingsClick();
        }
      });
    }
    view = source.findViewById(R.id.blockedListButton);
    if (view != null) {
      viewBlockedListButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBlockedUsersClick();
        }
      });
    }
    view = source.findViewById(R.id.startDuel);
    if (view != null) {
      viewStartDuel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onStartDuelClick();
        }
      });
    }

    // Loaded through the source view's context, so they follow its theme and configuration. They
    // are resources, not views, and unbind leaves these four fields as they are.
    Context context = source.getContext();
    target.addFriendOther = ContextCompat.getDrawable(context, R.drawable.icon_add_friend);
    target.removeFriendOther = ContextCompat.getDrawable(context, R.drawable.icon_remove_friend_other);
    target.blockUserOther = ContextCompat.getDrawable(context, R.drawable.icon_block_user_other);
    target.unblockUserOther = ContextCompat.getDrawable(context, R.drawable.icon_unblock_user_other);
  }

  @Override
  public void unbind() {
    // target is read and nulled first, so a repeated unbind throws.
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.duelsRadialProgress = null;
    target.singlePlayerProgress = null;
    target.userAvatar = null;
    target.userName = null;
    target.totalScore = null;
    target.totalWinCount = null;
    target.tournamentScoreCount = null;
    target.tournamentRanking = null;
    target.addFriendImageView = null;
    target.blockUserImageView = null;

    // Clearing the listeners stops the views from still referencing the activity after unbind.
    // Optional views were only kept when they were found.
    if (viewAddFriend != null) {
      viewAddFriend.setOnClickListener(null);
      viewAddFriend = null;
    }
    if (viewBlockUser != null) {
      viewBlockUser.setOnClickListener(null);
      viewBlockUser = null;
    }
    // These five were required at bind time, so they are known to be non-null here and need no
    // check.
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewLevels.setOnClickListener(null);
    viewLevels = null;
    viewCategories.setOnClickListener(null);
    viewCategories = null;
    viewDuels.setOnClickListener(null);
    viewDuels = null;
    viewTournaments.setOnClickListener(null);
    viewTournaments = null;
    if (viewFriendsListButton != null) {
      viewFriendsListButton.setOnClickListener(null);
      viewFriendsListButton = null;
    }
    if (viewSettingsButton != null) {
      viewSettingsButton.setOnClickListener(null);
      viewSettingsButton = null;
    }
    if (viewBlockedListButton != null) {
      viewBlockedListButton.setOnClickListener(null);
      viewBlockedListButton = null;
    }
    if (viewStartDuel != null) {
      viewStartDuel.setOnClickListener(null);
      viewStartDuel = null;
    }

    // Called last, so the base binding releases its views after this class has released its own.
    super.unbind();
  }
}
