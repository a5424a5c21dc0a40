/*
 * Gives the app one shared entry point to its quiz backend: a lazily built singleton wraps two
 * Retrofit services, one for the main API and one for file uploads, and both use a single OkHttp
 * client with a cookie store, an access-token header interceptor and 8-second timeouts. Each
 * public request method returns an unexecuted Retrofit Call, so the caller decides when and how to
 * run it. Calls that must wait for a login or a token refresh are parked in two maps. They are
 * re-enqueued on the main thread when the matching EventBus event arrives, and then the map is
 * emptied.
 */
package pl.obsalix.quizeirro.data.provider.api;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.obsalix.quizeirro.AppConfig;
import pl.obsalix.quizeirro.QuizeirroApplication;
import pl.obsalix.quizeirro.data.event.AuthorizeSuccessEvent;
import pl.obsalix.quizeirro.data.event.CloseEvent;
import pl.obsalix.quizeirro.data.model.RequestResultHolder;
import pl.obsalix.quizeirro.data.model.response.AcceptDuelResponse;
import pl.obsalix.quizeirro.data.model.response.AchievementsResponse;
import pl.obsalix.quizeirro.data.model.response.AllCategoriesResponse;
import pl.obsalix.quizeirro.data.model.response.AnswerResponse;
import pl.obsalix.quizeirro.data.model.response.CategoriesResponse;
import pl.obsalix.quizeirro.data.model.response.DuelDetailsResponse;
import pl.obsalix.quizeirro.data.model.response.DuelsListResponse;
import pl.obsalix.quizeirro.data.model.response.EnterWaitingRoomResponse;
import pl.obsalix.quizeirro.data.model.response.FindUserResponse;
import pl.obsalix.quizeirro.data.model.response.FinishDuelResponse;
import pl.obsalix.quizeirro.data.model.response.FinishGameResponse;
import pl.obsalix.quizeirro.data.model.response.GiveUpResponse;
import pl.obsalix.quizeirro.data.model.response.HelpResponse;
import pl.obsalix.quizeirro.data.model.response.InAppProductResponse;
import pl.obsalix.quizeirro.data.model.response.InviteToDuelResponse;
import pl.obsalix.quizeirro.data.model.response.LevelScoreResponse;
import pl.obsalix.quizeirro.data.model.response.LevelsResponse;
import pl.obsalix.quizeirro.data.model.response.LifebuoyResponse;
import pl.obsalix.quizeirro.data.model.response.MainMenuResponse;
import pl.obsalix.quizeirro.data.model.response.NextQuestionResponse;
import pl.obsalix.quizeirro.data.model.response.RankingCategoriesScoreResponse;
import pl.obsalix.quizeirro.data.model.response.RankingDuelsScoreResponse;
import pl.obsalix.quizeirro.data.model.response.RankingGlobalScoreResponse;
import pl.obsalix.quizeirro.data.model.response.RankingSinglePlayerScoreResponse;
import pl.obsalix.quizeirro.data.model.response.RankingTournamentScoreResponse;
import pl.obsalix.quizeirro.data.model.response.RequestResultResponse;
import pl.obsalix.quizeirro.data.model.response.SocialUsersResponse;
import pl.obsalix.quizeirro.data.model.response.StagesResponse;
import pl.obsalix.quizeirro.data.model.response.StartLevelResponse;
import pl.obsalix.quizeirro.data.model.response.StatisticsCategoriesResponse;
import pl.obsalix.quizeirro.data.model.response.StatisticsDuelResponse;
import pl.obsalix.quizeirro.data.model.response.StatisticsSinglePlayerResponse;
import pl.obsalix.quizeirro.data.model.response.StatisticsTournamentResponse;
import pl.obsalix.quizeirro.data.model.response.TokensResponse;
import pl.obsalix.quizeirro.data.model.response.TournamentArenaChangesResponse;
import pl.obsalix.quizeirro.data.model.response.TournamentArenaDetailsResponse;
import pl.obsalix.quizeirro.data.model.response.TournamentCreatePrivateResponse;
import pl.obsalix.quizeirro.data.model.response.TournamentDetailsResponse;
import pl.obsalix.quizeirro.data.model.response.TournamentListsResponse;
import pl.obsalix.quizeirro.data.model.response.UnfinishedLevelResponse;
import pl.obsalix.quizeirro.data.model.response.UnfinishedTournamentResponse;
import pl.obsalix.quizeirro.data.model.response.UploadTokenResponse;
import pl.obsalix.quizeirro.data.model.response.UserDetailsResponse;
import pl.obsalix.quizeirro.data.model.response.WalletResponse;
import pl.obsalix.quizeirro.data.model.response.WalletTransactionsHistoryResponse;
import pl.obsalix.quizeirro.data.model.upload.UploadResponseData;
import pl.obsalix.quizeirro.data.model.attachment.UploadResponse;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class QuizeirroApi {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so a thread passing the
     * unsynchronized first check never sees a reference to a half-constructed object.
     */
    private static volatile QuizeirroApi instance;

    /**
     * Keyed by callback, so parking the same callback twice keeps only the latest call for it.
     * Because this is a WeakHashMap, an entry can vanish once nothing else holds its callback, and
     * that call is then never re-sent.
     */
    private final Map<Callback<?>, CallEnqueuer<?>> pendingAuthorize = new WeakHashMap<>();
    /**
     * Same shape as pendingAuthorize, but it is drained by a CloseEvent instead of an
     * AuthorizeSuccessEvent.
     */
    private final Map<Callback<?>, CallEnqueuer<?>> pendingRefresh = new WeakHashMap<>();

    private QuizeirroService service;
    private AttachmentsService attachmentsService;

    private QuizeirroApi() {
        // Passes every check to the platform's default verifier, so hostnames are matched against
        // certificates exactly as HttpsURLConnection would match them.
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };

        // CookieManager keeps cookies in its default in-memory store, so they last only as long as
        // this singleton and are not kept across process restarts.
        CookieManager manager = new CookieManager();
        manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

        // Both Retrofit services below are built on this one client, so the cookie jar, the token
        // interceptor and the timeouts apply to uploads as well.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient client = builder
                .cookieJar(new JavaNetCookieJar(manager))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        // The token is read from preferences on every request rather than captured
                        // once. A token stored after a refresh therefore applies to the next
                        // request without rebuilding the client. A request that names its token
                        // (logout) keeps it.
                        String auth = chain.request().header("Q-ACCESS-TOKEN") != null ? chain.request().header("Q-ACCESS-TOKEN")
                                : AppPreferences.getInstance(QuizeirroApplication.getInstance()).getAccessToken();
                        // The original request is rebuilt rather than changed, since OkHttp
                        // requests are immutable. header() replaces any existing Q-ACCESS-TOKEN
                        // value instead of adding a second one.
                        return chain.proceed(chain.request().newBuilder()
                                .header("Q-ACCESS-TOKEN", auth)
                                .build());
                    }
                })
                .readTimeout(8L, TimeUnit.SECONDS)
                .connectTimeout(8L, TimeUnit.SECONDS)
                .hostnameVerifier(hostnameVerifier)
                .build();

        //Create the retrofitServices instance
        service = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(AppConfig.INSTANCE.apiUrl)
                .client(client)
                .build()
                .create(QuizeirroService.class);

        // Uses the same client but a different base URL, so upload requests also carry the
        // Q-ACCESS-TOKEN header and any matching cookies.
        attachmentsService = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(AppConfig.INSTANCE.uploadUrl)
                .client(client)
                .build()
                .create(AttachmentsService.class);

        // Registration lets the two @Subscribe handlers receive events. Because getInstance builds
        // the object only once, it registers only once.
        EventBus.getDefault().register(this);
    }

    /**
     * The outer null check avoids taking the lock once the instance exists. The inner check stops
     * two threads that both saw null from building two clients and registering twice on the bus.
     */
    public static QuizeirroApi getInstance() {
        if (instance == null) {
            synchronized (QuizeirroApi.class) {
                if (instance == null)
                    instance = new QuizeirroApi();
            }
        }
        return instance;
    }

    /**
     * Parks the call until an AuthorizeSuccessEvent arrives. It returns true only when the map
     * holds exactly one entry after the put, which lets the caller tell whether it is the first
     * waiter. Example: empty map, put A, size 1, true; put B, size 2, false. If only A is queued
     * and A is put again, size stays 1, so it returns true again.
     */
    public <T extends RequestResultHolder> boolean waitForAuthorization(Call<T> call, Callback<T> callback) {
        pendingAuthorize.put(callback, new CallEnqueuer<>(call, callback));
        return pendingAuthorize.size() == 1;
    }

    /**
     * Runs on the main thread. It hands each parked call to its CallEnqueuer's enqueue2, then
     * clears the map so a later event cannot send the same calls a second time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthorizeSucesful(AuthorizeSuccessEvent event) {
        for (Map.Entry<Callback<?>, CallEnqueuer<?>> kv : pendingAuthorize.entrySet()) {
            kv.getValue().enqueue2();
        }
        pendingAuthorize.clear();
    }

    /**
     * Works like waitForAuthorization, but for calls waiting on a token refresh. True again means
     * the map now holds exactly one entry.
     */
    public <T extends RequestResultHolder> boolean waitForRefresh(Call<T> call, Callback<T> callback) {
        pendingRefresh.put(callback, new CallEnqueuer<>(call, callback));
        return pendingRefresh.size() == 1;
    }

    /**
     * A CloseEvent, not a dedicated refresh event, is what releases the calls parked by
     * waitForRefresh. After the replay the map is emptied in the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshSuccessful(CloseEvent event) {
        for (Map.Entry<Callback<?>, CallEnqueuer<?>> kv : pendingRefresh.entrySet()) {
            kv.getValue().enqueue2();
        }
        pendingRefresh.clear();
    }

    /**
     * This call goes through the same interceptor, so it also carries whatever access token
     * preferences hold at the time it is sent.
     */
    public Call<TokensResponse> refreshAccessToken(String refreshToken) {
        Log.d("API_CALL", "refreshAccessToken");
        return service.refreshAccessToken(refreshToken);
    }

    public Call<TokensResponse> getTokens(String authToken, String authCode) {
        Log.d("API_CALL", "getTokens");
        return service.getTokens(authToken, authCode);
    }

    // LEVELS

    public Call<StagesResponse> getStages() {
        Log.d("API_CALL", "getStages");
        return service.getStages();
    }

    public Call<LevelsResponse> getLevels() {
        Log.d("API_CALL", "getLevels");
        return service.getLevelsWithProgress();
    }

    /**
     * selectedCategories is passed on as one preformatted string and is not checked here.
     * rejectedCategory is a single id.
     */
    public Call<StartLevelResponse> startGame(int levelId,
                                              String selectedCategories,
                                              int rejectedCategory) {
        Log.d("API_CALL", "startGame: " +
                "levelId = " + levelId +
                "  selectedCategories = " + selectedCategories +
                "  rejectedCategory = " + rejectedCategory
        );
        return service.startGameLevel(levelId, selectedCategories, rejectedCategory);
    }

    public Call<UnfinishedLevelResponse> getUnfinishedLevel() {
        Log.d("API_CALL", "getUnfinishedLevel");
        return service.getUnfinishedLevel();
    }

    public Call<NextQuestionResponse> getNextQuestion() {
        Log.d("API_CALL", "getNextQuestion");
        return service.getNextQuestion();
    }

    /**
     * answerTime is a long and goes to the service unchanged. This wrapper does no unit
     * conversion.
     */
    public Call<AnswerResponse> sendAnswer(int answerId, long answerTime) {
        Log.d("API_CALL", "sendAnswer: " +
                "answerId = " + answerId +
                "  answerTime = " + answerTime
        );
        return service.sendAnswer(answerId, answerTime);
    }

    public Call<LevelScoreResponse> getLevelScore(int levelId) {
        Log.d("API_CALL", "getLevelScore: levelId = " + levelId);
        return service.getLevelScore(levelId);
    }

    public Call<FinishGameResponse> finishGame() {
        Log.d("API_CALL", "finishGame");
        return service.finishGameLevel();
    }

    // DUELS

    public Call<FindUserResponse> findUsers(String startWith) {
        Log.d("API_CALL", "findUsers: startWith = " + startWith);
        return service.findUsers(startWith);
    }

    public Call<DuelsListResponse> getDuelsList() {
        Log.d("API_CALL", "getDuelsList");
        return service.getDuelsList();
    }

    public Call<DuelDetailsResponse> getDuelDetails(int duelId) {
        Log.d("API_CALL", "getDuelDetails: duelId = " + duelId);
        return service.getDuelDetails(duelId);
    }

    public Call<InviteToDuelResponse> inviteToDuel(int opponentUserId,
                                                   String selectedCategories,
                                                   int rejectedCategory) {
        Log.d("API_CALL", "inviteToDuel: " +
                "opponentUserId = " + opponentUserId +
                "  selectedCategories = " + selectedCategories +
                "  rejectedCategory = " + rejectedCategory
        );
        return service.inviteToDuel(opponentUserId,
                selectedCategories,
                rejectedCategory
        );
    }

    /**
     * Uses the service overload that takes a duel id, unlike the argument-less getNextQuestion
     * used by single-player levels.
     */
    public Call<NextQuestionResponse> getNextDuelQuestion(int duelId) {
        Log.d("API_CALL", "getNextQuestion: duelId = " + duelId);
        return service.getNextQuestion(duelId);
    }

    public Call<AnswerResponse> sendDuelAnswer(int answerId, int duelId) {
        Log.d("API_CALL", "sendAnswer: answerId = " + answerId + " duelId = " + duelId);
        return service.sendAnswer(answerId, duelId);
    }

    public Call<AcceptDuelResponse> acceptDuel(int duelId,
                                               String selectedCategories,
                                               int rejectedCategory) {
        Log.d("API_CALL", "acceptDuel: duelId = " + duelId +
                "  selectedCategories = " + selectedCategories +
                "  rejectedCategory = " + rejectedCategory
        );
        return service.acceptDuel(duelId, selectedCategories, rejectedCategory);
    }

    public Call<RequestResultResponse> rejectDuel(int duelId) {
        Log.d("API_CALL", "rejectDuel: duelId = " + duelId);
        return service.rejectDuel(duelId);
    }

    public Call<GiveUpResponse> giveUpDuel(int duelId) {
        Log.d("API_CALL", "giveUpDuel: duelId = " + duelId);
        return service.giveUpDuel(duelId);
    }

    /**
     * The waiting room takes the same category arguments as startGame and inviteToDuel but no
     * opponent or duel id.
     */
    public Call<EnterWaitingRoomResponse> enterWaitingRoom(String selectedCategories,
                                                           int rejectedCategory) {
        Log.d("API_CALL", "enterWaitingRoom: " +
                " selectedCategories = " + selectedCategories +
                "  rejectedCategory = " + rejectedCategory
        );
        return service.enterWaitingRoom(selectedCategories, rejectedCategory);
    }

    public Call<RequestResultResponse> exitWaitingRoom() {
        Log.d("API_CALL", "exitWaitingRoom");
        return service.exitWaitingRoom();
    }

    public Call<FinishDuelResponse> finishDuel(int duelId) {
        Log.d("API_CALL", "finishDuelRound: duelId = " + duelId);
        return service.finishDuel(duelId);
    }

    // TOURNAMENTS

    public Call<UnfinishedTournamentResponse> getUnfinishedTournament() {
        Log.d("API_CALL", "getUnfinishedTournament");
        return service.getUnfinishedTournament();
    }

    public Call<TournamentListsResponse> getTournaments() {
        Log.d("API_CALL", "getTournaments");
        return service.getTournaments();
    }

    public Call<TournamentCreatePrivateResponse> createPrivateTournament(int categoryId,
                                                                         String opponentIds,
                                                                         int maxWaitTime) {
        Log.d("API_CALL", "createPrivateTournament: " +
                "categoryId = " + categoryId +
                " opponentIds = " + opponentIds +
                " maxWaitTime = " + maxWaitTime
        );
        // A categoryId of 0 is sent as null rather than 0. Example: 0 becomes null, and 5 becomes
        // Integer 5. The boxed type is what allows the null.
        Integer categoryVal = null;
        if (categoryId != 0)
            categoryVal = categoryId;
        return service.createPrivateTournament(categoryVal, opponentIds, maxWaitTime);
    }

    public Call<TournamentDetailsResponse> getTournamentDetails(int tournamentId) {
        Log.d("API_CALL", "getTournamentDetails: tournamentId = " + tournamentId);
        return service.getTournamentDetails(tournamentId);
    }

    public Call<TournamentArenaDetailsResponse> getTournamentArenaDetails(int tournamentId) {
        Log.d("API_CALL", "getTournamentArenaDetails: tournamentId = " + tournamentId);
        return service.getTournamentArenaDetails(tournamentId);
    }

    /**
     * The timestamp goes through unchanged. Nothing here records the last one used, so a caller
     * that polls repeatedly must keep it between calls.
     */
    public Call<TournamentArenaChangesResponse> getTournamentArenaChanges(int tournamentId,
                                                                          long timestamp) {
        Log.d("API_CALL", "getTournamentArenaChanges: " +
                "tournamentId = " + tournamentId +
                " timestamp = " + timestamp
        );
        return service.getTournamentArenaChanges(tournamentId, timestamp);
    }

    public Call<RequestResultResponse> enterTournament(int tournamentId) {
        Log.d("API_CALL", "enterTournament: tournamentId = " + tournamentId);
        return service.enterTournament(tournamentId);
    }

    public Call<RequestResultResponse> rejectTournamentInvitation(int tournamentId) {
        Log.d("API_CALL", "rejectTournamentInvitation: tournamentId = " + tournamentId);
        return service.rejectTournamentInvitation(tournamentId);
    }

    public Call<NextQuestionResponse> getTournamentNextQuestion(int tournamentId) {
        Log.d("API_CALL", "getTournamentNextQuestion: tournamentId = " + tournamentId);
        return service.getTournamentNextQuestion(tournamentId);
    }

    public Call<AnswerResponse> sendTournamentAnswer(int tournamentId, int answerId) {
        Log.d("API_CALL", "sendTournamentAnswer: " +
                "tournamentId = " + tournamentId +
                " answerId = " + answerId
        );
        return service.sendTournamentAnswer(tournamentId, answerId);
    }

    /**
     * Finishing returns the same TournamentDetailsResponse type as getTournamentDetails, so
     * callers can reuse the same handling for both.
     */
    public Call<TournamentDetailsResponse> finishTournament(int tournamentId) {
        Log.d("API_CALL", "finishTournament: tournamentId = " + tournamentId);
        return service.finishTournament(tournamentId);
    }

    // CATEGORIES

    public Call<CategoriesResponse> getRandomCategories() {
        Log.d("API_CALL", "getRandomCategories");
        return service.getRandomCategories();
    }

    public Call<AllCategoriesResponse> getAllCategories() {
        Log.d("API_CALL", "getAllCategories");
        return service.getAllCategories();
    }

    // IN APP PURCHASE

    public Call<WalletResponse> getWallet() {
        Log.d("API_CALL", "getWallet");
        return service.getWallet();
    }

    /**
     * purchaseToken is forwarded to the service but left out of the log line. Only the SKU and
     * order id are logged.
     */
    public Call<WalletResponse> addCoinsPackToWallet(String productSku,
                                                     String purchaseToken,
                                                     String orderId) {
        Log.d("API_CALL", "addCoinsPackToWallet: " +
                "productSku = " + productSku +
                " orderId = " + orderId
        );
        return service.rechargeWallet(productSku, purchaseToken, orderId);
    }

    /**
     * Reuses the same rechargeWallet endpoint with only a product id, passing null for both the
     * purchase token and the order id.
     */
    public Call<WalletResponse> rechargeWalletByProductId(String productId) {
        Log.d("API_CALL", "addCoinsPackToWallet: productId = " + productId);
        return service.rechargeWallet(productId, null, null);
    }

    /**
     * Subscriptions use their own endpoint, purchaseSubscription, and send only a product id.
     */
    public Call<WalletResponse> addSubscriptionToWallet(String productId) {
        Log.d("API_CALL", "addSubscriptionToWallet: " +
                " productId = " + productId
        );
        return service.purchaseSubscription(productId);
    }

    public Call<WalletTransactionsHistoryResponse> getWalletTransactionsHistory() {
        Log.d("API_CALL", "getWalletTransactionsHistory");
        return service.getWalletTransactionsHistory();
    }

    public Call<InAppProductResponse> getInAppProducts() {
        Log.d("API_CALL", "addSubscriptionToWallet");
        return service.getInAppProducts();
    }

    // PROFILE

    public Call<MainMenuResponse> getMenuData() {
        Log.d("API_CALL", "getMenuData");
        return service.getMenuData();
    }

    public Call<AchievementsResponse> getAchievementsEarned() {
        Log.d("API_CALL", "getAchievementsEarned");
        return service.getAchievementsEarned();
    }

    /**
     * The statistics methods below take the same userId as getUserDetails, so any user's profile
     * can be requested, not only the signed-in one.
     */
    public Call<UserDetailsResponse> getUserDetails(int userId) {
        Log.d("API_CALL", "getUserDetails: userId = " + userId);
        return service.getUserDetails(userId);
    }

    public Call<StatisticsSinglePlayerResponse> getStatisticsSinglePlayer(int userId) {
        Log.d("API_CALL", "getStatisticsSinglePlayer: userId = " + userId);
        return service.getStatisticsSinglePlayer(userId);
    }

    public Call<StatisticsDuelResponse> getStatisticsDuels(int userId) {
        Log.d("API_CALL", "getStatisticsDuels: userId = " + userId);
        return service.getStatisticsDuels(userId);
    }

    public Call<StatisticsTournamentResponse> getStatisticsTournament(int userId) {
        Log.d("API_CALL", "getStatisticsTournament: userId = " + userId);
        return service.getStatisticsTournament(userId);
    }

    public Call<StatisticsCategoriesResponse> getStatisticsCategories(int userId) {
        Log.d("API_CALL", "getStatisticsCategories: userId = " + userId);
        return service.getStatisticsCategories(userId);
    }

    /**
     * None of the ranking calls take a user id. What they return depends on the server and on the
     * token the interceptor attaches.
     */
    public Call<RankingSinglePlayerScoreResponse> getRankingSinglePlayer() {
        Log.d("API_CALL", "getRankingSinglePlayer");
        return service.getRankingSinglePlayer();
    }

    public Call<RankingDuelsScoreResponse> getRankingDuels() {
        Log.d("API_CALL", "getRankingDuels");
        return service.getRankingDuels();
    }

    public Call<RankingTournamentScoreResponse> getRankingTournaments() {
        Log.d("API_CALL", "getRankingTournaments");
        return service.getRankingTournaments();
    }

    public Call<RankingCategoriesScoreResponse> getRankingCategories() {
        Log.d("API_CALL", "getRankingCategories");
        return service.getRankingCategories();
    }

    public Call<RankingGlobalScoreResponse> getRankingGlobal() {
        Log.d("API_CALL", "getRankingGlobal");
        return service.getRankingGlobal();
    }

    /**
     * Returns a WalletResponse, so the result of changing an avatar is read as wallet data, like
     * the recharge calls.
     */
    public Call<WalletResponse> setAvatar(final String avatarId) {
        return service.setAvatar(avatarId);
    }

    /**
     * The token from this call is the one uploadFile expects as its first argument, so these two
     * are normally called in that order.
     */
    public Call<UploadTokenResponse> getUploadToken() {
        return service.getUploadToken();
    }

    public Call<UploadResponse<UploadResponseData>> uploadFile(final String token, final File attachmentTmpFile,
                                                               final Uri attachmentFileUri,
                                                               final ContentResolver contentResolver) {
        // The media type is looked up from the Uri through the ContentResolver, while the bytes
        // are read from the temporary file. Both arguments must therefore describe the same
        // attachment.
        final RequestBody fileBody = RequestBody.create(MediaType.parse(contentResolver.getType(attachmentFileUri)), attachmentTmpFile);

        // The multipart field is named "file" and takes the temporary file's name, not a name
        // derived from the Uri.
        final MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", attachmentTmpFile.getName(), fileBody);

        // Goes through attachmentsService, so it is sent to the upload base URL rather than the
        // main API URL.
        return attachmentsService.uploadFile(token, filePart);
    }

    public Call<HelpResponse> getHelp() {
        return service.getHelp();
    }

    /**
     * Returns Call<Void>, so no response body is parsed on logout. The token is taken here, because
     * AppHelper.logout clears it from preferences before the request goes out.
     */
    public Call<Void> logout() {
        // The token is read at the moment this Call is built, not when it runs. A Call built
        // before the token is cleared still carries the old one.
        return service.logout(AppPreferences.getInstance(QuizeirroApplication.getInstance()).getAccessToken());
    }

    /**
     * Friends and enemies are fetched separately but share the SocialUsersResponse type.
     */
    public Call<SocialUsersResponse> getFriendsList() {
        Log.d("API_CALL", "getFriendsList");
        return service.getFriendsList();
    }

    public Call<SocialUsersResponse> getEnemiesList() {
        Log.d("API_CALL", "getEnemiesList");
        return service.getEnemiesList();
    }

    /**
     * The add and remove calls for friends and enemies each take only a userId and return the
     * generic RequestResultResponse.
     */
    public Call<RequestResultResponse> addFriend(int userId) {
        Log.d("API_CALL", "addFriend: userId = " + userId);
        return service.addFriend(userId);
    }

    public Call<RequestResultResponse> removeFriend(int userId) {
        Log.d("API_CALL", "removeFriend: " +
                " userId = " + userId
        );
        return service.removeFriend(userId);
    }

    public Call<RequestResultResponse> addEnemy(int userId) {
        Log.d("API_CALL", "addEnemy: userId = " + userId);
        return service.addEnemy(userId);
    }

    public Call<RequestResultResponse> removeEnemy(int userId) {
        Log.d("API_CALL", "removeEnemy: userId = " + userId);
        return service.removeEnemy(userId);
    }

    /**
     * The three lifebuoy calls differ only in how they identify the game: no id for single player,
     * a duel id, or a tournament id, each with the same category string.
     */
    public Call<LifebuoyResponse> useSingleplayerLifebuoy(final String category) {
        return service.useSingleplayerLifebuoy(category);
    }

    public Call<LifebuoyResponse> useDuelLifebuoy(final int duelId, final String category) {
        return service.useDuelLifebuoy(duelId, category);
    }

    public Call<LifebuoyResponse> useTournamentLifebuoy(final int tournamentId, final String category) {
        return service.useTournamentLifebuoy(tournamentId, category);
    }

    /**
     * The address goes straight to the service. This method does no checks and writes no log line.
     */
    public Call<RequestResultResponse> remindPassword(final String email) {
        return service.remindPassword(email);

    }

    /**
     * Both passwords are passed to the service as given. Any checks on them happen elsewhere.
     */
    public Call<RequestResultResponse> changePassword(final String oldPassword,
                                                      final String newPassword) {
        return service.changePassword(oldPassword, newPassword);
    }

    /**
     * This access token is a request argument, separate from the Q-ACCESS-TOKEN header, which the
     * interceptor still adds from preferences.
     */
    public Call<RequestResultResponse> connectWithFacebook(final String accessToken) {
        return service.connectWithFacebook(accessToken);
    }
}
