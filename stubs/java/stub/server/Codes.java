// Stand-in for the game's server (not available): the result codes it sends in "state.code", the
// app's own ApiHelper.ResultCode numbers.
package stub.server;

import pl.obsalix.quizeirro.common.ApiHelper.ResultCode;

final class Codes {
    static final int OK = ResultCode.Ok.getCode();
    static final int TOKEN_EXPIRED = ResultCode.TokenExpired.getCode();
    static final int REAUTHORIZATION_REQUIRED = ResultCode.ReauthorizationRequired.getCode();
    static final int UNAUTHORIZED = ResultCode.Unauthorized.getCode();
    static final int NO_MORE_QUESTION = ResultCode.NoMoreQuestion.getCode();
    static final int NO_UNFINISHED_GAME = ResultCode.NoUnfinishedGame.getCode();
    static final int DUEL_OPERATION_NOT_PERMITTED = ResultCode.DuelOperationNotPermitted.getCode();
    static final int DUEL_WITH_SELECTED_OPPONENT_ALREADY_ACTIVE = ResultCode.DuelWithSelectedOpponentAlreadyActive.getCode();
    static final int CANNOT_REJECT_DUEL = ResultCode.CannotRejectDuel.getCode();
    static final int TOURNAMENT_NOT_ACTIVE = ResultCode.TournamentNotActive.getCode();
    static final int TOURNAMENT_ALREADY_STARTED_OR_FINISHED = ResultCode.TournamentAlreadyStartedOrFinished.getCode();
    static final int PLAYER_ALREADY_IN_TOURNAMENT = ResultCode.PlayerAlreadyInTournament.getCode();
    static final int PURCHASE_INSUFFICIENT_AMOUNT_OF_COINS = ResultCode.PurchaseInsufficientAmountOfCoins.getCode();
    static final int PURCHASE_TOKEN_ALREADY_USED = ResultCode.PurchaseTokenAlreadyUsed.getCode();
    static final int PURCHASE_SUBSCRIPTION_ALREADY_ACTIVE = ResultCode.PurchaseSubscribtionAlreadtActive.getCode();
    static final int PURCHASE_PRODUCT_LIMIT_REACHED = ResultCode.PurchaseProductLimitReached.getCode();
    static final int LIFEBUOY_ALREADY_USED = ResultCode.LifebuoyAlreaduUsed.getCode();
    static final int OAUTH2_EMAIL_NOT_EXIST = ResultCode.OAuth2ApiEmailNotExist.getCode();
    static final int OAUTH2_BAD_OLD_PASSWORD = ResultCode.OAuth2ApiBadOldPassword.getCode();

    // Failures the app has no name for: any code outside its accepted set is shown as an error.
    static final int BAD_REQUEST = 400;
    static final int FORBIDDEN = 403;
    static final int NOT_FOUND = 404;
    static final int CONFLICT = 409;

    private Codes() {
    }
}
