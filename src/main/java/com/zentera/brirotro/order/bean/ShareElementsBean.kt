/*
 * Share configuration with button, description and toast texts, an ad picture and link, the share
 * payload, and an optional popup.
 */
package com.zentera.brirotro.order.bean

import com.zentera.brirotro.push.PushBean
import com.zentera.brirotro.wxapi.bean.ShareBean

class ShareElementsBean(
        val button:String,
        val desc:String,
        val toast:String,
        val adPic:String,
        val adUrl:String,
        val shareObj: ShareBean,
        val popup:SharePopup?

){
        /**
         * Because it is inner, each popup keeps a reference to its ShareElementsBean and needs one
         * to be created.
         */
        inner class SharePopup(
                val pic:String,
                private val redirectType:Int,
                private val redirectContent:String){

                /**
                 * Copies redirectType into type, and redirectContent into both param and url.
                 */
                fun toPush():PushBean{
                        return PushBean().apply {
                                type=redirectType
                                param=redirectContent
                                url=redirectContent
                        }
                }
        }
}
