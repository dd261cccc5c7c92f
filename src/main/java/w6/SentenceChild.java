package w6;

/**
 * A row of the grammar database's sentence_child table: one part of a sentence entry.
 */
public class SentenceChild {
    public int id;
    public String name;
    public String content;
    public String nameEn;
}
