/*
 * Stores a min and a max, a default label and a list of labels, under the fixed opcode 170 passed
 * to a_2. Method a converts each label with k and hands min, max, the converted default and the
 * array to z on the visitor, then calls b. Method c builds a new copy whose labels are mapped
 * through the given map by d and e, then applies f with this node. Method j reports kind 11.
 */
package org.objectweb.asm.tree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class w_2 extends a_2 {

    public int g;
    public int h;

    public n_2 i;
    public List<n_2> j;

    public w_2(final int min, final int max,
               final n_2 dflt, n_2... labels) {
        super(170);
        this.g = min;
        this.h = max;
        this.i = dflt;
        this.j = new ArrayList<>();
        // A null varargs array leaves the list empty instead of failing.
        if ((labels != null))
            this.j.addAll(Arrays.asList(labels));
    }

    @Override
    public void a(final qh.q mv) {
        int size = j.size();
        qh.p_2[] values = new qh.p_2[size];
        for (int index = 0; index < size; ++index) {
            values[index] = j.get(index).k();
        }
        mv.z(g, h,
                this.i.k(), values);

        b(mv);
    }

    @Override
    public a_2 c(final Map<n_2, n_2> labels) {
        return new w_2(g,
                h,
                d(i, labels),
                e(j, labels))
                .f(this);
    }

    @Override
    public int j() {
        return 11;
    }
}
