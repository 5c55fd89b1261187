/*
 * Pairs a list of invite records with a title.
 */
package com.zentera.brirotro.product.bean

class InviteRecordModel(val list: ArrayList<InviteRecordBean>, val title: String)
