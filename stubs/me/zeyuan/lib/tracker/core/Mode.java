package me.zeyuan.lib.tracker.core;

/**
 * Stand-in for the tracking mode of me.zeyuan.lib's tracker (not served): only the constant the
 * code names.
 */
public enum Mode {
    Debug
}
