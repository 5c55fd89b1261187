/*
 * Activity whose button reports a click, sets the flow source and asks LoginFlowPresenter for the
 * login flow; the presenter's result comes back through showLoginFlow, which hands it to
 * LoginFlowNavigator. The activity registers with EventBus in initView and unregisters in
 * onDestroy. Either of two verification events sets verified to 1. The next onResume then opens
 * FreePledgeActivity and finishes this screen. View lookups go through a per-activity cache map.
 */
package com.zentera.brirotro.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import app.storage.ToastUtils;
import com.zentera.common.navigation.LoginFlowNavigator;
import com.zentera.brirotro.GeneratedResources;
import com.zentera.brirotro.R;
import com.zentera.brirotro.analyse.ClickTracker;
import com.zentera.brirotro.framework.BaseActivity;
import com.zentera.brirotro.login.presenter.LoginFlowPresenter;
import com.zentera.brirotro.login.view.LoginFlowView;
import com.zentera.brirotro.login.bean.EBRealPersonSuccess;
import com.zentera.brirotro.login.bean.LoginFlowBean;
import com.zentera.brirotro.mine.bean.EBIDCardSuccess;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FreePledgeNotVerifyActivity extends BaseActivity implements LoginFlowView {
    /**
     * Stays 0 until an EBRealPersonSuccess or EBIDCardSuccess event arrives; onResume checks only
     * for the value 1.
     */
    private  int verified ;
    private LoginFlowPresenter loginFlowPresenter;

    public FreePledgeNotVerifyActivity() {
    }

    @Override
    public void showLoginFlow(LoginFlowBean loginFlowBean) {
        LoginFlowNavigator.INSTANCE.startFlow(getMContext(), loginFlowBean);
    }

    @Override
    public void dataError(String apiName, String msg) {
        super.dataError(apiName, msg);
        ToastUtils.show((Context) getMContext(), msg);
    }

    @Override
    public int initTitle() {
        return R.string.free_pledge_try;
    }

    @Override
    public void initData() {
        // onClick uses the presenter without a null check, so initData must run before the button
        // can be tapped.
        this.loginFlowPresenter = new LoginFlowPresenter((Context)this.getMContext(), (LoginFlowView)this);
    }

    @Override
    public void initView() {
        this.setPageName("/profile/freeDeposit/unVerified");
        // Paired with unregister in onDestroy; without this call, the two @Subscribe methods never
        // receive events.
        EventBus.getDefault().register(this);
        ((Button)this._$_findCachedViewById(GeneratedResources.ViewIds.btnVerify)).setOnClickListener((View.OnClickListener)(this));
    }

    @Override
    public int layoutId() {
        return R.layout.mine_free_pledge_not_verify_ac;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()) {
            
            case R.id.btnVerify:
                // The refer from the click report is stored as the next page's refer before the
                // flow request starts.
                this.setNextRefer((new ClickTracker((Context) this.getMContext())).setAction("click_authBtn").report().getRefer());
                LoginFlowNavigator.INSTANCE.setFlowSource(7);
                LoginFlowPresenter presenter = this.loginFlowPresenter;
                presenter.requestLoginFlow(true);
                break;
            
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEventLoginSuccess(EBRealPersonSuccess event) {
        // Only records the result; navigation waits for onResume, which runs once this screen is
        // in the foreground again.
        this.verified =1;
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEventLoginSuccess(EBIDCardSuccess event) {
        this.verified =1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (verified==1){
            startActivity(new Intent((Context) this.getMContext(),FreePledgeActivity.class));
            finish();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // The map is created on the first lookup. A null findViewById result is cached too, but a
        // null hit counts as a miss, so that id is looked up again.
        if(this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        View view = (View)this.cachedViews.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            HashMap views = this.cachedViews;
            views.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Does nothing if no lookup has created the map yet.
        if(this.cachedViews != null) {
            this.cachedViews.clear();
        }

    }

    private HashMap cachedViews;
}
