/*
 * Plain data holder whose four string fields start empty, not null.
 */
package app.dictionary;

public class SentenceEntry {
    public String example = "";
    public String meaning = "";
    public String phonetic = "";
    public String word = "";
}
