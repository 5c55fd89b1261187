package com.zentera.brirotro.show.bean

/**
 * desc: 晒单成功的响应，包含分享数据
 */
class ShowSuccessBeanResp(

    val shareData: ShowSuccessBean
)
