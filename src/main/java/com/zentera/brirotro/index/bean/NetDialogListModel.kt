package com.zentera.brirotro.index.bean

/**
 * The popups the server has for a page.
 */
class NetDialogListModel(val popups: ArrayList<NetDialogBean> = arrayListOf())
