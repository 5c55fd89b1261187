/*
 * Declares the view callbacks for a completed task and for a task dialog to display.
 */
package app.presenter

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.index.bean.TaskCompleteModel
import com.zentera.brirotro.index.bean.TaskDialogModel

interface ITaskCompleteView : IBaseView {
    fun taskComplete(taskComplete: TaskCompleteModel)

    fun dialogDisplay(taskDialogModel: TaskDialogModel)
}
