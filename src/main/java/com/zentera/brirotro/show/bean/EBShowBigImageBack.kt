package com.zentera.brirotro.show.bean

/**
 * desc: 大图页滑动后回传当前图片位置
 */
class EBShowBigImageBack {
    // 当前大图的位置
    var position: Int = 0
    // 晒单在列表中的位置
    var showOrderPosition: Int = 0
    // 打开大图的来源页面
    var source: Int = 0
}
