/*
 * A process-wide mutable string that is null until assigned. Every reader sees the value written
 * last.
 */
package referer;

/**
 * The Referer the hybrid container sends with the page it loads.
 */
public class RefererHolder {

    public static String referer;
}
