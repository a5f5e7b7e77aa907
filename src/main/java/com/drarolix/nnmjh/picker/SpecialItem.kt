/*
 * Makes a tax deduction parcelable so that it can travel in Intents.
 */
package com.drarolix.nnmjh.picker

import android.os.Parcel
import android.os.Parcelable

/** A special deduction of the tax calculator: name, monthly amount and whether it is ticked. */
class SpecialItem(val name: String, val price: Int, var isSelected: Boolean) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel.
        dest.writeString(name)
        dest.writeInt(price)
        // The boolean is written as 1 or 0.
        dest.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SpecialItem> {
            // A null name is read back as empty text, and any non-zero int is read back as ticked.
            override fun createFromParcel(p: Parcel) = SpecialItem(p.readString().orEmpty(), p.readInt(), p.readInt() != 0)
            override fun newArray(size: Int) = arrayOfNulls<SpecialItem>(size)
        }
    }
}
