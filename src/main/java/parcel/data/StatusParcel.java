/*
 * Holds an int code, a message, a boolean flag and a token as a parcelable value. Unlike the other
 * classes in this package, its CREATOR comes from IndexedParcelCreator rather than ParcelCreator.
 * Equality and hash cover all four fields. writeToParcel writes them as fields 1 to 4, with the
 * code and the flag written through dest.writeInt.
 */
package parcel.data;

import A4.u0_2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class StatusParcel extends Y2.AbstractParcelable {

    public static final Parcelable.Creator<StatusParcel> CREATOR = new IndexedParcelCreator(0);

    public int code;
    public String message;
    public boolean flag;
    public String token;

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StatusParcel)) return false;
        StatusParcel that = (StatusParcel) other;

        return com.google.android.gms.common.internal.Objects.equal(this.code, that.code)
                && com.google.android.gms.common.internal.Objects.equal(this.message, that.message)
                && com.google.android.gms.common.internal.Objects.equal(this.flag, that.flag)
                && com.google.android.gms.common.internal.Objects.equal(this.token, that.token);
    }

    @Override
    public final int hashCode() {
        // For code 0, message null, flag false and token null the hash is ((31 * 31 + 0) * 31 +
        // 1237) * 31 + 0 = 961662.
        return Arrays.hashCode(new Object[] { this.code, this.message, this.flag, this.token });
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int groupStart = u0_2.I(20293, dest);

        u0_2.K(dest, 1, 4);
        dest.writeInt(this.code);

        u0_2.D(dest, 2, this.message, false);

        u0_2.K(dest, 3, 4);
        // The flag is written as int 1 for true and 0 for false.
        dest.writeInt(this.flag ? 1 : 0);

        u0_2.D(dest, 4, this.token, false);

        u0_2.J(groupStart, dest);
    }
}
