/*
 * Combines an int count, a ParcelableItem and an ItemParcel payload into one parcelable value.
 * Equality and hash cover all three, and the nested objects are compared through their own equals.
 * writeToParcel writes the count as field 1 with dest.writeInt and the two objects as fields 2 and
 * 3, passing the caller's flags on.
 */
package parcel.data;

import A4.u0_2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class NestedParcel extends Y2.AbstractParcelable {

    public static final Parcelable.Creator<NestedParcel> CREATOR = new ParcelCreator(20);

    public int count;
    public ParcelableItem item;
    public ItemParcel payload;

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NestedParcel)) return false;
        NestedParcel that = (NestedParcel) other;

        return com.google.android.gms.common.internal.Objects.equal(this.count, that.count)
                && com.google.android.gms.common.internal.Objects.equal(this.item, that.item)
                && com.google.android.gms.common.internal.Objects.equal(this.payload, that.payload);
    }

    @Override
    public final int hashCode() {
        // The count is boxed to Integer here; the two objects add their own hashCode, or 0 when
        // null.
        return Arrays.hashCode(new Object[] { this.count, this.item, this.payload });
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int groupStart = u0_2.I(20293, dest);

        u0_2.K(dest, 1, 4);
        dest.writeInt(this.count);

        u0_2.C(dest, 2, this.item, flags, false);
        u0_2.C(dest, 3, this.payload, flags, false);

        u0_2.J(groupStart, dest);
    }
}
