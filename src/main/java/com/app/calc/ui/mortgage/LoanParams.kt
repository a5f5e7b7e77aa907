/*
 * Carries one mortgage request between screens as six unnamed Parcel strings, so writeToParcel and
 * createFromParcel must keep the same field order.
 */
package com.app.calc.ui.mortgage

import android.os.Parcel
import android.os.Parcelable

/**
 * One mortgage request: repayment method, commercial and fund amounts (万) and rates (%), years.
 * A tab leaves the loan kind it does not use null.
 */
class LoanParams(
    val loanType: String,
    val businessAmount: String? = null,
    val businessRate: String? = null,
    val fundAmount: String? = null,
    val fundRate: String? = null,
    val years: String
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        listOf(loanType, businessAmount, businessRate, fundAmount, fundRate, years).forEach(dest::writeString)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LoanParams> {
            // Nullable fields come back as null; loanType and years fall back to empty text when a
            // null is read.
            override fun createFromParcel(p: Parcel) = LoanParams(
                p.readString().orEmpty(), p.readString(), p.readString(), p.readString(), p.readString(), p.readString().orEmpty()
            )

            override fun newArray(size: Int) = arrayOfNulls<LoanParams>(size)
        }
    }
}
