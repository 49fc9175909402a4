/*
 * Pairs an int count with an array of TimedParcel items. Equality needs the same count and the
 * same items in the same order, with each item compared through TimedParcel.equals. Field 1 is the
 * count and field 2 the array, written between u0_2.I and u0_2.J.
 */
package parcel.data;

import A4.u0_2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ItemListParcel extends Y2.AbstractParcelable {

    public static final Parcelable.Creator<ItemListParcel> CREATOR = new ParcelCreator(25);

    /**
     * Stored separately from the array; nothing here keeps it equal to items.length.
     */
    public int count;
    public TimedParcel[] items;

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ItemListParcel)) return false;
        ItemListParcel that = (ItemListParcel) other;

        return com.google.android.gms.common.internal.Objects.equal(this.count, that.count)
                && java.util.Arrays.equals(this.items, that.items);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[] { this.count, java.util.Arrays.hashCode(this.items) });
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int groupStart = u0_2.I(20293, dest);

        u0_2.K(dest, 1, 4);
        dest.writeInt(this.count);

        // The item array is passed on together with the caller's flags.
        u0_2.G(dest, 2, this.items, flags);

        u0_2.J(groupStart, dest);
    }
}
