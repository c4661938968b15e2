/*
 * Holds one string with only a getter, so getRefText returns null until refText is filled from
 * outside.
 */
package model;

/**
 * The reference text a page gives for a text-mode evaluation, as {"refText": ...}.
 */
public class ReferenceText {
    private String refText;

    public String getRefText() {
        return refText;
    }
}
