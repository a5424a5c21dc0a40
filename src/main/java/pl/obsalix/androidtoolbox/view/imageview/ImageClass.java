package pl.obsalix.androidtoolbox.view.imageview;

import android.net.Uri;

public class ImageClass {

    @SuppressWarnings("unused") // Enum are here for API uses
    public enum Format {
        JPG, PNG, WEBP,
    }

    /// Wartości równe jak na serwerze
    private static String ATTACHMENT_API_DOMAIN = "images.example";
    /**
     * Static initializers run in text order, so ATTACHMENT_API_DOMAIN must stay declared before
     * these patterns.
     */
    private static String API_URL_PATTERN_PROD = "https://" + ATTACHMENT_API_DOMAIN + "/%s-%s.%s";
    private static String API_URL_PATTERN_DEV = "https://" + ATTACHMENT_API_DOMAIN + ".staging.example/%s-%s.%s";
    /**
     * The attachment host stays named above, but where the setting (system property) "images.url"
     * is set, attachments are fetched from that base in both environments: the stand-in on this
     * machine.
     */
    private static final String IMAGES_URL_PROPERTY = "images.url";
    /**
     * A string of exactly this length is treated as a raw attachment id.
     */
    static final int ATTACHMENT_ID_LENGTH = 16;

    /// Klasyfikacja obrazków na serwerze
    public enum Type {
        STATIC_WIDTH, STATIC_HEIGHT,
    }

    /// Ile maksymalnie obrazek jest skalowany do góry w powiększeniu.
    private static float MAX_UP_IMAGE_SCALING = 1;

    private final String name;
    private final int dimen;

    private ImageClass(String name, int dimen) {
        this.name = name;
        this.dimen = dimen;
    }

    String getName() {
        return name;
    }

    int getDimen() {
        return dimen;
    }

    // Pierwszy element na liście powinien być najmniejszy, takie optymalne sortowanie
    // Dla Type.STATIC_WIDTH używane są dimen szerokości obrazka, dla STATIC_HEIGHT - wysokości
    private static ImageClass getBestImageClass(int dimen, Type type) {
        // Takes the first class whose dimen is strictly greater than the requested size, so the
        // tables must stay sorted ascending. With MAX_UP_IMAGE_SCALING at 1, a width of 100 skips
        // C104 (100, not greater) and gets C105 (120). A width of 1920 or more falls back to the
        // last entry.
        for (ImageClass imageClass : type == Type.STATIC_WIDTH ? STATIC_WIDTH_CLASS : STATIC_HEIGHT_CLASS) {
            if (imageClass.dimen * MAX_UP_IMAGE_SCALING > dimen){
                return imageClass;
            }
        }
        return type == Type.STATIC_WIDTH
            ? STATIC_WIDTH_CLASS[STATIC_WIDTH_CLASS.length - 1]
            : STATIC_HEIGHT_CLASS[STATIC_HEIGHT_CLASS.length - 1];
    }

    static String getRequestUrl(int dimen, Type type, String attachmentId, Format fmt, boolean dev) {
        // The result has the form id-class.ext. For example, id "abc", width 100 and JPG give
        // ".../abc-C105.jpg".
        String base = System.getProperty(IMAGES_URL_PROPERTY);
        return String.format(
            base != null ? base + "%s-%s.%s" : dev ? API_URL_PATTERN_DEV : API_URL_PATTERN_PROD,
            attachmentId, ImageClass.getBestImageClass(dimen, type).getName(), fmt.name().toLowerCase());
    }

    /**
     * @param url "{scheme}://{host}/{directory}/{attId}-C{iclass}{suffix}"
     */
    static String getRewriteUrl(int dimen, Type type, Format fmt, String url) {

        Uri uri = Uri.parse(url);

        ImageClass bestImageClass = getBestImageClass(dimen, type);

        // Keeps the last path segment up to and including the first '-' after it, then appends the
        // new class and extension. "{host}/abc-C103.png" with width 100 and JPG becomes
        // "{host}/abc-C105.jpg". The URL must be one that isObsalixAttachmentsUrl accepts, so that
        // a '-' follows the last '/'.
        int directoryEndIndex = url.lastIndexOf("/");
        int suffixIndex = url.indexOf("-", directoryEndIndex);

        return uri.getScheme() + "://" + uri.getAuthority()
            + url.substring(directoryEndIndex, suffixIndex + 1)
            + bestImageClass.getName() + "." + fmt.name().toLowerCase();
    }


    // host must start with ATTACHMENT_API_DOMAIN, path must end with attachmentId-C###*
    static boolean isObsalixAttachmentsUrl(Uri uri) {
        // The path must end in word characters, "-C", digits, then '.' or '-'. For example,
        // "/abc-C103.jpg" matches.
        return uri.getAuthority() != null
            && uri.getAuthority().startsWith(ATTACHMENT_API_DOMAIN)
            && uri.getPath().matches("/?.*/\\w+-C\\d+[.-].*");
    }

    // Posortować od najmniejszego do największego się szerokości
    private static final ImageClass[] STATIC_WIDTH_CLASS = {
        new ImageClass( "C103",	60),
        new ImageClass( "C120",	65),
        new ImageClass( "C100",	80),
        new ImageClass( "C109",	90),
        new ImageClass( "C104",	100),
        new ImageClass( "C105",	120),
        new ImageClass( "C118",	130),
        new ImageClass( "C101",	138),
        new ImageClass( "C106",	140),
        new ImageClass( "C111",	150),
        new ImageClass( "C115",	190),
        new ImageClass( "C112",	225),
        new ImageClass( "C108",	240),
        new ImageClass( "C119",	250),
        new ImageClass( "C113",	290),
        new ImageClass( "C102",	300),
        new ImageClass( "C110",	390),
        new ImageClass( "C107",	447),
        new ImageClass( "C114",	450),
        new ImageClass( "C121",	520),
        new ImageClass( "C116",	625),
        new ImageClass( "C122",	815),
        new ImageClass( "C117",	860),
        new ImageClass( "C123",	915),
        new ImageClass( "C125",	1280),
        new ImageClass( "C124",	1920),
    };

    /**
     * Sorted ascending by height, as getBestImageClass requires.
     */
    private static final ImageClass[] STATIC_HEIGHT_CLASS = {
        new ImageClass( "C208", 24),
        new ImageClass( "C202", 35),
        new ImageClass( "C200", 60),
        new ImageClass( "C201", 80),
        new ImageClass( "C206", 105),
        new ImageClass( "C207", 120),
        new ImageClass( "C203", 180),
        new ImageClass( "C204", 200),
        new ImageClass( "C205", 295),
        new ImageClass( "C209", 500),
        new ImageClass( "C210", 1024),
    };

}
