package com.zentera.brirotro.framework

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Pages of fixed fragments, with an optional tab title per page.
 */
class OrderPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: List<String>? = null) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles?.getOrNull(position)
}
