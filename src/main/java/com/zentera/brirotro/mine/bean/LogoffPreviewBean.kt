package com.zentera.brirotro.mine.bean

import java.io.Serializable

/**
 * 注销前的提示, handed to the log-off screen.
 */
class LogoffPreviewBean(val tips: String = "") : Serializable
