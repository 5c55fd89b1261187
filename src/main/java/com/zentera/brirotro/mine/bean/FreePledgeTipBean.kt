package com.zentera.brirotro.mine.bean

/**
 * 免押金资料上传页的提示 (authorize/identity/tips)
 */
class FreePledgeTipBean(val topTips: String = "", val centerTips: String = "", val bottomTips: String = "")
