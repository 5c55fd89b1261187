/*
 * Holds a single immutable integer isHide value, set at construction.
 */
package com.zentera.brirotro.index.bean

class EBHideMsg(val isHide: Int)
