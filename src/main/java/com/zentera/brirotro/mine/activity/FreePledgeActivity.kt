package com.zentera.brirotro.mine.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zentera.common.utils.ContactUtils
import com.zentera.common.utils.LoginUtils
import com.zentera.common.utils.PermissionUtils
import app.storage.ToastUtils
import com.zentera.common.view.AppDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.login.bean.LoginFlowBean
import com.zentera.brirotro.mine.bean.FreePledgeBean
import com.zentera.brirotro.mine.bean.FreePledgeInfoBean
import com.zentera.brirotro.mine.bean.PromoteFreePledgeTaskBean
import com.zentera.brirotro.mine.bean.PromoteFreePledgeTaskBean.TaskBean
import ad.FreePledgeAdapter
import app.login.presenter.LoginFlowPresenter
import app.mine.presenter.FreePledgePresenter
import app.mine.presenter.OpenContactPresenter
import app.mine.presenter.PromoteFreePledgeTaskPresenter
import com.zentera.brirotro.login.view.ILoginFlowView as LoginFlowView
import com.zentera.brirotro.mine.view.IFreePledgeView as FreePledgeView
import mine.view.IOpenContactView
import mine.view.IPromoteFreePledgeTaskView
import com.brirotro.router.Route

/**
 * 免保金
 * */
@Route(path = "/profile/freeDeposit")
class FreePledgeActivity : BaseActivity(), LoginFlowView, IOpenContactView, 
    IPromoteFreePledgeTaskView, FreePledgeView{

    private lateinit var mAdapter: FreePledgeAdapter

    private var mFreePledgeInfo : FreePledgeInfoBean? = null

    private lateinit var loginFlowPresenter : LoginFlowPresenter
    private lateinit var freePledgePresenter : FreePledgePresenter

    private lateinit var promoteFreePledgeTaskPresenter : PromoteFreePledgeTaskPresenter

    private var mFreePledgeExplain : String? = null

    override fun layoutId(): Int {
        return R.layout.mine_free_pledge_ac
    }

    override fun initTitle(): Int {
        return R.string.my_free_pledge
    }

    override fun initView() {

        setPageName("/profile/freeDeposit")

        findViewById<TextView>(R.id.tvTitleRight).text = getString(R.string.quota_record)
        findViewById<TextView>(R.id.tvTitleRight).setOnClickListener(this)

        findViewById<RecyclerView>(R.id.recyFreePledge).layoutManager = LinearLayoutManager(mContext)
        mAdapter = FreePledgeAdapter()
        findViewById<RecyclerView>(R.id.recyFreePledge).adapter = mAdapter
        //免保担榜单
        mAdapter.lookRankingListener = {
            EABuilder(mContext).addName("click_freePledgeRank").submit()
            // Taken before the request so that, after a denial, it can be compared with the
            // rationale state then to tell a first refusal from one where the system no longer
            // asks.
            lastContactPermissionState =  ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.READ_CONTACTS)
            // A true result opens the ranking page at once; otherwise the page opens from
            // onRequestPermissionsResult only if the grant comes back.
            if (PermissionUtils.requestPermission(mContext,
                            Manifest.permission.READ_CONTACTS, 1003)) {
                startActivity(Intent(mContext,FreePledgeRankActivity::class.java))
            }
        }
        //免保担说明
        mAdapter.freePledgeExplainListener = {
            EABuilder(mContext).addName("click_freePledgeExplain").submit()
            AppDialog(mContext)
                    .setMsg(mFreePledgeExplain)
                    .setPositiveBtn(R.string.know){
                    }.create().show()
        }
        //免保金任务
        mAdapter.bodyItemClickListener = { position, _ ->
            EABuilder(mContext).addName("select_promoteFreePledge")
                    .add("position",position)
                    .add("btnText",mAdapter.data[position].title).submit()

            // Only nodes 23 and 24 are handled on this page; every other value goes through the
            // credit flow with login source 6.
            when(mAdapter.data[position].nextFlowNode){
                23 ->{//开通通讯录查看
                    AppDialog(mContext)
                            .setMsg(R.string.open_contact)
                            .setPositiveBtn(R.string.ok){
                                // Captured inside the confirm button, just before the request, so
                                // it reflects the state at the moment of asking.
                                lastContactPermissionState = ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.READ_CONTACTS)
                                if (PermissionUtils.requestPermission(mContext, Manifest.permission.READ_CONTACTS, 1003)) {
                                    ContactUtils.uploadContacts(mContext)
                                    OpenContactPresenter(mContext, this).openContact(true)
                                }
                            }
                            .create().show()

                }
                24 ->{//支付宝认证
                    startActivityForResult(Intent(mContext, AliPayExplainActivity::class.java),10350)
                }
                else ->{//授信流程
                    LoginUtils.setLoginSource(6)
                    // The task item is converted to a LoginFlowBean so the shared login handler
                    // can pick the next step.
                    LoginUtils.handleLogin(mContext, mAdapter.data[position].toLoginFlowBean())
                }
            }
        }
        //冻结详情
        mAdapter.freezeDetailListener = {
            EABuilder(mContext).addName("click_freePledgeDetail").submit()
            startActivity(Intent(mContext,FreezeDetailActivity::class.java))
        }

    }

    override fun initData() {

        // onResume calls these presenters, so they must exist before the first resume.
        loginFlowPresenter = LoginFlowPresenter(mContext,this)
        freePledgePresenter = FreePledgePresenter(mContext,this)
        promoteFreePledgeTaskPresenter = PromoteFreePledgeTaskPresenter(mContext,this)
    }

    override fun onResume() {
        super.onResume()

        // Reloaded on every resume so the quota and tasks reflect whatever the user finished on
        // the pages opened from here.
        freePledgePresenter.getFreePledge(true)
        promoteFreePledgeTaskPresenter.getPromoteFreePledgeTask(true)
    }

    /**
     * Updated right before each READ_CONTACTS request from either listener, and false until the
     * first one.
     */
    private var lastContactPermissionState : Boolean = false

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Both the ranking link and the contacts task request with 1003, so the result for either
        // one lands here.
        if (requestCode == 1003 && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(Intent(mContext,FreePledgeRankActivity::class.java))
            } else {
                //假如这次跟上次请求的权限状态不一样，说明用户选择过，不再提示。
                if (!lastContactPermissionState && !ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.READ_CONTACTS)) {
                    //提示在应用管理器：开启权限
                    AppDialog(mContext)
                            .setMsg(R.string.permission_contact)
                            .setPositiveBtn(R.string.ok) {
                            }.create().show()
                }
            }
        }
    }


    override fun onClick(v: View) {

        super.onClick(v)

        when(v.id){
            R.id.tvTitleRight ->{
                //减免记录
                startActivity(Intent(mContext,QuotaRecordActivity::class.java))
            }
        }
    }
    override fun getLoginFlowSuccess(loginFlowBean: LoginFlowBean) {
        //无绑卡提示时直接跳转，否则弹框确认

        if (TextUtils.isEmpty(mFreePledgeInfo!!.bindCardTips)) {
            LoginUtils.handleLogin(mContext, loginFlowBean)
        }else{
            AppDialog(mContext)
                    .setMsg(mFreePledgeInfo!!.bindCardTips)
                    .setNegativeBtn(R.string.cancel){
                    }
                    .setPositiveBtn(R.string.sure){
                        LoginUtils.handleLogin(mContext, loginFlowBean)
                    }.create().show()
        }
    }

    override fun openContactSuccess(msg: String) {
        ToastUtils.show(mContext, msg)
        // Opening contacts can change both the quota and the task list, so both are fetched again.
        freePledgePresenter.getFreePledge(true)
        promoteFreePledgeTaskPresenter.getPromoteFreePledgeTask(true)
    }

    override fun getFreePledgeSuccess(freePledgeBean: FreePledgeBean) {
        mAdapter.freePledgeBean = freePledgeBean
        // The quota header is adapter position 0, so only that row is rebound and the task rows
        // stay as they are.
        mAdapter.notifyItemChanged(0)
    }

    override fun getPromoteFreePledgeTaskSuccess(promoteFreePledgeTaskBean: PromoteFreePledgeTaskBean) {

        // Kept for the explain dialog, which shows whatever the latest task load returned.
        mFreePledgeExplain = promoteFreePledgeTaskBean.tipsContent

        mAdapter.freePledgeTipTitle = promoteFreePledgeTaskBean.title
        mAdapter.freePledgeTitle = promoteFreePledgeTaskBean.tipsTitle

        // The task list replaces the adapter data, and the body click listener reads each item as
        // a TaskBean by its position.
        mAdapter.data = promoteFreePledgeTaskBean.guidanceList

    }

}
