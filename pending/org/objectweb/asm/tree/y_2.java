/*
 * Extends b_2 with an int type reference e and a type path f. The three-argument constructor fixes
 * api 327680 and throws IllegalStateException when the object is a subclass, so subclasses must
 * call the four-argument form.
 */
package org.objectweb.asm.tree;

public class y_2 extends b_2 {

    public int e;

    public qh.t_2 f;

    public y_2(
            final int typeRef, final qh.t_2 typePath, final String descriptor) {
        this(327680, typeRef, typePath, descriptor);
        if (getClass() != y_2.class) {
            throw new IllegalStateException();
        }
    }

    public y_2(
            final int api, final int typeRef, final qh.t_2 typePath, final String descriptor) {
        super(api, descriptor);
        this.e = typeRef;
        this.f = typePath;
    }

}
