package helpers;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Brings text to the form searches and answer checks compare: lower case, Vietnamese accents and
 * đ removed, punctuation dropped, white space collapsed and trimmed.
 */
public class TextNormalizer {
    public static String normalize(String str) {
        String lower = str.toLowerCase(Locale.ROOT).replace('đ', 'd');
        String unsigned = Normalizer.normalize(lower, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return unsigned.replaceAll("[^\\p{L}\\p{N}\\s]", "").replaceAll("\\s+", " ").trim();
    }
}
