/*
 * Holds one entry from the version list: a title, a URL, versions marked bad, and two version
 * thresholds. The constructor also derives an id from the URL's "id=" query value.
 * findThisApplicationInfo uses that id to pick the entry that matches the running package.
 */
package pl.obsalix.androidtoolbox.versionchecker;

import android.content.Context;

import java.util.List;

/**
 * Klasa zgromadzająca informacje o aplikacji, które powinny pomóc zaktualizować aplikację.
 * Zawiera nazwę, adres strony, lista złych wersji, poprzednią zła wersję, oraz zalecaną wersję do zaktualizowania.
 */
class Info {

    private static final String ID_PARAM = "id=";

    private String title;
    private String url;
    private List<Version> badVersion;
    private Version badVersionBefore;
    private Version updateVersionBefore;
    /**
     * Remains null when the URL is null or has no "id=".
     */
    private String id;

    Info(String title, String url, List<Version> badVersion, Version badVersionBefore, Version updateVersionBefore) {
        if (title != null) {
            this.title = title.trim();
        }
        if (url != null) {
            this.url = url.trim();
        }
        this.badVersion = badVersion;
        this.badVersionBefore = badVersionBefore;
        this.updateVersionBefore = updateVersionBefore;
        
        if (url != null) {
            // Searches the URL before it is trimmed. For "x?id=a.b&hl=pl" the value runs from just
            // after "id=" up to '&', which gives "a.b". Without a '&', it runs to the end of the
            // string.
            int idIndex = url.indexOf(ID_PARAM);
            if (idIndex >= 0) {
                int end = url.indexOf('&', idIndex + ID_PARAM.length());
                if(end < 0) {
                    end = url.length();
                }
                id = url.substring(idIndex + ID_PARAM.length(), end).trim();
            }
        }
    }

    protected String getTitle() {
        return title;
    }

    protected String getUrl() {
        return url;
    }

    protected List<Version> getBadVersion() {
        return badVersion;
    }

    protected Version getBadVersionBefore() {
        return badVersionBefore;
    }

    protected Version getUpdateVersionBefore() {
        return updateVersionBefore;
    }

    protected String getId() {
        return id;
    }

    /**
     * Returns the first entry whose id equals this package name, or null if no entry matches.
     * Entries without an id never match.
     */
    protected static Info findThisApplicationInfo(Context context, List<Info> infoList) {
        String packageName = context.getApplicationContext().getPackageName();
        for (Info info : infoList) {
            if (packageName.equals(info.getId())) {
                return info;
            }
        }
        return null;
    }
}
