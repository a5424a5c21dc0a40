package pl.obsalix.quizeirro.fragment.auth;

import android.util.Log;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import pl.obsalix.quizeirro.activity.LoginActivity;
import pl.obsalix.quizeirro.common.ApiHelper;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.event.AuthorizeSuccessEvent;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.Tokens;
import pl.obsalix.quizeirro.data.model.login.AuthResult;
import pl.obsalix.quizeirro.data.model.response.TokensResponse;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Finishes an OAuth2 login or registration. The authorization code from the AuthResult is traded
 * for the game tokens (POST tokens), which are stored in AppPreferences; then
 * AuthorizeSuccessEvent re-sends the calls parked for authorization and the login screen closes.
 * An error the server gives is shown as its own text.
 */
public class LoginCallback implements Callback<AuthResult> {

    private final LoginActivity activity;
    private final String tag;
    /**
     * Sent with POST tokens; null on a plain login, where the account keeps its avatar.
     */
    private final String avatarId;
    /**
     * The string resource the loading state was turned on with.
     */
    private final int progressMessage;

    public LoginCallback(LoginActivity activity, String tag, String avatarId, int progressMessage) {
        this.activity = activity;
        this.tag = tag;
        this.avatarId = avatarId;
        this.progressMessage = progressMessage;
    }

    @Override
    public void onResponse(Call<AuthResult> call, Response<AuthResult> response) {
        // An OAuth2 server may give its error with a non-2xx status, so the error body is read
        // as an AuthResult too.
        AuthResult result = response.isSuccessful() ? response.body() : readErrorBody(response);
        // Covers an empty success body and an error body that is missing or not JSON; each ends in
        // the generic error.
        if (result == null) {
            onFailure(call, new Exception("response code " + response.code() + ", body == null"));
            return;
        }

        // Without a code the answer is an error. error_description is preferred as the more
        // readable text.
        if (result.getCode() == null || result.getCode().isEmpty()) {
            showServerError(result.getErrorDescription() != null ? result.getErrorDescription() : result.getError());
            return;
        }

        // The loading state stays on until TokensCallback ends it.
        QuizeirroApi.getInstance().getTokens(result.getCode(), avatarId).enqueue(new TokensCallback());
    }

    @Override
    public void onFailure(Call<AuthResult> call, Throwable t) {
        // Also reached from onResponse when no AuthResult could be read.
        activity.showError(t, tag, progressMessage);
    }

    private AuthResult readErrorBody(Response<AuthResult> response) {
        try {
            // Gson throws a RuntimeException on a body that is not JSON; it is logged and turned
            // into null.
            return response.errorBody() == null ? null : new Gson().fromJson(response.errorBody().charStream(), AuthResult.class);
        } catch (RuntimeException e) {
            Log.e(tag, "Unreadable error body", e);
            return null;
        }
    }

    /**
     * Shows the server's message; without one, the generic login error.
     */
    private void showServerError(String message) {
        // A null or empty message would give an empty toast, so the generic error is shown
        // instead.
        if (message == null || message.isEmpty()) {
            activity.showError(null, tag, progressMessage);
            return;
        }
        activity.setLoading(false, progressMessage);
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Stores the tokens and the player's data, then leaves the login screen.
     */
    private class TokensCallback implements Callback<TokensResponse> {

        @Override
        public void onResponse(Call<TokensResponse> call, Response<TokensResponse> response) {
            // A missing requestResult counts as a failed call, not a refusal by the server.
            if (!response.isSuccessful() || response.body() == null || response.body().getRequestResult() == null) {
                onFailure(call, new Exception("response code " + response.code() + ", body == "
                        + (response.body() != null ? "not null" : "null")));
                return;
            }

            RequestResult state = response.body().getRequestResult();
            Tokens tokens = response.body().getTokens();
            // A non-Ok result or missing tokens shows the server's message, and nothing is stored.
            if (state.getCode() != ApiHelper.ResultCode.Ok.getCode() || tokens == null) {
                showServerError(state.getMessage());
                return;
            }

            AppPreferences preferences = AppPreferences.getInstance(activity);
            // Everything is stored before AuthorizeSuccessEvent is posted below, so whatever it
            // triggers sees the new tokens.
            preferences.setAccessToken(tokens.getAccessToken());
            preferences.setRefreshToken(tokens.getRefreshToken());
            preferences.setTopic(tokens.getFcm_topic_name());
            preferences.setUserName(tokens.getYourUserName());
            preferences.setUserId(tokens.getYourUserId());
            preferences.setUserAvatarId(tokens.getYourAvatarId());
            preferences.setConnectedWithFacebookOrGoogle(tokens.hasConnectors());

            // Pushes are sent to the player's topic; logout unsubscribes from the same one.
            FirebaseMessaging.getInstance().subscribeToTopic(tokens.getFcm_topic_name());

            // GameActivity2 rebuilds the current player from the values just stored.
            AppHelper.currentPlayer = null;

            activity.setLoading(false, progressMessage);
            EventBus.getDefault().post(new AuthorizeSuccessEvent());
            goOn();
        }

        @Override
        public void onFailure(Call<TokensResponse> call, Throwable t) {
            // Network failures and malformed token answers both end here with the generic error.
            activity.showError(t, tag, progressMessage);
        }
    }

    /**
     * Closes the login screen; the screen below it carries on. The splash screen, which opened it
     * and stays below it, goes on to the menu in onResume; a screen whose calls waited for
     * authorization gets them re-sent by AuthorizeSuccessEvent.
     */
    private void goOn() {
        activity.finish();
    }
}
