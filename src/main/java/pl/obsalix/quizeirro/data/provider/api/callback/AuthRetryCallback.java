/*
 * Wraps a BaseApiCallback and checks the server's result code before the wrapped callback sees a
 * Retrofit response. Reauthorization or unauthorized codes go to the login flow, and an expired
 * token triggers a token refresh; any other code is passed straight to the delegate. Both flows
 * first register the pending call with the QuizeirroApi singleton, and they only start a login
 * screen or a refresh request when that registration returns true. RefreshTokenCallback handles
 * the refresh reply: it stores the new tokens, sends the call to login, or reports a failure
 * against the original call.
 */
package pl.obsalix.quizeirro.data.provider.api.callback;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import org.greenrobot.eventbus.EventBus;

import pl.obsalix.quizeirro.activity.LoginActivity;
import pl.obsalix.quizeirro.data.event.CloseEvent;
import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;
import pl.obsalix.quizeirro.data.model.response.TokensResponse;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.common.ApiHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthRetryCallback<T extends RequestResultHolder> implements Callback<T> {
    /**
     * Final receiver for responses that need no auth handling, and for every transport or refresh
     * failure.
     */
    private final BaseApiCallback<T> delegate;
    private final Context context;
    private final AppPreferences userPreferences;

    public AuthRetryCallback(BaseApiCallback<T> delegate, Context context) {
        this.delegate = delegate;
        this.context = context;
        userPreferences = AppPreferences.getInstance(context);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // When handleResponse returns false the delegate is not called from here; only the result
        // text is logged to Crashlytics, and only if a body exists.
        if(ApiHelper.handleResponse(call, response, delegate)) {
            RequestResult requestResult = response.body().getRequestResult();
            if (requestResult.getCode() == ApiHelper.ResultCode.ReauthorizationRequired.getCode() || requestResult.getCode() == ApiHelper.ResultCode.Unauthorized.getCode()) {
                // Passes this wrapper, not the delegate, so a call resumed after login is checked
                // again for auth codes.
                reauthorize(call, this);
            } else if (requestResult.getCode() == ApiHelper.ResultCode.TokenExpired.getCode()) {
                // The delegate is passed directly here, so a call resumed after the refresh skips
                // this wrapper's code checks.
                refreshTokenAndRetry(call, delegate);
            } else {
                delegate.onResponse(call, response);
            }
        } else {
            if(response.body() != null ) {
                Crashlytics.logException(new Throwable(response.body().getRequestResult().toString()));
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        delegate.onFailure(call, t);
    }

    private <T extends RequestResultHolder> void reauthorize(Call<T> originalCall, Callback<T> callback) {
        // The login screen is started only when waitForAuthorization returns true; on false this
        // method does nothing more.
        if (QuizeirroApi.getInstance().waitForAuthorization(originalCall, callback)) {
            context.startActivity(LoginActivity.newIntent(context));
        }
    }

    private void refreshTokenAndRetry(Call<T> originalCall, Callback<T> retryCallback) {
        if (QuizeirroApi.getInstance().waitForRefresh(originalCall, retryCallback)) {
            // The refresh token is read from preferences when the request is made, so it reflects
            // the latest stored value.
            QuizeirroApi.getInstance()
                         .refreshAccessToken(userPreferences.getRefreshToken())
                         .enqueue(new RefreshTokenCallback(delegate, originalCall));
        }
    }

    private class RefreshTokenCallback implements Callback<TokensResponse> {
        private final BaseApiCallback<T> retryCallback;
        private final Call<T> originalCall;

        private RefreshTokenCallback(BaseApiCallback<T> retryCallback, Call<T> originalCall) {
            this.retryCallback = retryCallback;
            this.originalCall = originalCall;
        }


        @Override
        public void onResponse(Call<TokensResponse> call, Response<TokensResponse> response) {
            TokensResponse data = response.body();
            if(response.isSuccessful() && data != null) {
                // An expired or reauthorization code on the refresh reply leads to a full login
                // rather than another refresh attempt.
                if (data.getRequestResult().getCode() == ApiHelper.ResultCode.TokenExpired.getCode() || data.getRequestResult().getCode() == ApiHelper.ResultCode.ReauthorizationRequired.getCode()) {
                    reauthorize(originalCall, retryCallback);
                } else if (data.getRequestResult().getCode() == ApiHelper.ResultCode.Ok.getCode()) {
                    // Store the new tokens and notify listeners
                    userPreferences.setAccessToken(data.getTokens().getAccessToken());
                    // Both tokens are written before CloseEvent is posted, so subscribers reacting
                    // to the event already see the new tokens.
                    userPreferences.setRefreshToken(data.getTokens().getRefreshToken());
                    EventBus.getDefault().post(new CloseEvent());
                } else {
                    // A result code other than Ok, expired or reauthorization is treated the same
                    // as an HTTP error or an empty body.
                    onFailure(call, new Exception("Response error : " + response.isSuccessful() + " " + response.body()));
                }
            } else {
                onFailure(call, new Exception("Response error : " + response.isSuccessful() + " " + response.body()));
            }
        }

        @Override
        public void onFailure(Call<TokensResponse> call, Throwable throwable) {
            // Reports against the original call rather than the refresh call, so the delegate gets
            // back the request it issued.
            retryCallback.onFailure(originalCall, throwable);
        }
    }
}
