/*
 * A parcelable record of an item id, a title and a flag marking MCQ entries. This lets lists of
 * these items be passed between Android components through intents or bundles.
 */
package com.ralbevel.letterwritingformatinenglish

import android.os.Parcel
import android.os.Parcelable

data class NotesMcq(var id: Int = 0, var title: String = "", var isMCQType: Boolean = false) :
    Parcelable {
    /**
     * Fields are read in the same order writeToParcel writes them: int, then string, then byte. A
     * null string is turned into the text "null" by the template.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        "${parcel.readString()}",
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        // The flag is stored as one byte, 1 for true and 0 for false; reading treats any nonzero
        // byte as true.
        parcel.writeByte(if (isMCQType) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotesMcq> {
        override fun createFromParcel(parcel: Parcel): NotesMcq {
            return NotesMcq(parcel)
        }

        override fun newArray(size: Int): Array<NotesMcq?> {
            return arrayOfNulls(size)
        }
    }
}
