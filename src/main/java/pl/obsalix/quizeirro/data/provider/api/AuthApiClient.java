/*
 * Builds one shared, lazily created Retrofit client for the OAuth2 login and registration
 * endpoints. getInstance uses double-checked locking to create it. The constructor configures
 * OkHttp, optionally installs the platform trust manager and hostname verifier, and then creates
 * the OAuth2Service proxy. Each public method fills in the fixed client parameters and returns a
 * Call that has not yet run; the caller must execute or enqueue it.
 */
package pl.obsalix.quizeirro.data.provider.api;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import pl.obsalix.quizeirro.AppConfig;
import pl.obsalix.quizeirro.activity.LoginActivity;
import pl.obsalix.quizeirro.data.model.login.AuthResult;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client for the OAuth2 login and registration API.
 */
public class AuthApiClient {

    /**
     * Double-checked locking needs volatile so that a thread reading a non-null instance also sees
     * the fields the constructor set.
     */
    private static volatile AuthApiClient instance; // volatile because of synchronized
    private OAuth2Service service;

    public static AuthApiClient getInstance() {
        if (instance == null) {
            synchronized (AuthApiClient.class) {
                if (instance == null) {
                    instance = new AuthApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Any checked exception from the TLS setup is rethrown unchecked, so getInstance fails and
     * instance stays null; the next call tries again.
     */
    private AuthApiClient() {
        try {
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            // The 4-second timeouts stay on the builder, so they apply to the client built below
            // even though this build result is discarded.
            httpClientBuilder.readTimeout(4, TimeUnit.SECONDS)
                    .connectTimeout(4, TimeUnit.SECONDS)
                    .build();

            // use the platform certificate and hostname checks when the flag is set
            if (AppConfig.INSTANCE.verboseLogging) {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                // Only the first trust manager returned for the default algorithm is used, cast to
                // X509TrustManager as OkHttp requires.
                final X509TrustManager defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
                // Create an ssl socket factory with the platform's trust manager
                final SSLContext sslContext = SSLContext.getInstance("SSL");
                // Passing null key managers means no client certificate is offered.
                sslContext.init(null, new TrustManager[]{defaultTrustManager}, new SecureRandom());
                final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

                httpClientBuilder.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Delegates each hostname check to the platform's default HTTPS verifier.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                }).sslSocketFactory(sslSocketFactory, defaultTrustManager);
            }

            OkHttpClient client = httpClientBuilder.build();

            // Responses are parsed with Gson, and every relative endpoint path resolves against
            // the configured API base URL.
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(AppConfig.INSTANCE.apiBaseUrl)
                    .client(client)
                    .build();

            service = retrofit.create(OAuth2Service.class);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends response type "code", the fixed scope, and 1 for target, crcTarget and agree alongside
     * the user's credentials.
     */
    public Call<AuthResult> login(String login, String password) {
        return service.login(AppConfig.INSTANCE.apiToken, "https://www.trivia-app.example/", "code",
                "email,contacts", login, password, 1, 1, 1);
    }

    public Call<AuthResult> loginWithProvider(String authCode, LoginActivity.ProviderType providerType) {
        // The redirect URL is also passed as the state parameter.
        return service.login(providerType, AppConfig.INSTANCE.apiToken, "https://www.trivia-app.example/", "code",
                "email,contacts", authCode, "https://www.trivia-app.example/", 1, 1, 1);
    }


    public Call<AuthResult> registerWithProvider(String authCode, String nickName, LoginActivity.ProviderType providerType) {
        return service.register(providerType, AppConfig.INSTANCE.apiToken, "https://www.trivia-app.example/", "code",
                "email,contacts", authCode, "https://www.trivia-app.example/", nickName, 1, 1, 1);
    }

    public Call<AuthResult> register(String email, String password, String nickName) {
        return service.register(AppConfig.INSTANCE.apiToken, "https://www.trivia-app.example/", "code",
                "email,contacts", "https://www.trivia-app.example/", email, password, nickName, 1, 1, 1);
    }

}
