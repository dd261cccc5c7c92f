package app.dictionary;

/**
 * Tag and name start as empty strings, not null.
 */
public class BaseEntry {
    public String tag = "";
    public String name = "";
}
