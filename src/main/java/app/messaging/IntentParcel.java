/*
 * Safe-parcelable holder of one Intent, written as field 1 so that IntentCreator can read it back.
 */
package app.messaging;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class IntentParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IntentParcel> CREATOR = new IntentCreator();
    public Intent intent;

    public IntentParcel(Intent intent) {
        this.intent = intent;
    }

    @Override public final void writeToParcel(Parcel dest, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(dest);
        // With writeNull false, a null intent writes no field, and reading the parcel back yields
        // an IntentParcel whose intent is null.
        SafeParcelWriter.writeParcelable(dest, 1, intent, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }
}
