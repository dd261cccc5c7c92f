package w6;

/**
 * A row of the grammar database's word_child table: one part of a word entry.
 */
public class WordChild {
    public int id;
    public String name;
    public String content;
    public String nameEn;
}
