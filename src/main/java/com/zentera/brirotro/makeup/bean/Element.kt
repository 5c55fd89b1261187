package com.zentera.brirotro.makeup.bean

/**
 * One ingredient row. id is empty for an ingredient without a detail page; the flags are 1 for yes.
 */
class Element(val id: String = "", val name: String = "", val isActiveIngredient: Int = 0, val isAcneRisky: Int = 0,
              val safetyLevel: Int = 0, val safetyRiskStr: String = "", val useFunction: String = "")
