package mine.view

import com.zentera.brirotro.mine.view.IBindCardTipView

/** The name BankNewActivity imports for the bind-card tip view. */
typealias BindCardTipView = IBindCardTipView
