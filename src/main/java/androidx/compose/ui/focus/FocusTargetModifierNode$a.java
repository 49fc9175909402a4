/*
 * Zero-argument lambda that FocusTargetModifierNode.b0() hands to a1_2.a: when invoked, it calls
 * X() on the captured node and stores the result in the shared Ref, which b0() reads back
 * afterwards.
 */
package androidx.compose.ui.focus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class FocusTargetModifierNode$a extends Lambda implements Function0 {
    public final Ref.ObjectRef<e_2> val$c;
    public final FocusTargetModifierNode val$d;

    public FocusTargetModifierNode$a(Ref.ObjectRef<e_2> objectRef, FocusTargetModifierNode focusTargetModifierNode) {
        super(0);
        this.val$c = objectRef;
        this.val$d = focusTargetModifierNode;
    }

    public final void b() {
        this.val$c.element = this.val$d.X();
    }

    @Override
    public Object invoke() {
        b();
        return Unit.INSTANCE;
    }
}
