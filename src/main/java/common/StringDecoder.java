package common;

/**
 * Reads the text the translation client keeps hidden. Nothing is decoded here: it returns what it
 * is given.
 */
public class StringDecoder {
    public static String decode(String text) {
        return text;
    }
}
