/*
 * Shows the list of sport categories for one item and keeps it fresh by fetching it from the
 * presenter when the fragment resumes and again every 20 seconds until it pauses. Results come
 * back through the presenter's categoryData, which setCallBack observes. That observer is
 * registered from onViewCreated, before the first onResume fetch. A first load or a change in item
 * count replaces the list. A same-size result is merged item by item so local pin, position and
 * expand state survive. Tapping pin on a row sets or clears its pin time, re-sorts the list and
 * redisplays it.
 */
package com.sd02.dobhallv.xj

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sd02.dobhallv.R
import com.sd02.dobhallv.xj.pm.data.SportCategoryBean
import com.sd02.dobhallv.xj.pm.net.BaseSportCallBack
import com.sd02.dobhallv.xj.pm.net.PmDetailPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SportPlayShowChildFragment : Fragment() {
    /**
     * Refresh period in milliseconds, 20000 ms = 20 s; the interval waits one full period before
     * its first tick, so fetches run at 0 s (onResume), 20 s, 40 s and so on.
     */
    private val PERIOD: Long = 20000

    companion object {
        /**
         * The keys written here must match those read back in initView.
         */
        fun newInstance(id: String, mid: String, menuType: Int): SportPlayShowChildFragment {
            return SportPlayShowChildFragment().apply {
                arguments = Bundle().apply {
                    putString("id", id)
                    putString("mid", mid)
                    putInt("menuType", menuType)
                }
            }
        }
    }

    /**
     * Polling subscription created in onResume and disposed in onPause, so at most one timer runs
     * while the fragment is resumed.
     */
    private var mDisposable: Disposable? = null

    private val mPresenter: PmDetailPresenter by lazy { PmDetailPresenter() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sport_play_show_clild, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private var playId: String? = null
    private var menuType: Int? = null

    private fun initView() {
        playId = arguments?.getString("id")
        mid = arguments?.getString("mid")
        // getInt yields 0 when the key is absent, so menuType is never null once this runs with
        // arguments present.
        menuType = arguments?.getInt("menuType")
        // Must run from onViewCreated or later because the observer uses viewLifecycleOwner, which
        // exists only once the view has been created.
        setCallBack()
        sportCategoryAdapter = SportCategoryAdapter(R.layout.item_sport_play_show).apply {
            // The listener receives the row index; if the adapter or its data is null the tap is
            // ignored.
            setSetTopListener { i ->
                val bean = sportCategoryAdapter?.data?.get(i) ?: return@setSetTopListener

                // Toggle pinning: anything other than 0 unpins, 0 pins at the current time
                if (bean.setTopTime != 0L) {
                    bean.setTopTime = 0L
                } else {
                    bean.setTopTime = System.currentTimeMillis()
                }
                sportCategoryAdapter?.data?.let { data ->
                    data.sort()
                    sportCategoryAdapter?.setList(data)
                }

            }
        }

        requireView().findViewById<RecyclerView>(R.id.recPlay)?.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.recPlay)?.adapter = sportCategoryAdapter
        requireView().findViewById<RecyclerView>(R.id.recPlay)?.isNestedScrollingEnabled = false
    }

    private var mid: String? = null


    private var sportCategoryAdapter: SportCategoryAdapter? = null


    override fun onResume() {
        super.onResume()
        // Immediate fetch so the list does not stay empty for the first 20 s period.
        mPresenter.getSportCategoryList(
            mid,
            playId,
            UserCache.getSportUserBean().userId
        )
        // observeOn switches ticks to the main thread, so the presenter is called there just like
        // the onResume fetch.
        val mInterval: Observable<Long> =
            Observable.interval(PERIOD, TimeUnit.MILLISECONDS).subscribeOn(
                Schedulers.io()
            ).observeOn(
                AndroidSchedulers.mainThread()
            )
        mDisposable = mInterval.subscribe {
            mPresenter.getSportCategoryList(
                mid,
                playId,
                UserCache.getSportUserBean().userId
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Nulling the field lets the next onResume start a fresh timer instead of stacking a
        // second one on top.
        mDisposable?.run {
            if (!isDisposed) {
                dispose()
                mDisposable = null
            }
        }

    }

    private fun setCallBack() {
        mPresenter.categoryData.observe(viewLifecycleOwner, object :
            BaseSportCallBack<List<SportCategoryBean>>() {
            override fun onSuccess(t: List<SportCategoryBean>?) {
                // A null or empty result is ignored, leaving the current rows on screen.
                if (ListUtil.isNotEmpty(t)) {
                    val list: ArrayList<SportCategoryBean> = ArrayList()
                    list.addAll(t ?: arrayListOf())
                    // Full replace when nothing is shown yet or counts differ; e.g. 5 rows shown
                    // and 6 fetched gives a new list with positions 0 to 5.
                    if (!ListUtil.isNotEmpty(sportCategoryAdapter?.data) || (sportCategoryAdapter?.data?.size != list.size)) {
                        list.forEachIndexed { index, item ->
                            item.position = index
                        }
                        sportCategoryAdapter?.setList(list)
                    } else {
                        // When the size is the same, items are matched by hpid. The pin time,
                        // position and expand state held on screen are carried onto the fetched
                        // item, which replaces the old one and is passed as the change payload.
                        // Unmatched items are skipped.
                        sportCategoryAdapter?.data?.forEachIndexed { index, item ->
                            val find = list.find {
                                // Linear search per shown row; if several fetched items share an
                                // hpid, the first one wins.
                                it.hpid == item.hpid
                            }

                            find?.apply {
                                setTopTime = item.setTopTime
                                position = item.position
                                expand = item.expand
                                sportCategoryAdapter?.data?.set(index, this)
                                // Passing the bean as a payload lets the adapter do a partial
                                // rebind of that row instead of a full one.
                                sportCategoryAdapter?.notifyItemChanged(index, this)
                            }
                        }
                    }
                }
            }

            // Errors are dropped silently; the last good list stays and the next tick tries again.
            override fun onError(throwable: Throwable?) {
            }
        })
    }

}
