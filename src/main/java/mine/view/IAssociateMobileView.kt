package mine.view

import com.zentera.brirotro.framework.IBaseView

/**
 * 关联手机号. promptType 0 asks for a dialog, any other value for a toast.
 */
interface IAssociateMobileView : IBaseView {
    fun associateSuccess(promptType: Int, promptContent: String)

    /** the number belongs to another account that can be merged (secretId names it) */
    fun needMergePhone(secretId: String, promptType: Int, promptContent: String)

    /** the number cannot be linked to this account */
    fun cannotMergePhone(promptType: Int, promptContent: String)

    fun needMergeMobile(secretId: String, promptType: Int, promptContent: String) = needMergePhone(secretId, promptType, promptContent)

    fun showAssociatePrompt(promptType: Int, promptContent: String) = cannotMergePhone(promptType, promptContent)
}
