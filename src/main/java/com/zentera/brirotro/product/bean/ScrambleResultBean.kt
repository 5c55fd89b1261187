/*
 * Carries an integer result code and message for a scramble attempt.
 */
package com.zentera.brirotro.product.bean

class ScrambleResultBean(val result: Int,
                         val resultMsg: String) {
}
