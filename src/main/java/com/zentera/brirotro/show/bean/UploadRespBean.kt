package com.zentera.brirotro.show.bean

/**
 * desc: 图片上传的响应
 */
class UploadRespBean(val fileName: String)
