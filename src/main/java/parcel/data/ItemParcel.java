/*
 * Groups a nested CountParcel with two strings, name and label, as one parcelable value. Equality
 * and hash cover all three fields, and Objects.equal lets any of them be null. writeToParcel
 * writes them as fields 1 to 3 in declaration order, between u0_2.I and u0_2.J.
 */
package parcel.data;

import A4.u0_2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ItemParcel extends Y2.AbstractParcelable {

    public static final Parcelable.Creator<ItemParcel> CREATOR = new ParcelCreator(21);

    public CountParcel nested;
    public String name;
    public String label;

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ItemParcel)) return false;
        ItemParcel that = (ItemParcel) other;

        return com.google.android.gms.common.internal.Objects.equal(this.nested, that.nested)
                && com.google.android.gms.common.internal.Objects.equal(this.name, that.name)
                && com.google.android.gms.common.internal.Objects.equal(this.label, that.label);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[] { this.nested, this.name, this.label });
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int groupStart = u0_2.I(20293, dest);

        // The nested parcel is the only field handed the caller's flags.
        u0_2.C(dest, 1, this.nested, flags, false);
        u0_2.D(dest, 2, this.name, false);
        u0_2.D(dest, 3, this.label, false);

        u0_2.J(groupStart, dest);
    }
}
