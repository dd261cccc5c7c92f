package app.dictionary;

/**
 * Source and target start as empty strings, not null.
 */
public class BaseEntry {
    public String source = "";
    public String target = "";
}
