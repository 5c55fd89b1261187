package com.zentera.brirotro.makeup.bean

class MakeupAvatarModel(val headPic: ArrayList<String> = ArrayList())
