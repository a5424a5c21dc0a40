package pl.obsalix.quizeirro.common;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Shared handling of game API responses. The server answers HTTP 200 with a "state" object and
 * tells the outcome by state.code; ResultCode names those codes.
 */
public final class ApiHelper {

    private ApiHelper() {
    }

    /**
     * The "state.code" values of the game API. getCode() is the number on the wire.
     */
    public enum ResultCode {
        /**
         * The numbers come in tens by area: session 0 to 3, game 10 to 13, duel 20 to 22,
         * tournament 30 to 32, purchase 40 to 45, account 50 to 51.
         */
        Ok(0),
        TokenExpired(1),
        ReauthorizationRequired(2),
        Unauthorized(3),
        NoMoreQuestion(10),
        NoUnfinishedGame(11),
        GameAlreadyStarted(12),
        CategoryAlreadyRejected(13),
        DuelOperationNotPermitted(20),
        DuelWithSelectedOpponentAlreadyActive(21),
        CannotRejectDuel(22),
        TournamentNotActive(30),
        TournamentAlreadyStartedOrFinished(31),
        PlayerAlreadyInTournament(32),
        PurchaseInsufficientAmountOfCoins(40),
        PurchaseTokenAlreadyUsed(41),
        PurchaseSubscribtionAlreadtActive(42),
        PurchaseProductLimitReached(43),
        PurchaseAlreadyConsumed(44),
        LifebuoyAlreaduUsed(45),
        OAuth2ApiEmailNotExist(50),
        OAuth2ApiBadOldPassword(51);

        private final int code;

        ResultCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Accepts a response whose HTTP status is 2xx and whose body was parsed. Anything else is
     * reported to callback.onFailure and false is returned, so the caller reads the body only
     * after true.
     */
    public static <T> boolean handleResponse(Call<T> call, Response<T> response, Callback<T> callback) {
        // state.code is not checked here, so a 200 carrying a non-Ok code returns true. A 2xx
        // without a body, such as 204, fails.
        if (response.isSuccessful() && response.body() != null) {
            return true;
        }
        // Only the status and URL are logged, not the body.
        Timber.w("API response rejected: HTTP %d for %s", response.code(), call.request().url());
        // onFailure runs at once on the calling thread, inside the caller's own onResponse.
        callback.onFailure(call, new Exception("Response error : " + response.code() + " " + response.message()));
        return false;
    }

    /**
     * For fire-and-forget calls (logout): the outcome is not used.
     */
    public static class EmptyCallback<T> implements Callback<T> {

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
        }
    }
}
