package codec;

/**
 * Reads the text the dictionary files and the download keys keep hidden. Nothing is decoded here:
 * each method returns what it is given.
 */
public class TextCodec {
    public static String decodeText(String text) {
        return text;
    }

    public static String decodeUrl(String text) {
        return text;
    }
}
