package pl.obsalix.quizeirro.data.provider.api;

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

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Interface that describes base possible actions available by api (except authorize action
 * => OAuth2Service).
 */
public interface QuizeirroService {


    //================TOKEN AND AUTHORIZATION=================


    /**
     * Zwraca access_token i refresh_token, które służą do autoryzowania zapytań
     *
     * @param authToken token uzyskany po zalogowaniu
     * @param avatarId id awatara
     */
    @POST("tokens")
    Call<TokensResponse> getTokens(@Query("authToken") String authToken, @Query("avatarId") String avatarId);

    /**
     * Wykorzystuje otrzymany wcześniej refresh_token, zwraca nowy access_token
     *
     * @param refreshToken token odświeżania
     */
    @POST("tokens/{refreshToken}/refresh")
    Call<TokensResponse> refreshAccessToken(@Path("refreshToken") String refreshToken);

    /**
     * Wylogowuje użytkownika
     */
    @POST("logout")
    Call<Void> logout(@Header("Q-ACCESS-TOKEN") String accessToken);

    /**
     * Przypomnienie hasła
     *
     * @param remindEmail adres email
     */
    @POST("password/remind")
    Call<RequestResultResponse> remindPassword(@Query("remindEmail") String remindEmail);

    /**
     * Zmienia hasło na nowe
     *
     * @param oldPassword aktualne hasło
     * @param newPassword nowe hasło
     */
    @POST("password/change")
    Call<RequestResultResponse> changePassword(@Query("oldPassword") String oldPassword, @Query("newPassword") String newPassword);


    //======================================================================================================================


    //================MENUS=================


    /**
     * Zwraca dane potrzebne do menu głównego
     */
    @GET("mainmenu")
    Call<MainMenuResponse> getMenuData();

    /**
     * Zwraca dostępne kategorie
     */
    @GET("categories")
    Call<AllCategoriesResponse> getAllCategories();

    /**
     * Zwraca losowe kategorie
     */
    @GET("categories/random")
    Call<CategoriesResponse> getRandomCategories();


    //======================================================================================================================


    //================SINGLEPLAYER=================


    /**
     * Zwraca dane etapów gry jednoosobowej
     */
    @GET("singleplayer/stages")
    Call<StagesResponse> getStages();

    /**
     * Zwraca dane poziomów wraz z postępem
     */
    @GET("singleplayer/levels")
    Call<LevelsResponse> getLevelsWithProgress();

    /**
     * Rozpoczyna rozgrywkę dla danego poziomu.
     *
     * @param levelId                 id poziomu
     * @param selectedCategoryIds     wybrane kategorie zaznaczone przez użytkownika
     * @param rejectedCategoryId      id odrzuconej kategorii
     */
    @POST("singleplayer/levels/{levelId}/start")
    Call<StartLevelResponse> startGameLevel(@Path("levelId") int levelId, @Query("selectedCategoryIds") String selectedCategoryIds,
                                            @Query("rejectedCategoryId") int rejectedCategoryId);

    /**
     * Kończy rozpoczęty poziom.
     */
    @POST("singleplayer/levels/finish")
    Call<FinishGameResponse> finishGameLevel();

    /**
     * Zwraca niezakończony poziom gry jednoosobowej
     */
    @GET("singleplayer/levels/unfinished")
    Call<UnfinishedLevelResponse> getUnfinishedLevel();

    /**
     * Wysyła odpowiedź na pytanie w grze jednoosobowej
     */
    @POST("singleplayer/levels/question/answer/{answerId}")
    Call<AnswerResponse> sendAnswer(@Path("answerId") int answerId, @Query("answerTime") long answerTimeInMilliseconds);

    /**
     * Pobiera kolejne pytanie.
     */
    @GET("singleplayer/levels/question/next")
    Call<NextQuestionResponse> getNextQuestion();

    /**
     * Wysyła żądanie o wykorzystanie koła ratunkowego
     */
    @POST("singleplayer/levels/question/lifebuoy")
    Call<LifebuoyResponse> useSingleplayerLifebuoy(@Query("lifebuoyId") String lifebuoyId);

    /**
     * Zwraca uzyskaną punktację na danym poziomie gry jednoosobowej
     */
    @GET("singleplayer/levels/{levelId}/score")
    Call<LevelScoreResponse> getLevelScore(@Path("levelId") int levelId);


    //======================================================================================================================


    //================MULTIPLAYER=================


    /**
     * Zaprasza gracza do pojedynku
     *
     * @userId id gracza
     * @selectedCategoryIds id wybranych kategorii
     * @rejectedCategoryId id odrzuconej kategorii
     */
    @POST("multiplayer/duel/invite")
    Call<InviteToDuelResponse> inviteToDuel(@Query("opponentUserId") int userId, @Query("selectedCategoryIds") String selectedCategoryIds,
                                            @Query("rejectedCategoryId") int rejectedCategoryId);

    /**
     * Wysyła do serwera informacje o wejściu do poczekalni w celu poszukiwania przeciwnika do pojedynku
     *
     * @selectedCategoryIds id wybranych kategorii
     * @rejectedCategoryId id odrzuconej kategorii
     */
    @POST("multiplayer/duels/waitingroom/enter")
    Call<EnterWaitingRoomResponse> enterWaitingRoom(@Query("selectedCategoryIds") String selectedCategoryIds,
                                                    @Query(("rejectedCategoryId")) int rejectedCategoryId);

    /**
     * Dokonuje opuszczenia poczekalni
     */
    @POST("multiplayer/duels/waitingroom/exit")
    Call<RequestResultResponse> exitWaitingRoom();

    /**
     * Zwraca listę pojedynków
     */
    @GET("multiplayer/duels")
    Call<DuelsListResponse> getDuelsList();

    /**
     * Akceptuje zaproszenie do pojedynku
     *
     * @duelId id pojedynku
     * @selectedCategoryIds id wybranych kategorii
     * @rejectedCategoryId id odrzuconej kategorii
     */
    @POST("multiplayer/duels/{duelId}/accept")
    Call<AcceptDuelResponse> acceptDuel(@Path("duelId") int duelId,
                                        @Query("selectedCategoryIds") String selectedCategoryIds,
                                        @Query("rejectedCategoryId") int rejectedCategoryId);

    /**
     * Odrzuca zaproszenie do pojedynku
     *
     * @duelId id pojedynku
     */
    @POST("multiplayer/duels/{duelId}/reject")
    Call<RequestResultResponse> rejectDuel(@Path("duelId") int duelId);

    /**
     * Zwraca szczegóły pojedynku
     *
     * @duelId id pojedynku
     */
    @GET("multiplayer/duels/{duelId}")
    Call<DuelDetailsResponse> getDuelDetails(@Path("duelId") int duelId);

    /**
     * Kończy rundę pojedynku
     *
     * @duelId id pojedynku
     */
    @POST("multiplayer/duels/{duelId}/round/finish")
    Call<FinishDuelResponse> finishDuel(@Path("duelId") int duelId);

    /**
     * Pobiera kolejne pytanie w pojedynku.
     *
     * @duelId id pojedynku
     */
    @GET("multiplayer/duels/{duelId}/question/next")
    Call<NextQuestionResponse> getNextQuestion(@Path("duelId") int duelId);

    /**
     * Wysyła żądanie o wykorzystanie koła ratunkowego
     *
     * @duelId id pojedynku
     * @lifebuoyId id koła ratunkowego
     */
    @POST("multiplayer/duels/{duelId}/question/lifebuoy")
    Call<LifebuoyResponse> useDuelLifebuoy(@Path("duelId") int duelId, @Query("lifebuoyId") String lifebuoyId);

    /**
     * Wysyła odpowiedź na pytanie w pojedynku
     *
     * @duelId id pojedynku
     * @answerId id odpowiedzi
     */
    @POST("multiplayer/duels/{duelId}/question/answer/{answerId}")
    Call<AnswerResponse> sendAnswer(@Path("answerId") int answerId, @Path("duelId") int duelId);

    /**
     * Poddaje pojedynek
     *
     * @duelId id pojedynku
     */
    @POST("multiplayer/duels/{duelId}/giveup")
    Call<GiveUpResponse> giveUpDuel(@Path("duelId") int duelId);


    //======================================================================================================================


    //================TOURNAMENT=================


    /**
     * Zwraca listę turniejów
     */
    @GET("multiplayer/tournaments")
    Call<TournamentListsResponse> getTournaments();

    /**
     * Dokonuje odrzucenia zaproszenia do turnieju
     *
     * @tournamentId id turnieju
     */
    @POST("multiplayer/tournaments/{tournamentId}/arena/invitation/reject")
    Call<RequestResultResponse> rejectTournamentInvitation(@Path("tournamentId") int tournamentId);

    /**
     * Dodaje użytkownika do bieżącego turnieju
     *
     * @tournamentId id bieżącego turnieju
     */
    @POST("multiplayer/tournaments/{tournamentId}/arena/enter")
    Call<RequestResultResponse> enterTournament(@Path("tournamentId") int tournamentId);

    /**
     * Usuwa użytkownika z turnieju
     *
     * @tournamentId id bieżącego turnieju
     */
    @POST("multiplayer/tournaments/{tournamentId}/arena/exit")
    Call<RequestResultResponse> exitTournament(@Path("tournamentId") int tournamentId);

    /**
     * Zwraca zmiany w turnieju wykonane po podanym czasie timestamp
     *
     * @tournamentId id bieżącego turnieju
     * @timestamp znacznik czasu
     */
    @GET("multiplayer/tournaments/{tournamentId}/arena/changes")
    Call<TournamentArenaChangesResponse> getTournamentArenaChanges(@Path("tournamentId") int tournamentId,
                                                                   @Query("timestamp") long timestamp);

    /**
     * Pobiera szczegóły areny turnieju
     *
     * @tournamentId id bieżącego turnieju
     */
    @GET("multiplayer/tournaments/{tournamentId}/arena")
    Call<TournamentArenaDetailsResponse> getTournamentArenaDetails(@Path("tournamentId") int tournamentId);

    /**
     * Pobiera kolejne pytanie w turnieju.
     *
     * @tournamentId id bieżącego turnieju
     */
    @GET("multiplayer/tournaments/{tournamentId}/question/next")
    Call<NextQuestionResponse> getTournamentNextQuestion(@Path("tournamentId") int tournamentId);

    /**
     * Wysyła odpowiedź na pytanie w turnieju
     *
     * @tournamentId id bieżącego turnieju
     * @answerId id odpowiedzi
     */
    @POST("multiplayer/tournaments/{tournamentId}/question/answer/{answerID}")
    Call<AnswerResponse> sendTournamentAnswer(@Path("tournamentId") int tournamentId, @Path("answerID") int answerId);

    /**
     * Wysyła żądanie o wykorzystanie koła ratunkowego w turnieju
     *
     * @tournamentId id bieżącego turnieju
     * @lifebuoyId id koła ratunkowego
     */
    @POST("multiplayer/tournaments/{tournamentId}/question/lifebuoy")
    Call<LifebuoyResponse> useTournamentLifebuoy(@Path("tournamentId") int tournamentId, @Query("lifebuoyId") String lifebuoyId);

    /**
     * Tworzy prywatny turniej
     *
     * @categoryId id kategorii
     */
    @POST("multiplayer/tournaments")
    Call<TournamentCreatePrivateResponse> createPrivateTournament(@Query("categoryId") Integer categoryId,
                                                                  @Query("opponentIds") String opponentIds,
                                                                  @Query("maxWaitTime") int maxWaitTime);

    /**
     * Zwraca niezakończony turniej
     */
    @GET("multiplayer/tournaments/unfinished")
    Call<UnfinishedTournamentResponse> getUnfinishedTournament();

    /**
     * Kończy turniej.
     */
    @POST("multiplayer/tournaments/{tournamentId}/finish")
    Call<TournamentDetailsResponse> finishTournament(@Path("tournamentId") int tournamentId);

    /**
     * Pobiera szczegóły turnieju.
     */
    @GET("multiplayer/tournaments/{tournamentId}")
    Call<TournamentDetailsResponse> getTournamentDetails(@Path("tournamentId") int tournementId);


    //======================================================================================================================


    //================ACHIEVEMENTS, RANKINGS AND STATISTICS=================


    /**
     * Zwraca osiągnięcia
     */
    @GET("achievements")
    Call<AchievementsResponse> getAchievementsEarned();

    /**
     * Zwraca global ranking
     */
    @GET("rankings/global")
    Call<RankingGlobalScoreResponse> getRankingGlobal();

    /**
     * Zwraca categories ranking
     */
    @GET("rankings/categories")
    Call<RankingCategoriesScoreResponse> getRankingCategories();

    /**
     * Zwraca tournament ranking
     */
    @GET("rankings/tournaments")
    Call<RankingTournamentScoreResponse> getRankingTournaments();

    /**
     * Zwraca singleplayer ranking
     */
    @GET("rankings/singleplayer")
    Call<RankingSinglePlayerScoreResponse> getRankingSinglePlayer();

    /**
     * Zwraca duels ranking
     */
    @GET("rankings/duels")
    Call<RankingDuelsScoreResponse> getRankingDuels();

    /**
     * Zwraca statystyki użytkownika(singleplayer)
     */
    @GET("users/{userId}/statistics/singleplayer")
    Call<StatisticsSinglePlayerResponse> getStatisticsSinglePlayer(@Path("userId") int userId);

    /**
     * Zwraca statystyki użytkownika(duels)
     */
    @GET("users/{userId}/statistics/duels")
    Call<StatisticsDuelResponse> getStatisticsDuels(@Path("userId") int userId);

    /**
     * Zwraca statystyki użytkownika(tournaments)
     */
    @GET("users/{userId}/statistics/tournaments")
    Call<StatisticsTournamentResponse> getStatisticsTournament(@Path("userId") int userId);

    /**
     * Zwraca statystyki użytkownika(categories)
     */
    @GET("users/{userId}/statistics/categories")
    Call<StatisticsCategoriesResponse> getStatisticsCategories(@Path("userId") int userId);


    //======================================================================================================================


    //================UPLOAD=================


    /**
     * Zwraca token do wysyłania plików.
     */
    @GET("uploads/token")
    Call<UploadTokenResponse> getUploadToken();


    //======================================================================================================================


    //================OTHERS=================


    /**
     * Zwraca listę produktów do zakupu w aplikacji
     */
    @GET("inappproducts")
    Call<InAppProductResponse> getInAppProducts();

    /**
     * Zwraca informacje o pomocy
     */
    @GET("help")
    Call<HelpResponse> getHelp();

    /**
     * Zwraca szczegółowe informacje o użytkowniku
     *
     * @param userId id użytkownika
     */
    @GET("users/{userId}/details")
    Call<UserDetailsResponse> getUserDetails(@Path("userId") int userId);

    /**
     * Łączy konto użytkownika z kontem na Facebooku
     *
     * @param fbAccessToken token dostępowy Facebooka
     */
    @POST("account/facebook/connect")
    Call<RequestResultResponse> connectWithFacebook(@Query("fbAccessToken") String fbAccessToken);

    /**
     * Dodaje przeciwnika do listy wrogów
     *
     * @param enemyId id przeciwnika
     */
    @POST("enemies")
    Call<RequestResultResponse> addEnemy(@Query("enemyId") int enemyId);

    /**
     * Usuwa z przeciwników
     *
     * @param enemyId id przeciwnika
     */
    @DELETE("enemies")
    Call<RequestResultResponse> removeEnemy(@Query("enemyId") int enemyId);

    /**
     * Zwraca listę wrogów
     */
    @GET("enemies")
    Call<SocialUsersResponse> getEnemiesList();

    /**
     * Dodaje do listy przyjaciół
     *
     * @param friendId id przyjaciela
     */
    @POST("friends")
    Call<RequestResultResponse> addFriend(@Query("friendId") int friendId);

    /**
     * Usuwa z listy przyjaciół
     *
     * @param friendId id przyjaciela
     */
    @DELETE("friends")
    Call<RequestResultResponse> removeFriend(@Query("friendId") int friendId);

    /**
     * Zwraca listę przyjaciół
     */
    @GET("friends")
    Call<SocialUsersResponse> getFriendsList();

    /**
     * Wyszukuje użytkowników, których nazwa zaczyna się od podanego tekstu
     */
    @GET("find/users/{startWith}")
    Call<FindUserResponse> findUsers(@Path("startWith") String startWith);

    /**
     * Ustawia awatar użytkownika
     */
    @POST("avatars")
    Call<WalletResponse> setAvatar(@Query("avatarId") String avatarId);



    //======================================================================================================================


    //================WALLET=================


    /**
     * Pobiera zawartość portfela zalogowanego użytkownika
     */
    @GET("wallet")
    Call<WalletResponse> getWallet();

    /**
     * Pobiera historię zmian wartości portfela
     */
    @GET("wallet/transactions")
    Call<WalletTransactionsHistoryResponse> getWalletTransactionsHistory();

    /**
     * Zapłać za subskrypcję
     *
     * @param subscriptionId id subskrypcji
     */
    @POST("wallet/purchase/subscription")
    Call<WalletResponse> purchaseSubscription(@Query("subscriptionId") String subscriptionId);

    /**
     * Doładowuje portfel
     *
     * @param productId     id produktu
     * @param purchaseToken token zakupu
     * @param orderId       id zamówienia
     */
    @POST("wallet/recharge")
    Call<WalletResponse> rechargeWallet(@Query("productId") String productId, @Query("purchaseToken") String purchaseToken, @Query("orderId") String orderId);
}
