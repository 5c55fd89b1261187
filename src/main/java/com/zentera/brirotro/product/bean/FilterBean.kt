package com.zentera.brirotro.product.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A filter group: all its options, and the few shown as tags on the filter screen.
 */
@Parcelize
class FilterBean(
        val filterCode: String,
        val filterTitle: String,
        var filterOptions: ArrayList<FilterTagBean>,
        var specialFilterOptions: ArrayList<FilterTagBean>?
) : Parcelable
