package com.zentera.brirotro.product.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One option of a filter group. Two options are equal when code and title match, so the same
 * option listed in filterOptions and in specialFilterOptions counts as one.
 */
@Parcelize
class FilterTagBean(val optionCode: String, val optionTitle: String, var selected: Boolean = false) : Parcelable {

    override fun equals(other: Any?) = other is FilterTagBean && other.optionCode == optionCode && other.optionTitle == optionTitle

    override fun hashCode() = optionCode.hashCode() * 31 + optionTitle.hashCode()
}
