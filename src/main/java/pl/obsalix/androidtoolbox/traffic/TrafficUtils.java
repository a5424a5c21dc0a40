package pl.obsalix.androidtoolbox.traffic;

/**
 * Metody pomocnicze do budowania ruchu
 */
public class TrafficUtils {

    /**
     * Metoda zwraca user agent pasujący do formatu używanego przez Gemius.
     *
     * Dopisuje informację EmbeddedBrowser na końcu.
     *
     * @param name                  nazwa aplikacji
     * @param appVersion            wersja aplikacji
     * @param systemUserAgent       user agent pochodzący ze środowiska
     */
    public static String buildGemiusUserAgent(String name, String appVersion, String systemUserAgent) {
        // A null agent becomes the text "null", which has no parenthesis and is therefore kept
        // whole.
        if(systemUserAgent == null) {
            systemUserAgent = "null";
        }
        // Drops everything before the first '(': name App, version 1.0 and "Dalvik/2.1.0 (Linux;
        // U)" give "App/1.0 (Linux; U) EmbeddedBrowser".
        int extrasStart = systemUserAgent.indexOf("(");
        if(extrasStart < 0) {
            extrasStart = 0;
        }
        return name + "/" + appVersion + " " + systemUserAgent.substring(extrasStart) + " EmbeddedBrowser";
    }
}
