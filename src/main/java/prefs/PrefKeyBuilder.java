package prefs;

/**
 * Starts a preference key from a prefix and a name; callers append the rest.
 */
public class PrefKeyBuilder {
    public static StringBuilder build(String prefix, String name) {
        return new StringBuilder(prefix).append(name);
    }
}
