/*
 * Looks up players by a typed name prefix, or lists the stored friends, depending on the mode read
 * from the arguments. onCreateView binds the views and passes the arguments to restoreState, which
 * sets the mode and then calls initViews. initViews builds the adapter for that mode and either
 * loads the friends from the local database or wires the input so each edit runs search. Each
 * search request carries its own text in FindUsersCallback, and a reply reaches the shared adapter
 * through showUsers only while that text still matches the input. Every row is a
 * FindPlayerListItemView built with the same mode.
 */
package pl.obsalix.quizeirro.fragment.common;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import pl.obsalix.quizeirro.QuizeirroApplication;
import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.ApiHelper;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.common.SimpleTextWatcher;
import pl.obsalix.quizeirro.data.event.PlayerNameInviteEvent;
import pl.obsalix.quizeirro.data.model.User;
import pl.obsalix.quizeirro.data.model.dao.FriendUser;
import pl.obsalix.quizeirro.data.model.response.FindUserResponse;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.AuthRetryCallback;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.fragment.BaseQuizFragment;
import pl.obsalix.quizeirro.view.ButtonBottomIconLeft;
import pl.obsalix.quizeirro.view.ButtonInListItem;
import pl.obsalix.quizeirro.view.FindPlayerListItemView;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Finds a player by the start of the name ("find/users/{startWith}") while it is typed. The mode
 * ("search_for_players_state_key") is FindPlayerListItemView's: 1 challenges the player to a duel
 * (a row or the search button posts PlayerNameInviteEvent for DuelActivity), 2 adds a found player
 * to a private tournament and 3 lists the friends to add (both through the row's own events, which
 * TournamentCreateFragment receives).
 */
public class FindUserFragment extends BaseQuizFragment {

    public static final int MODE_DUEL = 1;
    public static final int MODE_TOURNAMENT_PLAYER = 2;
    public static final int MODE_TOURNAMENT_FRIEND = 3;

    /**
     * Shorter names are not searched, so a single letter does not list half the players.
     */
    private static final int MIN_SEARCH_LENGTH = 2;

    @BindView(R.id.findUserTitle)
    TextView titleTextView;
    @BindView(R.id.findUserSearchRow)
    LinearLayout searchRow;
    @BindView(R.id.findUserInput)
    EditText nameInput;
    @BindView(R.id.findUserSearchButton)
    ButtonInListItem searchButton;
    @BindView(R.id.findUserEmptyText)
    TextView emptyTextView;
    @BindView(R.id.findUserList)
    RecyclerView usersList;
    @BindView(R.id.findUserCloseButton)
    ButtonBottomIconLeft closeButton;

    private final QuizeirroApi api = QuizeirroApi.getInstance();
    /**
     * Without arguments, or without the key, the fragment runs as a duel search.
     */
    private int mode = MODE_DUEL;
    private UsersAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_user, container, false);
        ButterKnife.bind(this, view);
        restoreState(getArguments());
        return view;
    }

    @Override
    protected void restoreState(Bundle arguments) {
        if (arguments != null) {
            mode = arguments.getInt("search_for_players_state_key", MODE_DUEL);
        }
        initViews();
    }

    @Override
    protected void initViews() {
        adapter = new UsersAdapter(getContext(), mode);
        usersList.setLayoutManager(new LinearLayoutManager(getContext()));
        usersList.setAdapter(adapter);

        // Only mode 3 hides the search row. Modes 1 and 2, and any unknown value, get the live
        // search, so typing works the same in each.
        if (mode == MODE_TOURNAMENT_FRIEND) {
            titleTextView.setText(R.string.findUserFriendsTitle);
            searchRow.setVisibility(View.GONE);
            showFriends();
        } else {
            titleTextView.setText(R.string.searchButtonText);
            searchButton.setupWhiteView(getString(R.string.findUserSearch));
            // Each edit, including clearing the field, runs search with the trimmed text. A fast
            // typist therefore sends one request per character from the second character on, and
            // FindUsersCallback drops the replies that have gone stale.
            nameInput.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    search(s.toString().trim());
                }
            });
            // The keyboard's search key acts as the search button; other editor actions return
            // false so the default handling goes on.
            nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        onSearchClick();
                        return true;
                    }
                    return false;
                }
            });
        }
        // Only the duel mode labels this button close; every other mode labels it done.
        closeButton.setupContent(getString(mode == MODE_DUEL ? R.string.close : R.string.findUserDone), 0, false, false);
    }

    /**
     * The friends kept on the device; nothing is asked from the server.
     */
    private void showFriends() {
        List<User> friends = new ArrayList<>();
        // The friends are read from the local database with a plain query. A null result counts as
        // no friends, which shows noFriendsToastText.
        List<FriendUser> friendUsers = ((QuizeirroApplication) getActivity().getApplication()).getDaoSession()
                .getFriendUserDao().queryBuilder().build().list();
        if (friendUsers != null) {
            for (FriendUser friendUser : friendUsers) {
                // Each stored friend becomes a User with name, id and avatar, the form the rows
                // take.
                friends.add(new User(friendUser.getName(), friendUser.getUserId(), friendUser.getAvatarId()));
            }
        }
        showUsers(friends, R.string.noFriendsToastText);
    }

    private void search(String name) {
        // An empty field or a single letter clears the list with emptyTextId 0, so no not-found
        // text shows before there is anything to find. For example, "a" clears the list and "an"
        // sends a request.
        if (name.length() < MIN_SEARCH_LENGTH) {
            showUsers(new ArrayList<User>(), 0);
            return;
        }
        // The typed name goes into the handler so the reply can be matched against the input
        // later.
        api.findUsers(name).enqueue(new AuthRetryCallback<>(new FindUsersCallback(name), getContext()));
    }

    /**
     * emptyTextId 0 hides the empty-list text.
     */
    private void showUsers(List<User> users, int emptyTextId) {
        adapter.setUsers(users);
        // The empty text shows only for an empty list with a text id given; a non-empty list
        // always hides it.
        if (users.isEmpty() && emptyTextId != 0) {
            emptyTextView.setText(emptyTextId);
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            emptyTextView.setVisibility(View.GONE);
        }
    }

    /**
     * In the duel mode the typed name is sent to DuelActivity, which challenges the first player
     * found; in the tournament mode it only searches.
     */
    @OnClick(R.id.findUserSearchButton)
    public void onSearchClick() {
        String name = nameInput.getText().toString().trim();
        // A blank field, or one holding only spaces, does nothing in any mode.
        if (name.isEmpty()) {
            return;
        }
        if (mode == MODE_DUEL) {
            // The keyboard is closed before the invite event is posted, and the list is not
            // searched on this path.
            AppHelper.hideKeyboard(getActivity());
            EventBus.getDefault().post(new PlayerNameInviteEvent(name));
        } else {
            // In the tournament modes the button repeats the search the text watcher already ran,
            // for example after a failed reply.
            search(name);
        }
    }

    @OnClick(R.id.findUserCloseButton)
    public void onCloseClick() {
        AppHelper.hideKeyboard(getActivity());
        getActivity().onBackPressed();
    }

    /**
     * A reply to an older text than the one now typed is dropped. The player's own account is left
     * out of the list.
     */
    private class FindUsersCallback extends BaseApiCallback<FindUserResponse> {
        /**
         * The text this request was sent for, compared with the input when the reply comes.
         */
        private final String name;

        private FindUsersCallback(String name) {
            this.name = name;
        }

        @Override
        public void onResponse(Call<FindUserResponse> call, Response<FindUserResponse> response) {
            super.onResponse(call, response);
            // A detached fragment, an unbound input, an empty body or any code other than Ok ends
            // here, and the current list stays as it is.
            if (getActivity() == null || nameInput == null || response.body() == null || response.body().getRequestResult() == null
                    || response.body().getRequestResult().getCode() != ApiHelper.ResultCode.Ok.getCode()) {
                return;
            }
            // This drops stale replies. A reply sent for "an" while the field now holds "ann" is
            // dropped, and the reply for "ann" is awaited.
            if (!name.equals(nameInput.getText().toString().trim())) {
                return;
            }
            List<User> users = new ArrayList<>();
            // The player's own id is read from preferences, and a match in the results is skipped.
            // A search for one's own name can therefore show userNotFound.
            int myId = AppPreferences.getInstance(getContext()).getUserId();
            if (response.body().getData() != null) {
                for (User user : response.body().getData()) {
                    if (user.getId() != myId) {
                        users.add(user);
                    }
                }
            }
            // A body with no data gives an empty list and the not-found text.
            showUsers(users, R.string.userNotFound);
        }
    }

    /**
     * Holds one list of users and one mode for all rows, with a single view type.
     */
    private static class UsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        private final int mode;
        private List<User> users = new ArrayList<>();

        private UsersAdapter(Context context, int mode) {
            this.context = context;
            this.mode = mode;
        }

        private void setUsers(List<User> users) {
            // The given list is kept as it is, not copied, and every row is redrawn.
            this.users = users;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are created in code rather than inflated, each with the adapter's mode.
            FindPlayerListItemView view = new FindPlayerListItemView(context, mode);
            // RecyclerView.LayoutParams give each row the list's full width and its content's
            // height.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new UserViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((UserViewHolder) holder).view.setupData(users.get(position));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }

    private static class UserViewHolder extends RecyclerView.ViewHolder {
        private final FindPlayerListItemView view;

        private UserViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only makes FindPlayerListItemView rows.
            view = (FindPlayerListItemView) itemView;
        }
    }
}
