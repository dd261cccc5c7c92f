package app.dictionary;

/**
 * One phrase of the phrase table. Strings start as empty strings and ints as zero, not null.
 * audioPath is the phrase's audio asset; type 1 marks a dictionary suggestion.
 */
public class Phrase {
    public int id = 0;
    public String text = "";
    public String meaning = "";
    public String audioPath = "";
    public int favorite = 0;
    public String tag = "";
    public int type = 0;

    @Override
    public String toString() {
        return text;
    }
}
