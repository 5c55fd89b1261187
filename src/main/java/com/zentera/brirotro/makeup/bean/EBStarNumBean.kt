/*
 * Holds a single integer count, defaulting to zero when none is given.
 */
package com.zentera.brirotro.makeup.bean

class EBStarNumBean(val num: Int = 0)
