package com.zentera.brirotro.order.bean

/**
 * The order list page's tabs, with an optional link to older orders shown at the top right.
 */
class OrderTabListBean(
        val historyOrderTitle: String?,
        val historyOrderUrl: String?,
        val tabsConfig: ArrayList<TabConfig>
) {
    /**
     * One tab: its title, the orderGroup its list asks for, and selected 1 for the tab opened first.
     */
    class TabConfig(val title: String, val orderGroup: String, val selected: Int)
}
