/*
 * Shows the user's saved addresses in a RecyclerView and lets them add, edit, delete or pick one,
 * handing the pick back to the calling screen. AddressListPresenter loads the list and answers
 * through getAddressListSuccess or dataError, while AddressDeletePresenter removes an entry and
 * answers through addressDeleteSuccess. Additions and edits open EditAddressActivity with request
 * codes 10311 and 10312, and onActivityResult patches the adapter's list in place. deletePosition
 * and updatePosition carry the tapped row index from the click handler to the callback that
 * finishes the action. Page state 0 is set before each load, 1 when rows are shown, 3 when the
 * list is empty and 2 when getAddress fails.
 */
package com.zentera.brirotro.mine.activity

import android.app.Activity
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.google.gson.Gson
import com.zentera.common.utils.CacheUtils
import app.storage.ToastUtils
import com.zentera.common.view.DividerDecoration
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BasePageStateActivity
import com.zentera.brirotro.framework.RecyItemClickListener2
import ad.AddressAdapter
import com.zentera.brirotro.mine.bean.AddressBean
import com.zentera.brirotro.mine.bean.UserInfoBean
import app.mine.presenter.AddressDeletePresenter
import app.mine.presenter.AddressListPresenter
import mine.view.IAddressDeleteView
import mine.view.IAddressListView
import kotlinx.android.synthetic.main.mine_address_list.*

class AddressListActivity : BasePageStateActivity(), IAddressDeleteView, IAddressListView{

    // The address RecyclerView is given to the page-state base class as its content view; the !!
    // throws if the synthetic view is null.
    override fun setContent(): RecyclerView = recyAddress!!


    override fun initView() {
        super.initView()
        pageName = "/profile/addressList"
        setEmptyImage(R.mipmap.empty_address, R.string.empty_address_list)
        addressPresenter = AddressListPresenter(mContext, this)
        addressDeletePresenter = AddressDeletePresenter(mContext,this)
        setPageState(0)
        addressPresenter.getAddressList(false,0)

        adapter = AddressAdapter()
        recyAddress.layoutManager = LinearLayoutManager(mContext)
        recyAddress.adapter = adapter
        recyAddress.addItemDecoration(DividerDecoration(1, ContextCompat.getDrawable(mContext,R.drawable.divider_line)))
        btnAddress.setOnClickListener(this)

        adapter.setOnItemClickListener(object : RecyItemClickListener2 {
            override fun itemClickListener(view: View, position: Int) {
                // Selecting an address returns it to the caller unless opened with source 4
                if (intent.getIntExtra("SOURCE", -1) != 4) {
                    EABuilder(mContext)
                            .addName("select_address")
                            .add("position", position)
                            .add("addressId", adapter.list[position].id)
                            .submit()
                    // The returned extra is whatever the adapter currently holds as
                    // selectedAddress.
                    val intent = Intent()
                    intent.putExtra("address", adapter.selectedAddress)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        })
        adapter.setOnDeleteListener { _, position -> EABuilder(mContext)
                .addName("click_deleteAddress")
                .add("position",position)
                .add("addressId",adapter.list[position].id)
                .submit()
                // Stored so that addressDeleteSuccess knows which row to drop once the delete call
                // succeeds.
                deletePosition = position
                addressDeletePresenter.deleteAddress(adapter.list[position].id)
        }
        adapter.setOnEditListener { position -> EABuilder(mContext)
                .addName("click_editAddress")
                .add("position",position)
                .add("addressId",adapter.list[position].id)
                .submit()
            // Remembers which row onActivityResult replaces or removes when EditAddressActivity
            // returns.
            updatePosition = position
            val i = Intent(mContext, EditAddressActivity::class.java)
            i.putExtra("address", adapter.list[position])
            startActivityForResult(i, 10312)}

    }

    override fun initData() {
        val currentSource =  intent.getIntExtra("SOURCE",-1)
        // Source 31 puts the adapter in select mode with no row preselected; any other source
        // marks the row whose id came in the "address" extra, or 0 when that extra is absent.
        if(currentSource== 31) {
            adapter.isSelectMode = true
            adapter.selectedId = -1
        }else{
            val id = intent.getLongExtra("address",0L)
            adapter.selectedId = id
        }
    }

    // Reloads from scratch, resetting the page to its loading state first.
    override fun loadData() {
        setPageState(0)
        addressPresenter.getAddressList(false,0)

    }

    private lateinit var adapter: AddressAdapter

    private var deletePosition = -1

    private var updatePosition = -1

    private lateinit var addressPresenter: AddressListPresenter

    private lateinit var addressDeletePresenter: AddressDeletePresenter


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // The new address is inserted at the top straight away. If a row was already
                // selected (selectedId not -1), the selection moves to the new address. A full
                // reload is then requested, and its success replaces adapter.list.
                10311 -> {
                    val address: AddressBean = data?.getSerializableExtra("address") as AddressBean
                    setPageState(1)
                    adapter.list.add(0, address)
                    if(adapter.selectedId!=-1L){
                        adapter.selectedId = address.id
                    }
                    addressPresenter.getAddressList(false,0)
                }
                // The edited address replaces the row at updatePosition, and the index is cleared
                // afterwards.
                10312 -> {
                    val address: AddressBean = data?.getSerializableExtra("address") as AddressBean
                    adapter.list.set(updatePosition, address)
                    adapter.updateItem(updatePosition)
                    updatePosition = -1
                }
            }
        }else if(resultCode == 20313){
                adapter.list.removeAt(updatePosition)
                adapter.removeItem(updatePosition)
                updatePosition = -1

        }
    }

    // Every launch through this method, including both EditAddressActivity launches, also calls
    // getAddressList(true, 0).
    override fun startActivityForResult(intentNext: Intent?, requestCode: Int) {
        super.startActivityForResult(intentNext, requestCode)
        addressPresenter.getAddressList(true,0)
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.btnAddress ->
            {
                EABuilder(mContext).addName("click_addAddress").submit()
                val intent = Intent(mContext, EditAddressActivity::class.java)
                // Prefill the mobile number from the cached user info when adding the first address
                if(adapter.list.isEmpty()) {
                    val userInfo = CacheUtils.getString("userInfo")
                    if(userInfo.isNotEmpty()){
                        // The cached JSON is parsed into UserInfoBean, and its realMobile goes to
                        // the edit screen as "mobile".
                        intent.putExtra("mobile", Gson().fromJson(userInfo, UserInfoBean::class.java).realMobile)
                    }
                }
                startActivityForResult(intent, 10311)
            }
        }
    }

    // When the adapter holds a selected address, leaving by back still returns it as RESULT_OK;
    // otherwise the normal back handling runs.
    override fun onBackPressed() {
        if(adapter.selectedAddress!=null){
            val intent = Intent()
            intent.putExtra("address", adapter.selectedAddress)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }else {
            super.onBackPressed()
        }
    }

    override fun getAddressListSuccess(addressList: ArrayList<AddressBean>) {
        // An empty result only switches to the empty state and leaves adapter.list unchanged.
        if(addressList.size==0) {
            setPageState(3)
        }else{
            setPageState(1)
            adapter.list = addressList
            adapter.notifyDataChanged()
        }
    }

    override fun addressDeleteSuccess() {
        // The row is removed from the adapter view before its entry is removed from the list. When
        // the last address goes, the empty state is shown.
        adapter.removeItem(deletePosition)
        adapter.list.removeAt(deletePosition)
        if(adapter.list.size==0){
           setPageState(3)
        }
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        // Only a failed getAddress call switches the page to the error state; failures from other
        // APIs, such as the delete call, show a toast with the message.
        if("getAddress"==apiName){
            setPageState(2)
        }else{
            ToastUtils.show(mContext,msg)
        }
    }

    override fun initTitle(): Int {
        return R.string.my_address
    }

    override fun layoutId(): Int {
        return R.layout.mine_address_list
    }


}
