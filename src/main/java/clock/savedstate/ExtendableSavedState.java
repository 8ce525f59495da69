/*
 * Carries a view's saved state, plus a map of named Bundles, through a Parcel, on top of the
 * parent state chain that AbsSavedState keeps. writeToParcel writes the parent state first, then
 * the entry count, then every key, then every Bundle, all in the same index order. The private
 * parcel constructor reads them back in that order and pairs key i with Bundle i.
 */
package clock.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
    /**
     * Starts empty when built from a parent state. The field is final, so callers add entries to
     * this map rather than replace it.
     */
    public final SimpleArrayMap<String, Bundle> states;

    /**
     * The ClassLoaderCreator form forwards the framework's loader to the parent state; the
     * one-argument form passes null instead.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
            new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
                @Override
                public ExtendableSavedState createFromParcel(Parcel in) {
                    return new ExtendableSavedState(in, null);
                }

                @Override
                public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
                    return new ExtendableSavedState(in, loader);
                }

                @Override
                public ExtendableSavedState[] newArray(int size) {
                    return new ExtendableSavedState[size];
                }
            };

    private ExtendableSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // The count must be read first because writeToParcel writes it first. The arrays are sized
        // to it so that readStringArray and readTypedArray can fill them in place.
        int size = in.readInt();
        String[] keys = new String[size];
        in.readStringArray(keys);
        Bundle[] states = new Bundle[size];
        in.readTypedArray(states, Bundle.CREATOR);
        this.states = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            // Keys come from a map being written, so they are unique and each key gets exactly one
            // Bundle.
            this.states.put(keys[i], states[i]);
        }
    }

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        states = new SimpleArrayMap<>();
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + states
                + "}";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        int size = states.size();
        out.writeInt(size);
        String[] keys = new String[size];
        Bundle[] states = new Bundle[size];
        // Copies the map into two parallel arrays so that key i and Bundle i share an index, which
        // the reading constructor relies on.
        for (int i = 0; i < size; i++) {
            keys[i] = this.states.keyAt(i);
            states[i] = this.states.valueAt(i);
        }
        out.writeStringArray(keys);
        // Each Bundle is written with flag 0, whatever flags this method received.
        out.writeTypedArray(states, 0);
    }
}
