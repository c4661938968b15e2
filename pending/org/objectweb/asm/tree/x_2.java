/*
 * Holds start, end and handler labels, a type string, and two lists of y_2 entries. Method a first
 * replays the labels and type through B on the visitor, then visits each entry through A, passing
 * true for list e and false for list f. Method b rewrites the e field of every entry in both lists
 * from one block index.
 */
package org.objectweb.asm.tree;

import java.util.List;

public class x_2 {
    public n_2 a;
    public n_2 b;
    public n_2 c;
    public String d;

    public List<y_2> e;

    public List<y_2> f;

    public x_2(final n_2 start, final n_2 end, final n_2 handler, final String type) {
        this.a = start;
        this.b = end;
        this.c = handler;
        this.d = type;
    }

    public void a(qh.q mv) {
        // The handler may be null and is passed on as null; start and end are dereferenced and
        // must be set.
        mv.B(a.k(), b.k(), c == null ? null : c.k(), d);
        // A null list counts as empty, so neither loop runs for it.
        int n = e == null ? 0 : e.size();
        for (int i = 0; i < n; ++i) {
            y_2 ta = e.get(i);
            // Each entry is visited with its own e, f and c fields, and the visitor that A returns
            // is handed back to the entry's f method.
            ta.f(mv.A(ta.e, ta.f, ta.c, true));
        }
        n = f == null ? 0 : f.size();
        for (int i = 0; i < n; ++i) {
            y_2 ta = f.get(i);
            ta.f(mv.A(ta.e, ta.f, ta.c, false));
        }
    }

    public void b(int typeRef) {
        // sort 0x42 with the block index shifted into bits 8 and up
        typeRef = 0x42000000 | (typeRef << 8);
        List<y_2> tas = e;
        if ((tas != null)) {
            for (y_2 ta : tas)
                ta.e = typeRef;
        }
        tas = f;
        if ((tas != null)) {
            for (y_2 ta : tas)
                ta.e = typeRef;
        }
    }
}
