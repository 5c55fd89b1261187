package com.zentera.brirotro.makeup.bean

class KVBean(val title: String = "", val content: String = "")
