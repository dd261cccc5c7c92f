package text;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Brings a search query to the form the phrase columns are matched in: lower case, Vietnamese
 * accents and đ removed, white space collapsed and trimmed; punctuation stays.
 */
public class TextNormalizer {
    public static String normalize(String str) {
        String lower = str.toLowerCase(Locale.ROOT).replace('đ', 'd');
        String unsigned = Normalizer.normalize(lower, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return unsigned.replaceAll("\\s+", " ").trim();
    }
}
