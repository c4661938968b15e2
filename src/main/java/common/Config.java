/*
 * Connection settings for the speech engine, held in public static fields rather than constants,
 * so any caller can reassign them and later readers see the new value.
 */
package common;

/**
 * Where and how the speech engine reaches the evaluation server.
 */
public class Config {

    public static String baseUrl = "wss://speech.service.example";

    /** The app id the server knows the app by, sent in every frame's headers. */
    public static String appId = "";

    /** Milliseconds to wait for the websocket to connect. */
    public static int connectTimeout = 5000;

    /** Milliseconds to wait for the next frame to send before giving the connection up. */
    public static long queueTimeout = 10000;
}
