package mine.view

import com.zentera.brirotro.framework.IBaseView

/**
 * 关联微信
 */
interface IAssociateWXView : IBaseView {
    /** promptType is null when the server sent none */
    fun associateSuccess(promptType: Int?, promptContent: String)

    /** the WeChat account belongs to another account that can be merged (secretId names it) */
    fun needMergeWX(secretId: String, promptType: Int, promptContent: String)
}
