package com.zentera.brirotro.mine.bean

/**
 * 押金 (accounts/me/pledgeJournalsV2): totals, the title bar's link and one page of journals.
 */
class PledgeBean(
        var pledgeTotal: Double = 0.0,
        var pledgeFrozen: Double = 0.0,
        var pledgeRefunding: Double = 0.0,
        var withdrawingTip: String = "",
        val isShowRightCornerButton: Int = 0,
        val rightCornerButtonTitle: String = "",
        val rightCornerButtonUrl: String = "",
        val pledgeJournals: ArrayList<PledgeJournal> = ArrayList()
) {
    /** refundId is set on refund journals, whose progress RefundDetailActivity shows */
    class PledgeJournal(val title: String = "", val amount: String = "", val time: String = "", val refundId: String? = null)
}
