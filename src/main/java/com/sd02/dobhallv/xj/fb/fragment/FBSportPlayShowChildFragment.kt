/*
 * Shows a vertical list of MgBean items through FBSportCategoryAdapter and lets the user pin or
 * unpin a row. A host builds it with newInstance, may seed matchList with initList before the view
 * exists, and refreshes it later with updateList. initView reads the arguments back and binds
 * matchList to the adapter.
 */
package com.sd02.dobhallv.xj.fb.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sd02.dobhallv.R
import com.sd02.dobhallv.xj.ListUtil
import com.sd02.dobhallv.xj.SportCategoryListBean
import com.sd02.dobhallv.xj.fb.adapter.FBSportCategoryAdapter
import com.sd02.dobhallv.xj.pm.data.MgBean

/**
 * 体育玩法展示子页面
 */
class FBSportPlayShowChildFragment : Fragment() {

    companion object {
        /**
         * Arguments go in a Bundle so they survive fragment recreation; initView reads them back
         * under the same keys.
         */
        fun newInstance(id: String, mid: String, menuType: Int): FBSportPlayShowChildFragment {
            val fragment = FBSportPlayShowChildFragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            bundle.putString("mid", mid)
            bundle.putInt("menuType", menuType)
            fragment.arguments = bundle
            return fragment
        }
    }

    var marketId: String? = null

    private var mid: String? = null

    private var menuType: Int? = null

    private val matchList = arrayListOf<MgBean>()
    private var sportCategoryAdapter: FBSportCategoryAdapter? = null

    private var sportCategoryListBean: SportCategoryListBean? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_sport_play_show_clild, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        marketId = arguments?.getString("id")
        mid = arguments?.getString("mid")
        menuType = arguments?.getInt("menuType")

        // menuType is null only when arguments are absent, and then the !! throws; a missing key
        // alone yields 0 from getInt.
        sportCategoryAdapter = FBSportCategoryAdapter(R.layout.item_sport_play_show, menuType!!).apply {
            setSetTopListener { pos ->
                val bean=data[pos]
                bean?:return@setSetTopListener
                // 仅在已取消置顶(为0)时置顶，其余情况均取消置顶
                if (bean.setTopTime==0L){
                    bean.setTopTime=System.currentTimeMillis()
                }else{
                    bean.setTopTime=0L
                }
                val datas = data
                // sort() uses MgBean's own Comparable ordering, and setList then redraws the whole
                // list in the new order.
                datas?.sort()
                datas?.let {
                    setList(it)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recPlay)?.let {
            it.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        }
        requireView().findViewById<RecyclerView>(R.id.recPlay)?.let {
            it.adapter = sportCategoryAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.recPlay)?.let {
            it.isNestedScrollingEnabled=false
        }
        // Items added by an earlier initList call appear here.
        sportCategoryAdapter?.setList(matchList)
    }

    /**
     * Appends without notifying the adapter, so it shows only if called before initView; a second
     * call duplicates items.
     */
    fun initList(sportCategoryListBean: SportCategoryListBean) {
        this.sportCategoryListBean = sportCategoryListBean
        matchList.addAll(sportCategoryListBean.fbMgs ?: arrayListOf())
    }

    /**
     * A null or empty new list leaves everything unchanged. Different sizes (say 3 shown, 4 new)
     * replace the list and clear all pins. Equal sizes keep order and pins.
     */
    fun updateList(sportCategoryListBean: SportCategoryListBean) {
        val newList = sportCategoryListBean.fbMgs
        newList?.let {
            if (ListUtil.isNotEmpty(it)) {
                if (ListUtil.isNotEmpty(matchList)) {
                    if (matchList.size != it.size) {
                        matchList.clear()
                        it.forEach{
                            it.setTopTime=0L
                            matchList.add(it)
                        }
                        sportCategoryAdapter?.setList(matchList)
                    } else {
                        // For each shown item, the first new item with the same nm supplies mty,
                        // pe, mks and tps, and only that row is notified with the item as payload;
                        // unmatched items stay as they were.
                        matchList.forEachIndexed { index, item ->
                            val compare = newList.firstOrNull { it.nm == item.nm }
                            compare?.let {
                                item.mty = it.mty
                                item.pe = it.pe
                                item.mks = it.mks
                                item.tps = it.tps
                                sportCategoryAdapter?.notifyItemChanged(index, item)
                            }
                        }
                    }
                } else {
                    // First load into an empty list, with pins cleared as in the size-change
                    // branch.
                    it.forEach{
                        it.setTopTime=0L
                        matchList.add(it)
                    }
                    sportCategoryAdapter?.setList(matchList)
                }
            }
        }
    }

}
