/*
 * A brand filter entry whose natural order sorts by type. Within type 1 it sorts by isHead; other
 * equal types put titles that start with a letter first.
 */
package com.zentera.brirotro.product.bean

data class BrandFilterBean(val code: String, val title: String, var type: Int, var isHead: Int, var selected: Boolean): Comparable<BrandFilterBean>{

    override fun compareTo(other: BrandFilterBean): Int {
        if(type == 1 && other.type == 1)
            //按照isHead升序排序
            return if(isHead != other.isHead) (isHead - other.isHead) else 0
        else if(type == other.type) {
            // Reads each title's first character, so both titles must be non-empty. For example,
            // "apple" against "#1" returns -1.
            return if (Character.toUpperCase(title[0]) !in 'A'..'Z' && Character.toUpperCase(other.title[0]) in 'A'..'Z')
                1
            else if (Character.toUpperCase(title[0]) in 'A'..'Z' && Character.toUpperCase(other.title[0]) !in 'A'..'Z')
                -1
            else if (Character.toUpperCase(title[0]) in 'A'..'Z' && Character.toUpperCase(other.title[0]) in 'A'..'Z')
                // Compares the whole titles ignoring case, so "adidas" sorts before "Bata".
                title.toUpperCase().compareTo(other.title.toUpperCase())
            else
                //非字母开头的标题按原字符串比较
                title.compareTo(other.title)
        } else
            return type - other.type
    }
}
