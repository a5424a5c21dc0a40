/*
 * Text helpers that map Polish diacritics to plain ASCII letters one character at a time, and
 * strip characters in the Unicode category Other.
 */
package pl.obsalix.androidtoolbox.string;

public class StringUtils {

    public static String normalizePolish(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(normalizePolishChar(c));
        }
        return sb.toString();
    }

    public static char normalizePolishChar(char c) {
        // Only lowercase letters are mapped, so "Łódź" becomes "Łodz".
        if (c == 'ą') {
            return 'a';
        } else if (c == 'ć') {
            return 'c';
        } else if (c == 'ę') {
            return 'e';
        } else if (c == 'ł') {
            return 'l';
        } else if (c == 'ń') {
            return 'n';
        } else if (c == 'ó') {
            return 'o';
        } else if (c == 'ś') {
            return 's';
        } else if (c == 'ż' || c == 'ź') {
            return 'z';
        }
        return c;
    }

    public static String removeAllNoPrintableCharacters(String input) {
        // \p{C} covers control, format, private-use and unassigned characters, so tabs and
        // newlines are removed as well.
        return input.replaceAll("\\p{C}", "");
    }

}
