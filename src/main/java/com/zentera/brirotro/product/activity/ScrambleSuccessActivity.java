/*
 * Shows a success screen. initData fills tvSuccessMsg with the text passed in the starting intent
 * under Constant's SUCCESS_MSG key, and tapping tvSuccess opens HomeActivity at the HOME_TAB tab.
 * Views are fetched through a lazily built id-to-view map.
 */
package com.zentera.brirotro.product.activity;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zentera.brirotro.R;
import com.zentera.brirotro.framework.BaseActivity;
import com.zentera.brirotro.global.Constant;
import com.zentera.brirotro.index.activity.HomeActivity;

import java.util.HashMap;

public final class ScrambleSuccessActivity extends BaseActivity {

    /**
     * Cache of views by id, created on the first lookup.
     */
    private HashMap _$_findViewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        // Uncached or null entries are looked up again, and the result is stored.
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public int layoutId() {
        return R.layout.product_scramble_success_ac;
    }

    @Override
    public void initView() {
        ((TextView) _$_findCachedViewById(R.id.tvSuccess)).setOnClickListener((View.OnClickListener) this);
    }

    @Override
    public void initData() {
        ((TextView) _$_findCachedViewById(R.id.tvSuccessMsg))
                .setText(this.getIntent().getStringExtra(Constant.Companion.getSUCCESS_MSG()));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to VdsAgent before the base class and this switch handle it.
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvSuccess:
                HomeActivity.Companion.start(this.getMContext(), Constant.Companion.getHOME_TAB());
                break;
            default:
                break;
        }
    }

}
