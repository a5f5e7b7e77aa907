/*
 * Carries a group of picture paths and their labels between screens as a Parcelable, so it can
 * travel in an Intent or Bundle. writeToParcel and createFromParcel must handle the fields in the
 * same order, and a change to one needs the same change to the other.
 */
package com.media.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A set of captured or picked pictures passed between the camera, album and preview screens:
 * paths, type label, record name, card type, a state flag (callers pass 0) and the capture time.
 */
class Photo(
    var photos: MutableList<String>? = null,
    var type: String = "",
    var name: String = "",
    var cardType: String = "",
    var state: Int = 0,
    var time: Long = 0
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order is the parcel format: the list, three strings, the int, then the long.
        dest.writeStringList(photos)
        dest.writeString(type)
        dest.writeString(name)
        dest.writeString(cardType)
        dest.writeInt(state)
        dest.writeLong(time)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Photo> {
            // Null strings read back as empty strings, while a null photo list reads back as null.
            override fun createFromParcel(p: Parcel) = Photo(
                p.createStringArrayList(), p.readString().orEmpty(), p.readString().orEmpty(),
                p.readString().orEmpty(), p.readInt(), p.readLong()
            )

            override fun newArray(size: Int) = arrayOfNulls<Photo>(size)
        }
    }
}
