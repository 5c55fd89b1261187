/*
 * Holds one login step, an Int skip flag and a type string, and lets Android carry it through a
 * Parcel.
 */
package com.zentera.brirotro.login.bean

import android.os.Parcel
import android.os.Parcelable

data class  LoginStepBean(val canSkip: Int, val type: String):Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginStepBean> = object : Parcelable.Creator<LoginStepBean> {
            override fun createFromParcel(source: Parcel): LoginStepBean {
                // Reads the Int before the String, the same order writeToParcel writes them, so a
                // change to either side must be mirrored in the other.
                return LoginStepBean(source.readInt(), source.readString())
            }

            override fun newArray(size: Int): Array<LoginStepBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(canSkip)
        dest.writeString(type)
    }
}
