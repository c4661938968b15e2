/*
 * A process-wide mutable int that is 0 until set. Readers get whatever was written last.
 */
package player;

/**
 * Height in pixels of the system navigation bar under the radio screen, set by the FM player view.
 */
public class BottomBarConfig {
    public static int height;
}
