/*
 * Holds an opcode and a text string. Method a replays them through mv.D and then calls b. Method c
 * copies both without using the label map, j returns kind 3, and k changes the opcode in place.
 */
package org.objectweb.asm.tree;

import java.util.Map;

public class z_2 extends a_2 {

    public String g;

    public z_2(final int opcode, final String text) {
        super(opcode);
        this.g = text;
    }

    @Override
    public void a(final qh.q mv) {
        mv.D(a, g);
        b(mv);
    }

    @Override
    public a_2 c(final Map<n_2, n_2> labels) {
        return new z_2(a, g).f(this);
    }

    @Override
    public int j() {
        return 3;
    }

    public void k(final int opcode) {
        this.a = opcode;
    }
}
