package pl.obsalix.androidtoolbox.versionchecker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import timber.log.Timber;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wersja ma trzy stopnie swobody określającą jego wartość.
 * Wartości te porównujemy między sobą.
 *
 */
class Version {
    private int major;
    private int minor;
    private int revision;

    /**
     * Falls back to 0.0.0 unless the text is one to three dot-separated number groups. matches()
     * needs the whole string, so "1.2.3-beta" or " 1.2" give 0.0.0. Null throws
     * NullPointerException, and a group too large for int makes parseInt throw
     * NumberFormatException.
     */
    Version(String versionNumber) {
        major = 0;
        minor = 0;
        revision = 0;
        Pattern majorMinorRevisionPattern = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)");
        Pattern minorRevisionPattern = Pattern.compile("(\\d+)\\.(\\d+)");
        Pattern majorRevisionPattern = Pattern.compile("(\\d+)");
        Matcher majorMinorRevisionMatcher = majorMinorRevisionPattern.matcher(versionNumber);
        Matcher minorRevisionMatcher = minorRevisionPattern.matcher(versionNumber);
        Matcher majorRevisionMatcher = majorRevisionPattern.matcher(versionNumber);

        if (majorMinorRevisionMatcher.matches()) {
            major = Integer.parseInt(majorMinorRevisionMatcher.group(1));
            minor = Integer.parseInt(majorMinorRevisionMatcher.group(2));
            revision = Integer.parseInt(majorMinorRevisionMatcher.group(3));
        } else if (minorRevisionMatcher.matches()) {
            // Two groups are read as major and minor, with revision left at 0, so "1.2" compares
            // equal to "1.2.0".
            major = Integer.parseInt(minorRevisionMatcher.group(1));
            minor = Integer.parseInt(minorRevisionMatcher.group(2));
        } else if (majorRevisionMatcher.matches()) {
            major = Integer.parseInt(majorRevisionMatcher.group(1));
        }
    }

    Version(int major, int minor, int revision) {
        // Negative parts are stored as absolute values: (-1, 2, -3) becomes 1.2.3.
        this.major = Math.abs(major);
        this.minor = Math.abs(minor);
        this.revision = Math.abs(revision);
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getRevision() {
        return revision;
    }

    public String getString() {
        return Integer.toString(major) + "." + Integer.toString(minor) + "." + Integer.toString(revision);
    }

    /**
     * Porównaj:</br>
     * 1.0.2 jest starszy od 2.0.1</br>
     * 2.0.0 jest starszy od 2.1.0</br>
     * 2.1.0 jest starszy od 2.1.1</br>
     *
     * @param in wersja do porównania
     * @return <code>true</code> jeśli wersja wejściowa ma wyższą wartość
     */
    public boolean isOlderThan(Version in) {
        // Lexicographic order: a lower major wins; otherwise a lower minor with major not higher;
        // otherwise a lower revision with neither of the others higher. 1.9.9 is older than 2.0.0,
        // and 2.0.5 is older than 2.1.0.
        return ((major < in.major)
                || (minor < in.minor && major <= in.major)
                || (isOlderThanRevision(in)));
    }

    private boolean isOlderThanRevision(Version in) {
        return ((revision < in.revision && minor <= in.minor && major <= in.major));
    }

    /**
     * Porównaj:</br>
     * 2.0.1 jest nowszy niż 1.0.2</br>
     * 2.1.0 jest nowszy niż 2.0.0</br>
     * 2.1.1 jest nowszy niż 2.1.0</br>
     *
     * @param in wersja do porównania
     * @return <code>true</code> jeśli wersja wejściowa ma niższą wartość
     */
    public boolean isNewerThan(Version in) {
        return ((major > in.major)
                || (minor > in.minor && major >= in.major)
                || (isNewerThanRevision(in)));
    }

    private boolean isNewerThanRevision(Version in) {
        return ((revision > in.revision && minor >= in.minor && major >= in.major));
    }

    /**
     * Porównuje wersję.</br>
     * -1: ta wersja jest starsza</br>
     * 0: wersje są równe</br>
     * 1: ta wersja jest nowsza</br>
     *
     * @param in wersja do porównania
     * @return wynik porównania
     */
    public int compare(Version in) {
        // When both tests are false, all three parts are equal, so 0 agrees with isTheSame.
        if (isOlderThan(in)) {
            return -1;
        }
        if (isNewerThan(in)) {
            return 1;
        }
        return 0;
    }

    /**
     * Czy ta wersja i druga wersja są takie same.</br>
     *
     * @param in wersja do porównania
     * @return <code>true</code> jeśli wersje są identyczne (tzn. ma takie same wartości stopni swobód)
     */
    public boolean isTheSame(Version in) {
        return (major == in.major && minor == in.minor && revision == in.revision);
    }

    /**
     * Zwraca aktualnie działającą wersję.
     *
     * @return aktualna wersja
     */
    public static Version getThisApplicationVersion(Context context) {
        PackageInfo pInfo = null;
        try {
            // Returns null only when the app's own package cannot be found.
            pInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            return new Version(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e);
        }
        return null;
    }
}
