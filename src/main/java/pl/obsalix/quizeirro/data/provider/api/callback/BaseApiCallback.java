/*
 * Default Retrofit callback for responses carrying a RequestResult. After ApiHelper.handleResponse
 * accepts a response, the result code is checked against a fixed allow-list: Ok plus several game,
 * duel and tournament outcomes. Codes in the list are only logged. Any other code is turned into
 * onFailure with a Throwable whose message is the result's text. The base onFailure only logs and
 * prints the stack trace, so subclasses override these hooks to act on results.
 */
package pl.obsalix.quizeirro.data.provider.api.callback;

import android.util.Log;

import pl.obsalix.quizeirro.data.model.RequestResult;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;
import pl.obsalix.quizeirro.common.ApiHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseApiCallback<T extends RequestResultHolder> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // The body is read only after handleResponse returns true; otherwise this method does
        // nothing further.
        if(ApiHelper.handleResponse(call, response, this)) {
            RequestResult requestResult = response.body().getRequestResult();
            // Any result code outside this set is reported as a failure
            if ((requestResult.getCode() != ApiHelper.ResultCode.Ok.getCode()) &&
                    (requestResult.getCode() != ApiHelper.ResultCode.NoMoreQuestion.getCode()) &&
                    (requestResult.getCode() != ApiHelper.ResultCode.NoUnfinishedGame.getCode()) &&
                    (requestResult.getCode() != ApiHelper.ResultCode.GameAlreadyStarted.getCode()) &&
                    (requestResult.getCode() != ApiHelper.ResultCode.CategoryAlreadyRejected.getCode()) &&
                    (requestResult.getCode() != ApiHelper.ResultCode.DuelOperationNotPermitted.getCode()) &&
                    (requestResult.getCode() != ApiHelper.ResultCode.DuelWithSelectedOpponentAlreadyActive.getCode()) &&
                    (requestResult.getCode() != ApiHelper.ResultCode.TournamentNotActive.getCode()) &&
                    (requestResult.getCode() != ApiHelper.ResultCode.CannotRejectDuel.getCode()) &&
                    (requestResult.getCode() != ApiHelper.ResultCode.TournamentAlreadyStartedOrFinished.getCode()) &&
                    (requestResult.getCode() != ApiHelper.ResultCode.PlayerAlreadyInTournament.getCode())) {
                // Goes through the overridable onFailure, so a subclass gets server-side errors
                // through the same path as network errors.
                onFailure(call, new Throwable(requestResult.toString()));
            } else {
                // For accepted codes the base class only logs the body; delivering data is left to
                // overriding subclasses.
                Log.d("API_RESPONSE", "onResponse: " + response.body().toString());
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.d("API_ERROR", "onFailure: call = " + call.toString() + "  throwable = " + t.toString());
        t.printStackTrace();
    }
}
