/*
 * Holds an app-wide mutable frame rate, starting at 60.
 */
package app.radio;

public class RadioConfig {
    public static int frameRate = 60;
}
