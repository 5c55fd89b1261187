/*
 * A home template item that carries left and right title text.
 */
package com.zentera.brirotro.index.bean

class TextBean(
        val titleLeft: String,
        val titleRight: String
) : HomeTemplateBean()
