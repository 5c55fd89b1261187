/*
 * Models a three-level address tree in which each province lists its cities and each city lists
 * its counties by name.
 */
package com.zentera.brirotro.order.bean

import java.util.ArrayList

/**
 * 三级地址
 */
data class ProvinceBean (
    var name: String,
    var subregions: ArrayList<CityBean>)
{
    data class CityBean (
        var name: String,
        var subregions: ArrayList<CountyBean>)
    {
        data class CountyBean (var name:String)
    }
}
