package com.zentera.brirotro.beauty.bean

/**
 * A skin-care programme entry; programType 0 to 8 picks its icon.
 */
class ProgramBean(val programTitle: String = "", val programLink: String = "", val programType: Int = 0)
