/*
 * Holds a single immutable integer position value, set at construction.
 */
package com.zentera.brirotro.index.bean

class EBTabBean(val position: Int)
