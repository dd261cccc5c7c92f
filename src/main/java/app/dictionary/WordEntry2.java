package app.dictionary;

/**
 * One phrase of the phrase table. Strings start as empty strings and ints as zero, not null.
 * example holds the phrase's audio asset path; type 1 marks a dictionary suggestion.
 */
public class WordEntry2 {
    public int id = 0;
    public String text = "";
    public String meaning = "";
    public String example = "";
    public int favorite = 0;
    public String tag = "";
    public int type = 0;

    @Override // java.lang.Object
    public String toString() {
        return text;
    }
}
