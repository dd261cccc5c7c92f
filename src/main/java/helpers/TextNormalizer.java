package helpers;

/**
 * Brings an answer to the form answer checks compare: the search form of text.TextNormalizer with
 * punctuation and white space dropped, so answers compare by their letters and digits in order.
 */
public class TextNormalizer {
    public static String normalize(String str) {
        return text.TextNormalizer.normalize(str).replaceAll("[^\\p{L}\\p{N}]", "");
    }
}
