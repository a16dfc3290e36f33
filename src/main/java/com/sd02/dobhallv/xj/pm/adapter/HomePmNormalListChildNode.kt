package com.sd02.dobhallv.xj.pm.adapter

import android.os.Handler
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.entity.node.BaseNode
import com.sd02.dobhallv.xj.pm.data.HomePmChildPagerBean
import com.sd02.dobhallv.xj.pm.data.HpsBean
import com.sd02.dobhallv.xj.pm.data.TypeBean

/**
 * Every parameter defaults to null or false, so an instance can be built with no arguments.
 * equals(), hashCode() and copy() cover only these constructor values. Because mst, mstStr, mf,
 * msc and menuType are var, changing one changes hashCode(), so a node used as a hash key can get
 * lost after a change.
 */
data class HomePmNormalListChildNode(
    val mcid: String? = null,
    val tnjc: String? = null,
    val csna: String? = null,
    val tid: String? = null,
    var mst: String? = null,
    var mstStr: String? = null,
    val msgInt: Long? = null,
    val srid: String? = null,
    val mcg: Int? = null,
    val cosCorner: Boolean? = null,
    val cosPunish: Boolean? = null,
    val mdsc: Any? = null,
    val mc: Int? = null,
    val manualWeight: Int? = null,
    var mf: Boolean? = null,
    val mgt: String? = null,
    val maid: String? = null,
    val mct: Int? = null,
    val tlev: Int? = null,
    val mhlut: String? = null,
    val mo: Int? = null,
    val mp: Int? = null,
    val csid: String? = null,
    val ms: Int? = null,
    val cmec: String? = null,
    val mle: Int? = null,
    val lurl: String? = null,
    val cosOvertime: Boolean? = null,
    val mhn: String? = null,
    val betAmount: String? = null,
    val cds: String? = null,
    val highLight: Int? = null,
    val operationTournamentSort: Int? = null,
    val mhs: Int? = null,
    val mlet: String? = null,
    val cosPenalty: Boolean? = null,
    val mhid: String? = null,
    val mid: String? = null,
    val mess: String? = null,
    val mmp: String? = null,
    val operationHotSortTop: Int? = null,
    val mms: Int? = null,
    val operationNotopSort: Int? = null,
    val seid: String? = null,
    val malut: String? = null,
    val man: String? = null,
    val operationSort: Int? = null,
    val mat: String? = null,
    val mng: Int? = null,
    val mvs: Int? = null,
    val operationHotSort: Int? = null,
    val tf: Boolean? = null,
    val th: Int? = null,
    val cosPromotion: Boolean? = null,
    val mfo: Any? = null,
    val mft: Int? = null,
    val tn: String? = null,
    val hpsOvertime: List<Any>? = null,
    val malu: List<String>? = null,
    val frmhn: List<String>? = null,
    val hpsCorner: List<Any>? = null,
    val hpsPunish: List<Any>? = null,
    val mhlu: List<String>? = null,
    val frman: List<String>? = null,
    val hps: ArrayList<HpsBean>? = null,
    val hpsAdd: List<HpsBean>? = null,
    val hpsPenalty: List<Any>? = null,
    var msc: List<String>? = null,
    val hpsPromotion: List<Any>? = null,
    val currHpsBean: HpsBean? = null,
    val hpsStrs: List<String>? = null,
    val isHalf : Boolean = false,
    val seoy: String? = null,
    val onTn: String? = null,
    var menuType : Int? = null,
    val typeBean: TypeBean? = null,
) : BaseNode(){
    // A null child list makes this a leaf node, so the node adapter has nothing to expand under
    // it.
    override val childNode: MutableList<BaseNode>? = null
    // These four live outside the constructor, so equals() ignores them and a copy() starts them
    // all as null.
    var childPagerBeanList : ArrayList<HomePmChildPagerBean>? = null
    var onPageChangeListener: ViewPager2.OnPageChangeCallback? = null
    var handler: Handler? = null
    var observer: Observer<Boolean>? = null
}
