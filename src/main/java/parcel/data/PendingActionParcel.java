/*
 * Holds two ActionParcel entries, a title, a text and a PendingIntent as one parcelable value.
 * Equality and hash cover all five fields in declaration order. Objects.equal treats two nulls as
 * equal, and for the PendingIntent it relies on PendingIntent.equals, which matches intents
 * standing for the same operation. writeToParcel writes the fields as numbers 1 to 5 between
 * u0_2.I and u0_2.J.
 */
package parcel.data;

import A4.u0_2;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class PendingActionParcel extends Y2.AbstractParcelable {

    public static final Parcelable.Creator<PendingActionParcel> CREATOR = new ParcelCreator(28);

    public ActionParcel primary;
    public String title;
    public String text;
    public ActionParcel secondary;
    public PendingIntent intent;

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PendingActionParcel)) return false;
        PendingActionParcel that = (PendingActionParcel) other;

        return com.google.android.gms.common.internal.Objects.equal(this.primary, that.primary)
                && com.google.android.gms.common.internal.Objects.equal(this.title, that.title)
                && com.google.android.gms.common.internal.Objects.equal(this.text, that.text)
                && com.google.android.gms.common.internal.Objects.equal(this.secondary, that.secondary)
                && com.google.android.gms.common.internal.Objects.equal(this.intent, that.intent);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[] { this.primary, this.title, this.text, this.secondary, this.intent });
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int groupStart = u0_2.I(20293, dest);

        // Field numbers follow declaration order, so primary is 1 and the PendingIntent is 5;
        // changing a number changes what is written.
        u0_2.C(dest, 1, this.primary, flags, false);
        u0_2.D(dest, 2, this.title, false);
        u0_2.D(dest, 3, this.text, false);
        u0_2.C(dest, 4, this.secondary, flags, false);
        u0_2.C(dest, 5, this.intent, flags, false);

        u0_2.J(groupStart, dest);
    }
}
