/*
 * Adds to IBaseView one method that receives an AliPayExplainBean, with no Success suffix in its
 * name.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.AliPayExplainBean

interface IAliPayExplainView : IBaseView {

    fun getAliPayExplain(aliPayExplainBean: AliPayExplainBean)
}
