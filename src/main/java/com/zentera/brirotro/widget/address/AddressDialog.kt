/*
 * Drives a three-level province, city and county picker inside a bottom sheet, loading the region
 * tree from a JSON file through JsonUtils. A single RecyclerView is shared, and its adapter is
 * swapped as the user drills down. Picking a row fills the next adapter with that row's subregions
 * and reveals the next tab. Tapping an earlier tab clears the deeper choices, and the confirm view
 * sends the three tab labels to selectedListener.
 */
package com.zentera.brirotro.widget.address

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.zentera.common.utils.JsonUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.RecyItemClickListener
import com.zentera.brirotro.order.bean.ProvinceBean
import com.zentera.brirotro.order.bean.ProvinceBean.CityBean
import com.zentera.brirotro.order.bean.ProvinceBean.CityBean.CountyBean

class AddressDialog(val context: Context) {
    private val bottomDialog = BottomSheetDialog(context)
    var selectedListener: ((province: String, city: String, country: String) -> Unit)? = null

    fun show() {
        bottomDialog.show()
    }

    init {
        val list = JsonUtils.parseAddressJson(context, "addr_3.json")
        val view = View.inflate(context, R.layout.dialog_address, null)
        val recyAddress = view.findViewById<RecyclerView>(R.id.recyAddress)!!
        val tvProvince = view.findViewById<TextView>(R.id.tvProvince)!!
        val tvCity = view.findViewById<TextView>(R.id.tvCity)!!
        val tvCountry = view.findViewById<TextView>(R.id.tvCountry)!!
        val tvAddressSelected = view.findViewById<TextView>(R.id.tvAddressSelected)!!
        recyAddress.layoutManager = LinearLayoutManager(context)
        val adapterProvince = AddressAdapter()
        val adapterCity = AddressAdapter()
        val adapterCountry = AddressAdapter()

        adapterProvince.data = list

        // Each last*Position remembers the previously checked row so that both the old row and the
        // new row get redrawn. For example, with last at 3, a tap on 5 refreshes rows 5 and 3 and
        // then stores 5.
        var lastProvincePosition = adapterProvince.checkPosition
        var lastCityPosition = adapterProvince.checkPosition
        var lastCountryPosition = adapterProvince.checkPosition

        adapterProvince.onRecyItemClickListener = object : RecyItemClickListener {
            override fun itemClickListener(position: Int) {
                adapterProvince.checkPosition = position
                adapterProvince.notifyItemChanged(position)
                adapterProvince.notifyItemChanged(lastProvincePosition)
                lastProvincePosition = position
                tvProvince.text = list[position].name
                // Replacing the city data with this province's subregions discards the earlier
                // city list, but the county adapter keeps its old data until a city is picked.
                adapterCity.data = list[position].subregions
                recyAddress.adapter = adapterCity
                tvCity.visibility = View.VISIBLE
            }
        }

        adapterCity.onRecyItemClickListener = object : RecyItemClickListener {
            override fun itemClickListener(position: Int) {
                adapterCity.checkPosition = position
                adapterCity.notifyItemChanged(position)
                adapterCity.notifyItemChanged(lastCityPosition)
                lastCityPosition = position
                // Rows are cast to CityBean here because the adapter data is not typed as
                // CityBean. If the list is null, both the label and the county data become null.
                tvCity.text = (adapterCity.data?.get(position) as CityBean?)?.name
                adapterCountry.data = (adapterCity.data?.get(position) as CityBean?)?.subregions
                recyAddress.adapter = adapterCountry
                tvCountry.visibility = View.VISIBLE
            }
        }

        adapterCountry.onRecyItemClickListener = object : RecyItemClickListener {
            override fun itemClickListener(position: Int) {
                adapterCountry.checkPosition = position
                adapterCountry.notifyItemChanged(position)
                adapterCountry.notifyItemChanged(lastCountryPosition)
                lastCountryPosition = position
                tvCountry.text = (adapterCountry.data?.get(position) as CountyBean?)?.name
                // The confirm view is made visible only here, once a county has been chosen.
                tvAddressSelected.visibility = View.VISIBLE
            }
        }



        tvCity.setOnClickListener {
            recyAddress.adapter = adapterCity
            // Going back to the city list clears the county highlight and resets the county label,
            // but the city highlight stays, so the current city remains marked.
            adapterCountry.checkPosition = -1
            tvCountry.text = context.getString(R.string.please_select)
            tvCountry.visibility = View.GONE
            tvAddressSelected.visibility = View.GONE
        }

        tvProvince.setOnClickListener {
            recyAddress.adapter = adapterProvince
            // Both deeper levels are reset here, while the province highlight is left as it is.
            adapterCountry.checkPosition = -1
            adapterCity.checkPosition = -1
            tvCity.text = context.getString(R.string.please_select)
            tvCity.visibility = View.GONE
            tvCountry.text = context.getString(R.string.please_select)
            tvCountry.visibility = View.GONE
            tvAddressSelected.visibility = View.GONE
        }

        tvAddressSelected.setOnClickListener {
            // The result is read from the tab labels rather than from the beans, so it carries
            // whatever text those views currently show.
            selectedListener?.invoke(tvProvince.text.toString(), tvCity.text.toString(), tvCountry.text.toString())
            bottomDialog.dismiss()
        }

        recyAddress.adapter = adapterProvince

        bottomDialog.setContentView(view)
    }
}
