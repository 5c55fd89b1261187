/*
 * Holds one shared order post: its text, images, poster details, products, like count, optional
 * tags and a comment summary, plus a mutable bannerSelected index that defaults to 0. toTagList
 * turns the nullable commentTag strings into TagView.TagBean items.
 */
package com.zentera.brirotro.index.bean

import com.zentera.common.view.CommentView
import com.zentera.common.view.TagView

import java.util.ArrayList

class ShowOrderBean(
        val content: String,
        val imgUrlList: ArrayList<String>,
        val mobile: String,
        val orderNo: String,
        val portraitUrl: String,
        val productList: ArrayList<ProductBean>,
        val showTime: String,
        var bannerSelected: Int = 0,
        val orderShowId: Long,         // 晒单的id
        var likes: Int,                // 晒单点赞数
        var commentTag: ArrayList<String>?,   // 标签信息
        val initialName: String,
        val nickname: String,
        val comment: CommentListBean
) {

    class ProductBean(
            val productId: String,
            val productName: String,
            val isSelling: Int = 1     // 是否销售中
    )

    /**
     * Because this class is inner, each instance is tied to an enclosing ShowOrderBean and needs
     * one to be created.
     */
    inner class CommentListBean(
            var total: Int,
            var totalExcludeReply: Int,
            val list: ArrayList<CommentView.CommentBean>
    )

    fun toTagList(): ArrayList<TagView.TagBean> {
        val rst = ArrayList<TagView.TagBean>()
        /**
         * A null commentTag gives an empty list rather than null.
         */
        commentTag?.forEach {
            // Every tag gets the id "0" and both flags false.
            rst.add(TagView.TagBean("0", it, false, false))
        }
        return rst
    }
}
