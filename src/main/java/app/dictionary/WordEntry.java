/*
 * Extends BaseEntry with icon, packageName and text, starting at zero or empty.
 */
package app.dictionary;

public class WordEntry extends BaseEntry {
    public int icon = 0;
    public String packageName = "";
    public String text = "";
}
