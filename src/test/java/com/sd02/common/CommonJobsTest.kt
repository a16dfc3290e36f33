/*
 * Checks the shared library's base classes from inside small test activities, holders, events and
 * a dialog built on them. ListActivity records each bus event it receives, and NextActivity adds
 * one field filled from the starting intent. The tests drive these under Robolectric: go2Next with
 * a flag bundle, post and unregister on the event bus, binding rows through a registered holder,
 * and showing a dialog fragment's layout.
 */
package com.sd02.common

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.base.ActivityFlag
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.base.SimpleActivity
import com.sd02.common.data.ArgName
import com.sd02.common.event.BusEvent
import com.sd02.common.event.EventBusHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The jobs the shared library gives the app: opening a page with a bundle, events, list rows, dialogs.
 */
@RunWith(RobolectricTestRunner::class)
class CommonJobsTest {

    /**
     * Open so NextActivity can reuse its layout and event recording; its layout holds the
     * recyclerView the adapter test looks up.
     */
    open class ListActivity : SimpleActivity() {
        val events = mutableListOf<BusEvent>()
        override fun getLayoutId() = R.layout.__common_static_lce
        override fun initView() {}
        override fun initData() {}
        override fun useEventBus() = true
        /**
         * Every event the bus delivers is kept in order, so a test can count deliveries after the
         * activity is destroyed.
         */
        override fun processMessageEvent(event: BusEvent) {
            events += event
        }
    }

    class NextActivity : ListActivity() {
        /**
         * Filled from the started intent's extras under the key "name", as the go2Next test shows
         * with "vip".
         */
        @ArgName("name")
        var name: String? = null
    }

    class Row(val title: String) : HolderData

    /**
     * Binds a Row into the tips layout's tvContent, so each bound row shows its title there.
     */
    class RowHolder(parent: ViewGroup?) : BaseHolder<Row>(parent, R.layout.__common_bottom_tips_view) {
        override fun convert(data: Row) {
            itemView.findViewById<TextView>(R.id.tvContent).text = data.title
        }
    }

    class Ping(val n: Int) : BusEvent

    class TipsDialog : BaseDialogFragment() {
        override fun getLayoutId() = R.layout.__common_bottom_tips_view
        override fun initView() {
            requireView().findViewById<TextView>(R.id.tvContent).text = "tips"
        }
    }

    @Test
    fun go2NextCarriesTheFlagBundleToTheNextPage() {
        val first = Robolectric.buildActivity(ListActivity::class.java).setup().get()
        // The flag carries the bundle and also finishes the first page, which is why isFinishing
        // is checked below.
        first.go2Next(NextActivity::class.java, ActivityFlag.JUST_FINISH.setBundle(bundleOf("name" to "vip")))

        val intent = shadowOf(first).nextStartedActivity
        assertEquals(NextActivity::class.java.name, intent.component!!.className)
        assertTrue(first.isFinishing)
        // The next page is built from the captured intent itself, so its field comes only from
        // that intent's extras.
        val next = Robolectric.buildActivity(NextActivity::class.java, intent).setup().get()
        assertEquals("vip", next.name)
        // a destroyed page clears the shared flags, so the next go2Next starts without the old bundle
        Robolectric.buildActivity(ListActivity::class.java).setup().destroy()
        assertEquals(null, ActivityFlag.JUST_FINISH.bundle)
    }

    @Test
    fun postedEventReachesTheSubscribedActivityUntilItIsDestroyed() {
        val controller = Robolectric.buildActivity(ListActivity::class.java).setup()
        // Asserted right after post with no looper idling, so delivery is expected to happen
        // during the post call.
        EventBusHelper.post(Ping(1))
        assertEquals(1, (controller.get().events.single() as Ping).n)

        // After destroy the activity no longer receives events: the second Ping leaves the count
        // at 1.
        controller.destroy()
        EventBusHelper.post(Ping(2))
        assertEquals(1, controller.get().events.size)
    }

    @Test
    fun baseAdapterBindsEachRowThroughItsHolderData() {
        val activity = Robolectric.buildActivity(ListActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Registering the holder type lets the adapter pick RowHolder to bind each Row.
        val adapter = BaseAdapter(activity).apply { register<RowHolder>() }
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
        adapter.setList(listOf(Row("a"), Row("b")))

        // each row fills the list, so the second one is seen after scrolling to it
        val texts = listOf(0, 1).map {
            rv.scrollToPosition(it)
            // Rows are laid out only after an exact 1080 by 1920 measure and layout; child 0 is
            // then the row scrolled to.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 1080, 1920)
            rv.getChildAt(0).findViewById<TextView>(R.id.tvContent).text.toString()
        }
        assertEquals(listOf("a", "b"), texts)
    }

    @Test
    fun baseDialogFragmentShowsItsLayout() {
        val activity = Robolectric.buildActivity(ListActivity::class.java).setup().get()
        val dialog = TipsDialog()
        dialog.show(activity.supportFragmentManager, "tips")
        // The show goes through a fragment transaction, so the main looper is idled before the
        // dialog and its view exist.
        ShadowLooper.idleMainLooper()

        assertTrue(dialog.dialog!!.isShowing)
        assertEquals("tips", dialog.requireView().findViewById<TextView>(R.id.tvContent).text.toString())
    }
}
