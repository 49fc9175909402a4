/*
 * Keeps a focus state k for one node, starting at Inactive, and acts on it in M() and s(). M()
 * calls the focus owner's m(true) for Active or Captured; otherwise it runs c0(), and ActiveParent
 * is also reset to Inactive. s() runs b0(), which gets X() through lambda $a and may call m(true),
 * then calls a1.d_2.b if k changed. X() and c0() walk nodes the same way: first along H() links
 * from a().H(), then from p() of each chain reached through j0().
 */
package androidx.compose.ui.focus;

import a1.o_2;
import a1.p_2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import o1.a1_2;
import o1.d0_2;
import o1.p0_2;
import o1.t0_2;
import o1.x0_2;
import o1.z0_2;

public final class FocusTargetModifierNode extends x0.g_2.c_2 implements z0_2, n1.h_2 {
    public p_2 k;

    /**
     * Singleton element whose a() builds a fresh node; it has no per-instance fields, so c() has
     * nothing to copy onto an existing node.
     */
    public static final class FocusTargetModifierElement extends p0_2<FocusTargetModifierNode> {
        public static final FocusTargetModifierElement c = new FocusTargetModifierElement();

        @Override
        public boolean equals(Object other) {
            return other == this;
        }

        @Override
        public int hashCode() {
            // A constant hash agrees with identity equals, because the private constructor allows
            // c as the only instance.
            return 1739042953;
        }

        private FocusTargetModifierElement() {
        }

        @Override
        public FocusTargetModifierNode a() {
            return new FocusTargetModifierNode();
        }

        @Override
        public FocusTargetModifierNode c(FocusTargetModifierNode focusTargetModifierNode) {
            return focusTargetModifierNode;
        }
    }

    public FocusTargetModifierNode() {
        this.k = p_2.Inactive;
    }

    // Collects properties from the nodes of the enclosing layout nodes, stopping at the first node of kind 1024.
    public final e_2 X() {
        f_2 properties = new f_2();
        int mask = x0_2.a(2048) | x0_2.a(1024);
        // Precondition: a().J() must be true, or IllegalStateException is thrown before any
        // walking.
        if (!a().J()) {
            throw new IllegalStateException("Check failed.".toString());
        }
        x0.g_2.c_2 node = a().H();
        d0_2 layoutNode = o1.i_2.h(this);
        while (layoutNode != null) {
            // Layout nodes whose g0().l().B() shares no bit with mask are skipped without visiting
            // their nodes.
            if ((layoutNode.g0().l().B() & mask) != 0) {
                for (; node != null; node = node.H()) {
                    if ((node.F() & mask) != 0) {
                        if ((x0_2.a(1024) & node.F()) != 0) {
                            return properties;
                        }
                        // A node that matches only the 2048 bit must be an a1.j_2, which writes
                        // into properties through y(); any other type throws.
                        if (!(node instanceof a1.j_2)) {
                            throw new IllegalStateException("Check failed.".toString());
                        }
                        ((a1.j_2) node).y(properties);
                    }
                }
            }
            layoutNode = layoutNode.j0();
            if (layoutNode != null) {
                t0_2 chain = layoutNode.g0();
                if (chain != null) {
                    node = chain.p();
                    continue;
                }
            }
            node = null;
        }
        return properties;
    }

    public final m1.c_2 Y() {
        return b(m1.d_2.a());
    }

    public final o_2 Z() {
        return this.k;
    }

    public final p_2 a0() {
        return this.k;
    }

    @Override
    public void M() {
        o_2 state = Z();
        // Only Active and Captured go to the owner; a state outside the four tested here leaves
        // the node unchanged.
        if (state == p_2.Active || state == p_2.Captured) {
            o1.i_2.i(this).getFocusOwner().m(true);
        } else if (state == p_2.ActiveParent) {
            c0();
            this.k = p_2.Inactive;
        } else if (state == p_2.Inactive) {
            c0();
        }
    }

    public final void b0() {
        o_2 state = Z();
        if (state == p_2.Active || state == p_2.Captured) {
            // The lambda stores X()'s result in ref.element, which is read back once a1_2.a
            // returns.
            Ref.ObjectRef<e_2> ref = new Ref.ObjectRef<>();
            a1_2.a(this, new FocusTargetModifierNode$a(ref, this));
            e_2 properties = ref.element;
            // When h() on the gathered properties is false, the owner's m(true) is called, as M()
            // does for these states.
            if (!properties.h()) {
                o1.i_2.i(this).getFocusOwner().m(true);
            }
        } else if (state != p_2.ActiveParent) {
            p_2 active = p_2.Active;
        }
    }

    // Schedules a focus event for the matching nodes of the enclosing layout nodes that are not of kind 1024.
    public final void c0() {
        int mask = x0_2.a(4096) | x0_2.a(1024);
        if (!a().J()) {
            throw new IllegalStateException("Check failed.".toString());
        }
        x0.g_2.c_2 node = a().H();
        d0_2 layoutNode = o1.i_2.h(this);
        while (layoutNode != null) {
            if ((layoutNode.g0().l().B() & mask) != 0) {
                for (; node != null; node = node.H()) {
                    // Unlike X(), reaching a 1024 node does not end the walk; such nodes are only
                    // passed over, and every other match must be an a1.c_2.
                    if ((node.F() & mask) != 0 && (x0_2.a(1024) & node.F()) == 0) {
                        if (!(node instanceof a1.c_2)) {
                            throw new IllegalStateException("Check failed.".toString());
                        }
                        o1.i_2.i(this).getFocusOwner().l((a1.c_2) node);
                    }
                }
            }
            layoutNode = layoutNode.j0();
            if (layoutNode != null) {
                t0_2 chain = layoutNode.g0();
                if (chain != null) {
                    node = chain.p();
                    continue;
                }
            }
            node = null;
        }
    }

    public final void d0(p_2 k) {
        // Sets k directly, and unlike s(), no a1.d_2.b call follows a change.
        this.k = k;
    }

    @Override
    public void s() {
        o_2 state = Z();
        b0();
        // k is read before b0() runs, so a1.d_2.b is called only when b0() leaves a different
        // state behind.
        if (!Intrinsics.areEqual(state, Z())) {
            a1.d_2.b(this);
        }
    }
}
