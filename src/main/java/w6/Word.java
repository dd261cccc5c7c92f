package w6;

/**
 * A row of the grammar database's word table: a top-level entry of its tab.
 */
public class Word {
    public int id;
    public String name;
    public String content;

    /**
     * The tab's list shows the entry's name.
     */
    @Override
    public String toString() {
        return name;
    }
}
