package player;

/**
 * The holder the hybrid page's presenter creates once and hands to its record and video handlers,
 * which keep it.
 */
public class PlayerHost {
}
