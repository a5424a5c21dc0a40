package pl.obsalix.quizeirro;

/**
 * Where the app's servers are and how much it logs. Read once, when INSTANCE is first used, from
 * Java system properties, so a run points the app elsewhere without a code change:
 * <ul>
 *     <li>"quizeirro.server": base URL of the game server (default http://localhost:8089/, the
 *     stand-in on this machine). OAuth2 login lives under base + "oauth2/", the game API under
 *     base + "api/" and avatar upload under base + "upload/";</li>
 *     <li>"quizeirro.verbose": "true" plants Timber's debug tree and logs image loading;</li>
 *     <li>"quizeirro.debug": "true" loads custom avatars and attachment images from the staging
 *     image host.</li>
 * </ul>
 * Every URL ends with '/', as Retrofit needs for the relative paths of the services.
 */
public enum AppConfig {
    INSTANCE;

    public static final String SERVER_PROPERTY = "quizeirro.server";
    public static final String VERBOSE_PROPERTY = "quizeirro.verbose";
    public static final String DEBUG_PROPERTY = "quizeirro.debug";
    public static final String DEFAULT_SERVER = "http://localhost:8089/";

    /** Base of OAuth2Service (login and register, "v1/..."). */
    public final String apiBaseUrl;
    /** OAuth2 client_id sent with every login and register request. */
    public final String apiToken = "quizeirro-android";
    /** Base of QuizeirroService, the game API. */
    public final String apiUrl;
    /** Base of AttachmentsService (POST "attachment"). */
    public final String uploadUrl;
    public final boolean verboseLogging;
    public final boolean debugMode;

    /**
     * Runs once, on first use of INSTANCE; properties set after that are not seen.
     */
    AppConfig() {
        // An unset property gives DEFAULT_SERVER.
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        // "http://host:port" and "http://host:port/" name the same base.
        if (!server.endsWith("/")) {
            server = server + "/";
        }
        apiBaseUrl = server + "oauth2/";
        apiUrl = server + "api/";
        uploadUrl = server + "upload/";
        // Only "true", in any case, turns a flag on; "yes" or "1" leave it off, as does an unset
        // property.
        verboseLogging = Boolean.parseBoolean(System.getProperty(VERBOSE_PROPERTY, "false"));
        debugMode = Boolean.parseBoolean(System.getProperty(DEBUG_PROPERTY, "false"));
    }
}
