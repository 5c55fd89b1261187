package com.zentera.brirotro.index.bean

/**
 * A cell of the "multiPicsTextBelow" template: a picture with its title under it.
 */
class GridProductBean(
        val title: String = "",
        val pic: String = ""
) : HomeTemplateBean()
