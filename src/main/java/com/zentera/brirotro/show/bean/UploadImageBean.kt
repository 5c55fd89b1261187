package com.zentera.brirotro.show.bean

/**
 * desc: 待上传的图片，local 为本地路径，remote 为上传后服务器返回的文件名
 */
class UploadImageBean(
        var local: String,
        var remote: String?)
