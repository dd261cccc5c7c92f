package app.util;

/**
 * Pass-through: the stored text is returned as it is given.
 */
public class TextDecoder {
    public static String decode(String str) {
        return str;
    }
}
