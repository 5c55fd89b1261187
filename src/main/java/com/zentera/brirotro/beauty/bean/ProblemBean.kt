package com.zentera.brirotro.beauty.bean

/**
 * Pairs a numeric problem type with the text shown for it in the header.
 */
class ProblemBean(val type: Int, val `val`: String) {

}
