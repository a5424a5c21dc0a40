package pl.obsalix.quizeirro.data.provider.api;

import pl.obsalix.quizeirro.activity.LoginActivity;

import pl.obsalix.quizeirro.data.model.login.AuthResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Interface that describes available api actions that are part of OAuth2 API.
 */
interface OAuth2Service {


    /**
     * Loguje użytkownika loginem i hasłem.
     *
     * @param clientId     token klienta
     * @param redirectUri  url przekierowania po zalogowaniu
     * @param responseType parametr identyfikujący rodzaj odpowiedzi
     * @param scope        parametr definiujący dostępne zasoby
     * @param login        email podany przez użytkownika
     * @param password     hasło podane przez użytkownika
     * @param target       ID targetu
     */
    @FormUrlEncoded
    @POST("v1/authorize")
    Call<AuthResult> login(@Query("client_id") String clientId, @Query("redirect_uri") String redirectUri,
                           @Query("response_type") String responseType, @Query("scope") String scope,
                           @Field("login") String login, @Field("password") String password,
                           @Field("target") int target, @Field("crcTarget") int crcTarget, @Field("agree") int agree);

    /**
     * Loguje użytkownika przez zewnętrznego providera.
     *
     * @param providerType      typ providera
     * @param clientId          token klienta
     * @param redirectUri       parametr przekazywany po zalogowaniu
     * @param responseType      typ odpowiedzi serwera
     * @param scope             parametr definiujący dostępne zasoby
     * @param authorizationCode kod autoryzacyjny
     * @param state             parametr stanu
     * @param target            ID targetu
     */
    @FormUrlEncoded
    @POST("v1/{provider}/login")
    Call<AuthResult> login(@Path("provider") LoginActivity.ProviderType providerType, @Query("client_id") String clientId, @Query("redirect_uri") String redirectUri,
                           @Query("response_type") String responseType, @Query("scope") String scope,
                           @Query("code") String authorizationCode, @Query("state") String state, @Field("target") int target,
                           @Field("crcTarget") int crcTarget, @Field("agree") int agree);

    /**
     * Rejestruje nowego użytkownika.
     *
     * @param clientId     token klienta
     * @param redirectUri  url przekierowania po zalogowaniu
     * @param responseType parametr identyfikujący rodzaj odpowiedzi
     * @param scope        parametr definiujący dostępne zasoby
     * @param state        parametr stanu
     * @param email        podany przez użytkownika przy rejestracji
     * @param password     podany przez użytkownika przy rejestracji
     * @param nick         podany przez użytkownika przy rejestracji
     * @param target       ID targetu
     */
    @FormUrlEncoded
    @POST("v1/new-account")
    Call<AuthResult> register(@Query("client_id") String clientId, @Query("redirect_uri") String redirectUri,
                              @Query("response_type") String responseType, @Query("scope") String scope,
                              @Query("state") String state, @Field("email") String email, @Field("password") String password,
                              @Field("nick") String nick, @Field("target") int target, @Field("crcTarget") int crcTarget,
                              @Field("agree") int agree);

    /**
     * Rejestruje nowego użytkownika przez zewnętrznego providera.
     *
     * @param providerType  typ providera
     * @param clientId      token klienta
     * @param redirectUri   parametr przekazywany po zalogowaniu
     * @param responseType  typ odpowiedzi serwera
     * @param scope         parametr definiujący dostępne zasoby
     * @param code          kod autoryzacyjny
     * @param state         parametr stanu
     * @param nick          podany przez użytkownika przy rejestracji
     */
    @FormUrlEncoded
    @POST("v1/{provider}/new-account")
    Call<AuthResult> register(@Path("provider") LoginActivity.ProviderType providerType, @Query("client_id") String clientId, @Query("redirect_uri") String redirectUri,
                              @Query("response_type") String responseType, @Query("scope") String scope,
                              @Query("code") String code, @Query("state") String state, @Field("nick") String nick,
                              @Field("target") int target, @Field("crcTarget") int crcTarget, @Field("agree") int agree);

}
