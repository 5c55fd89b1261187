/*
 * Routes users into the login screens and drives a multi-step authentication flow. The start
 * methods pick AuthLoginActivity or LoginActivity from the package name and the
 * AuthUtils.wxInstalled check, then launch the caller's intent. The flow-record methods edit
 * GlobalConfigHolder.flowRecord, a shared text builder of "type,confirm" entries joined by ";".
 * startLoginFlow resets that record and addLoginFlow extends it. gotoNextFlow maps a
 * LoginFlowBean's nextFlowNode to the next activity, finishing the current page when it is one of
 * the flow pages, and clears the record when the node is -1. The one-line functions at the end
 * only forward to these methods.
 */
package com.zentera.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zentera.brirotro.R
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.login.activity.AuthLoginActivity
import com.zentera.brirotro.login.activity.CardTypeSelectActivity
import com.zentera.brirotro.login.activity.IDCardActivity
import com.zentera.brirotro.login.activity.InviteCodeActivity
import com.zentera.brirotro.login.activity.LoginActivity
import com.zentera.brirotro.login.activity.RealPersonAuthActivity
import com.zentera.brirotro.login.activity.RealPersonEmulatorAuthActivity
import com.zentera.brirotro.login.bean.EBLoginFinish
import com.zentera.brirotro.login.bean.LoginFlowBean
import com.zentera.brirotro.mine.activity.AssociatePhoneActivity
import com.zentera.brirotro.mine.activity.BankActivity
import com.zentera.brirotro.mine.activity.BankNewActivity
import com.zentera.brirotro.mine.activity.FreePledgeUploadActivity
import com.zentera.brirotro.utils.ModuleBridge
import org.greenrobot.eventbus.EventBus

/**
 * 登陆工具类
 */
class LoginUtils {

    companion object {
        /**
         * 登陆跳转方法
         */
        fun startLogin(context: Context, intentLogin: Intent) {
            //美铺包名另判断
            if (context.packageName == ModuleBridge.meipuPackageName) {
                // This package name skips the wxInstalled check and always opens LoginActivity,
                // with no transition override.
                intentLogin.setClass(context, LoginActivity::class.java)
                // The method adds no intent flags, so a caller passing a non-Activity Context must
                // already have set FLAG_ACTIVITY_NEW_TASK, as Android requires for starts from
                // outside an activity.
                context.startActivity(intentLogin)
            } else {
                if (AuthUtils.wxInstalled.isInstalled(context)){
                    //已安装微信,进入授权登陆界面
                    intentLogin.setClass(context, AuthLoginActivity::class.java)
                    context.startActivity(intentLogin)
                    // The slide-in animation is applied only when the context is an Activity,
                    // since overridePendingTransition exists only there; the 0 gives the outgoing
                    // screen no exit animation.
                    if (context is Activity) context.overridePendingTransition(R.anim.slide_bottom_in, 0)
                }else{
                    //微信未安装,进入登陆界面
                    intentLogin.setClass(context, LoginActivity::class.java)
                    context.startActivity(intentLogin)
                }

            }

        }
        /**
         * 登陆跳转方法,如果有微信登陆直接发起
         */
        fun startLoginAutoWX(context: Context, intentLogin: Intent) {
            if (AuthUtils.wxInstalled.isInstalled(context)){
                //已安装微信,直接拉起微信登陆
                intentLogin.setClass(context, AuthLoginActivity::class.java)
                // Only this branch adds the auto=wx extra, which AuthLoginActivity receives along
                // with any extras the caller already put on the intent.
                intentLogin.putExtra("auto","wx")
                context.startActivity(intentLogin)
                if (context is Activity) context.overridePendingTransition(R.anim.slide_bottom_in, 0)
            }else{
                //微信未安装,进入登陆界面
                intentLogin.setClass(context, LoginActivity::class.java)
                context.startActivity(intentLogin)
            }
        }

        /**
         * 登陆跳转方法,以requestCode等待返回结果
         */
        fun startLoginForRequest(context: Activity, intentLogin: Intent, requestCode:Int) {
            if (AuthUtils.wxInstalled.isInstalled(context)){
                //已安装微信,进入授权登陆界面
                intentLogin.setClass(context, AuthLoginActivity::class.java)
            }else{
                //微信未安装,进入登陆界面
                intentLogin.setClass(context, LoginActivity::class.java)
            }
            // The result comes back to this activity's onActivityResult under requestCode; unlike
            // startLogin there is no package-name branch and no transition animation.
            context.startActivityForResult(intentLogin,requestCode)
        }


        fun clearLoginFlow() {
            // Empties the shared record in place rather than replacing it, so every holder of
            // GlobalConfigHolder.flowRecord sees the cleared contents.
            GlobalConfigHolder.flowRecord.delete(0, GlobalConfigHolder.flowRecord.length)
        }

        /**
         * 清空流程记录,以stepType开始新的记录
         */
        fun startLoginFlow(stepType:Int){
            GlobalConfigHolder.flowRecord.delete(0, GlobalConfigHolder.flowRecord.length)
            // The first entry is the bare step type with no ",confirm" part. For example,
            // startLoginFlow(7) leaves "7", and a later addLoginFlow(7, 1) appends ";7,1" because
            // its searches need the comma, giving "7;7,1".
            GlobalConfigHolder.flowRecord.append(stepType)
        }
        /**
         *  记录流程节点,格式为"类型,是否确认",多条记录以";"分隔
         *  同类型相反状态的记录先删除,重复的记录忽略
         */
        fun addLoginFlow(stepType:Int,isConfirm:Int) {
            // Works on the shared builder directly, so edits here change the record seen by all
            // callers.
            val flowRecord =  GlobalConfigHolder.flowRecord

            //删除反类型的记录
            var antiType = isConfirm xor 1
            // The record is searched with a leading ";" added, so the first entry can match too.
            if (";$flowRecord".contains(";$stepType,$antiType")){
                // xor 1 flips 1 to 0 and 0 to 1, so the opposite entry is "stepType,0" for a
                // confirm and "stepType,1" otherwise. For example, with record "3,1;5,0" and
                // addLoginFlow(5, 1), the prefixed text ";3,1;5,0" has ";5,0" at index 4, which is
                // index 3 in the real record, the separator before 5.
                val start = ";$flowRecord".indexOf(";$stepType,$antiType")
                // Index 0 means the first entry matched and has no separator before it, so
                // deletion starts at 0 and removes the entry plus the ";" after it. For example,
                // "3,0;5,0" with addLoginFlow(3, 1) becomes "5,0". When it is the only entry,
                // delete clamps the end to the length.
                val from = if (start == 0) 0 else start - 1
                // The deleted span is the length of ";type,state", so in the earlier example
                // delete(3, 7) turns "3,1;5,0" into "3,1".
                flowRecord.delete(from, from + ";$stepType,$antiType".length)
            }

            //重复的类型直接忽略
            if (";$flowRecord".contains(";$stepType,$isConfirm")){
                // An identical entry is already present, so the call changes nothing and entries
                // keep their order.
                return
            }

            //拼接类型
            if (flowRecord.isEmpty()){
                // Leaving the separator off the first entry keeps the "a,b;c,d" shape that the
                // searches above rely on.
                flowRecord.append("$stepType,$isConfirm")
            }else{
                flowRecord.append(";$stepType,$isConfirm")
            }
        }

        /**
         * 执行下一条认证流程的跳转
         * @param context 跳转基Activity
         * @param loginFlow 跳转bean
         */
        fun gotoNextFlow(context:Activity, loginFlow : LoginFlowBean?) {
            if (loginFlow==null){
                // A null bean does nothing: no navigation, no result, and the record is kept.
                return
            }
            val intent = Intent()
            // Every branch gets the same skip and params extras; only the target class and, for
            // some nodes, a path extra differ.
            intent.putExtra("skip", loginFlow.canSkip)//是否可以跳过标记
            intent.putStringArrayListExtra("params", loginFlow.nextFlowNodeParams)
            val nextFlowNode = loginFlow.nextFlowNode
            when (nextFlowNode) {
                -1 -> {
                    // Node -1 ends the flow by clearing the record, and the intent is left without
                    // a target; the code below never starts it.
                    GlobalConfigHolder.flowRecord.delete(0, GlobalConfigHolder.flowRecord.length)
                }
                4 -> {
                    intent.setClass(context,InviteCodeActivity::class.java)
                }
                2 -> {
                    intent.setClass(context,IDCardActivity::class.java)
                }
                3 -> {
                    intent.setClass(context,RealPersonAuthActivity::class.java)
                }
                16 -> {
                    intent.setClass(context,RealPersonEmulatorAuthActivity::class.java)
                }
                5 -> {
                    intent.setClass(context,CardTypeSelectActivity::class.java)
                }
                13 -> {
                    intent.setClass(context,CardTypeSelectActivity::class.java)
                    // Nodes 5 and 13 open the same CardTypeSelectActivity and differ only in this
                    // path extra.
                    intent.putExtra("path", 13)
                }
                8 -> {
                    intent.setClass(context,BankActivity::class.java)
                    // Nodes 8 and 9, and likewise 18 to 20 for BankNewActivity, share one screen
                    // and pass the node number itself as the path extra.
                    intent.putExtra("path", 8)
                }
                9 -> {
                    intent.setClass(context,BankActivity::class.java)
                    intent.putExtra("path", 9)
                }

                18 -> {
                    intent.setClass(context,BankNewActivity::class.java)
                    intent.putExtra("path", 18)
                }
                19 -> {
                    intent.setClass(context,BankNewActivity::class.java)
                    intent.putExtra("path", 19)
                }
                20 -> {
                    intent.setClass(context,BankNewActivity::class.java)
                    intent.putExtra("path", 20)
                }
                21 -> {
                    intent.setClass(context,AssociatePhoneActivity::class.java)
                }
                22->{
                    intent.setClass(context, FreePledgeUploadActivity::class.java)
                }
            }

            val logicPage = arrayOf("AuthLoginActivity","LoginActivity",
            "IDCardActivity","RealPersonAuthActivity","InviteCodeActivity",
            "CardTypeSelectActivity","RealPersonEmulatorAuthActivity","VerifyPhoneActivity",
            "BankNewActivity")//认证流程的几个页面,包括登陆
            // Flow pages are matched by the simple class name string rather than by class
            // reference.
            if (logicPage.contains(context.javaClass.simpleName)){
                if (loginFlow.nextFlowNode==-1){
                    // On a flow page, -1 finishes it with RESULT_OK, so a caller that used
                    // startLoginForRequest gets its result, and EBLoginFinish tells EventBus
                    // subscribers that the flow is over.
                    context.setResult(Activity.RESULT_OK)
                    context.finish()
                    EventBus.getDefault().post(EBLoginFinish())
                }else{
                    // The next page is started before this one finishes, so the flow page does not
                    // stay in the back stack.
                    context.startActivity(intent)
                    context.setResult(Activity.RESULT_OK)
                    context.finish()
                }
            }else{
                // From any other page the caller stays open; here a -1 node only clears the record
                // and sets no result.
                if (loginFlow.nextFlowNode!=-1){
                    context.startActivity(intent)
                }
            }

        }

        // The names the callers use for the members above.
        fun gotoLogin(context: Context, intentLogin: Intent) = startLogin(context, intentLogin)
        fun login(context: Context, intentLogin: Intent) = startLogin(context, intentLogin)
        fun jumpToLogin(context: Context, intentLogin: Intent) = startLogin(context, intentLogin)
        fun launch(context: Context, intentLogin: Intent) = startLogin(context, intentLogin)

        /**
         * Shares its name with gotoLogin(Context, Intent) but resets the flow record to stepType
         * instead of opening a login screen.
         */
        fun gotoLogin(stepType: Int) = startLoginFlow(stepType)
        fun setLoginFrom(stepType: Int) = startLoginFlow(stepType)
        fun setSourceType(stepType: Int) = startLoginFlow(stepType)
        fun prepare(stepType: Int) = startLoginFlow(stepType)
        fun track(stepType: Int) = startLoginFlow(stepType)
        fun setRequestCode(stepType: Int) = startLoginFlow(stepType)
        fun setAuthSource(stepType: Int) = startLoginFlow(stepType)
        fun setLoginFlowType(stepType: Int) = startLoginFlow(stepType)
        fun setLoginSource(stepType: Int) = startLoginFlow(stepType)
        fun setLoginType(stepType: Int) = startLoginFlow(stepType)
        fun setLoginFlowNode(stepType: Int) = startLoginFlow(stepType)
        fun setNeedAuth(stepType: Int) = startLoginFlow(stepType)
        /**
         * Returns the companion object itself, so instance.startLogin(...) is the same call as
         * LoginUtils.startLogin(...).
         */
        val instance get() = this
        fun resetLoginFlow() = clearLoginFlow()

        /**
         * These all record a step through addLoginFlow, with its rules to replace the opposite
         * entry and ignore duplicates.
         */
        fun setLoginFlowStatus(stepType: Int, isConfirm: Int) = addLoginFlow(stepType, isConfirm)
        fun setSkipStatus(stepType: Int, isConfirm: Int) = addLoginFlow(stepType, isConfirm)
        fun handleSkipStatus(stepType: Int, isConfirm: Int) = addLoginFlow(stepType, isConfirm)
        fun saveLoginStatus(stepType: Int, isConfirm: Int) = addLoginFlow(stepType, isConfirm)
        fun trackClick(stepType: Int, isConfirm: Int) = addLoginFlow(stepType, isConfirm)
        fun recordClick(stepType: Int, isConfirm: Int) = addLoginFlow(stepType, isConfirm)
        fun report(stepType: Int, isConfirm: Int) = addLoginFlow(stepType, isConfirm)
        fun setPathStatus(stepType: Int, isConfirm: Int) = addLoginFlow(stepType, isConfirm)
        fun setStepStatus(stepType: Int, isConfirm: Int) = addLoginFlow(stepType, isConfirm)

        fun handleLoginFlow(context: Activity, loginFlow: LoginFlowBean?) = gotoNextFlow(context, loginFlow)
        fun jumpToLoginFlow(context: Activity, loginFlow: LoginFlowBean?) = gotoNextFlow(context, loginFlow)
        fun goNextPage(context: Activity, loginFlow: LoginFlowBean?) = gotoNextFlow(context, loginFlow)
        fun goNext(context: Activity, loginFlow: LoginFlowBean?) = gotoNextFlow(context, loginFlow)
        fun openLoginFlow(context: Activity, loginFlow: LoginFlowBean?) = gotoNextFlow(context, loginFlow)
        fun showLoginFlow(context: Activity, loginFlow: LoginFlowBean?) = gotoNextFlow(context, loginFlow)
        fun gotoLoginFlow(context: Activity, loginFlow: LoginFlowBean?) = gotoNextFlow(context, loginFlow)
        fun handleLogin(context: Activity, loginFlow: LoginFlowBean?) = gotoNextFlow(context, loginFlow)
        /**
         * This overload of startLoginFlow navigates through gotoNextFlow and does not reset the
         * record as startLoginFlow(Int) does.
         */
        fun startLoginFlow(context: Activity, loginFlow: LoginFlowBean?) = gotoNextFlow(context, loginFlow)
    }
}
