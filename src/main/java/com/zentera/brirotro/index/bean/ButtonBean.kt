/*
 * Wrapper whose one nullable field holds the lower-right home button config.
 */
package com.zentera.brirotro.index.bean

class ButtonBean(
        val homeRightLowerButton: ButtonItemBean?
)
