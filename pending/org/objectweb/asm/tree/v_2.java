/*
 * Holds a string and an int and replays both through mv.x.
 */
package org.objectweb.asm.tree;

public class v_2 {

    public String a;
    public int b;

    public v_2(String str, int i) {
        a = str;
        b = i;
    }


    public void a(qh.q mv) {
        mv.x(a, b);
    }
}
