package app.dictionary;

/**
 * Fields start as zero and empty strings, not null.
 */
public class WordEntry extends BaseEntry {
    public int flag = 0;
    public String note = "";
    public String text = "";
}
