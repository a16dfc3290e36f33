package com.sd02.dobhallv.xj.pm.data

fun PmMatchListBean.getPmMatchChildData(ruleMenuType: Int): PmMatchChildData {
    val pmMatchChildData = PmMatchChildData()
    // menuType must be set before handleBetPager, which copies it into every page.
    this.menuType = ruleMenuType
    pmMatchChildData.originalData = this
    pmMatchChildData.handleTime(this)
    pmMatchChildData.handleLogo(this)
    pmMatchChildData.handleTeamName(this)
    pmMatchChildData.collection = this.mf?:false
    // For example, mc 12 gives "12+".
    pmMatchChildData.firstNum = this.mc?.let { "$it" + "+" } ?: ""
    pmMatchChildData.handleTeamScore(this)
    pmMatchChildData.handleBetPager(this)
    return pmMatchChildData
}

/**
 * 体育赛事列表Bean
 * */
data class PmMatchListBean(
    val mcid: String? = null,
    val tnjc:  String? = null,
    val csna:  String? = null,
    val tid:  String? = null,
    var mst: String? = null, // 是否滚球：0-早盘, 1-滚球
    var mstStr: String? = null, // 是否滚球：0-早盘, 1-滚球
    val msgInt: Long? = null,
    val srid: String? = null,
    val mcg: Int? = null,
    val cosCorner: Boolean? = null,
    val cosPunish: Boolean? = null,
    val mdsc: Any? = null, //赛事描述
    val mc: Int? = null,  //0未结束，1完场
    val manualWeight: Int? = null,
    var mf: Boolean? = null,  //是否收藏
    val mgt: String? = null, //赛事大类型
    val maid: String? = null, // 联赛ID
    val mct: Int? = null, // alarm 0被复位;1部分播报;2拔线;3死球;4起脚;5开场;6半场;7恢复;8补时;9点球;10点球大战;11角球;12主场任意球;13客场任意球;14客场危险球;15主场危险球;16客场人身危险;17主场人身危险;18客场发球;19主场发球;20点球罚失;21射偏;22进球;23中场;24射正;25开球;26比分错误;27换人;28黄牌;29红牌;30进入VAR;31进入声音;32进入视频
    val tlev: Int? = null,
    val mhlut: String? = null,
    val mo: Int? = null,  //mo: (赛程图标) 0 未知 , 1进入比赛 ,2下半开始 ,3换区(网球、排球、羽毛球、乒乓球、网坛球、兵乓球) ,4一场结束(网球、排球、羽毛球、乒乓球、网坛球、兵乓球) ,5详细比分(单局比分)(网球、排球) ,6盘间休息(网球) ,7第五盘开始(网球、排球)
    val mp: Int? = null,  //Period 比分阶段(90分钟比赛)1上半、2下半、3加时赛、4点球赛、5总分 ；(128分钟比赛仅用@)1上半 2下半 3加时赛 4点球赛 5总分 6第1节 7第2节 8第3节 9第4节 10第1局 11第2局 12第3局 13第4局 14第5局 ；(144分钟比赛仅用@)1上半 2下半 3加时赛 4点球赛 5总分 6第1节 7第2节 8第3节 9第4节 10第1局 11第2局 12第3局 13第4局
    val csid: String? = null,
    val ms: Int? = null,  // 赛事状态编号（MsgType用） -1       1 进入比赛：counter down text     2 上半进行中：0:23text10 上半完场        3 下半开始  下半进行中：0:23text     20下半完场        4 加时赛开始  加时赛进行中: 0:23text     55加时赛完场        5 点球大战开始   点球大战进行中：5:23 text     105 点球大战结束   121 赛事完成，无结算 122 赛事中断，无结算 123 赛事延期，无结算 124 赛事取消，无结算 125 赛事待定，无结算
    val cmec: String? = null,
    val mle: Int? = null,
    val lurl: String? = null,
    val cosOvertime: Boolean? = null,
    val mhn: String? = null, //默认主队名字
    val betAmount: String? = null, //下注总金额
    val cds: String? = null, //赛事的开赛时间
    val highLight: Int? = null,
    val operationTournamentSort: Int? = null, //0 原生联赛顺序 1 列表顶部 2 围球顶部
    val mhs: Int? = null, //滚球时的主队比分
    val mlet: String? = null, // 比赛距离封盘时间，格式=：秒数（非进行中）45:67（大类型=1 进行中开赛用表示）
    val cosPenalty: Boolean? = null,
    val mhid: String? = null,
    val mid: String? = null, //赛事id
    val mess: String? = null,  //比赛状态
    val mmp: String? = null,  //滚球时,目前比分的小分
    val operationHotSortTop: Int? = null,  //0原生排序  1 热门首位
    val mms: Int? = null,
    val operationNotopSort: Int? = null,
    val seid: String? = null,
    val malut: String? = null,
    val man: String? = null,  // 客队名字
    val operationSort: Int? = null,  // 基本排序 -9999代表 1 数字的话代表手动排序  -1时间 0置顶 2字母 3默认 4操作数字大的排序 6热门分 7无限分 8变化级数
    val mat: String? = null, //开赛时间距离1970的毫秒数
    val mng: Int? = null,  //赛果状态 0，正常；1，取消；2，腰斩；3，延期；4，中断；5，退赛；6，表外；7，取消老算，8，提前，9，关闭，10，异常，11，延迟结算，12，比赛腰斩，13，球员伤退，14，不完整，15，待定
    val mvs: Int? = null, //0热门，1非热门
    val operationHotSort: Int? = null,
    val tf: Boolean? = null,
    val th: Int? = null,
    val cosPromotion: Boolean? = null,
    val mfo: Any? = null,
    val mft: Int? = null, //1、普通赛事 2、滚球赛事 3、特殊玩法 4、冠军玩法
    val tn: String? = null, //联赛名字
    val hpsOvertime: List<Any>? = null,
    val malu: List<String>? = null,
    val frmhn: List<String>? = null,
    val hpsCorner: List<Any>? = null,
    val hpsPunish: List<Any>? = null,
    val mhlu: List<String>? = null,
    val frman: List<String>? = null,
    val hps: ArrayList<HpsBean>?= null, //玩法项，包含所有
    val hpsAdd: List<HpsBean>? = null,
    val hpsPenalty: List<Any>? = null,
    var msc: List<String>? = null,
    val hpsPromotion: List<Any>? = null,
    val currHpsBean: HpsBean? = null,
    val hpsStrs: List<String>? = null,
    val isHalf: Boolean = false, //是否是半场玩法
    val seoy: String? = null, //赛事的球场方向,0代表正反，1反转
    val onTn: String? = null, //滴话没有的赛事联赛名
    var menuType: Int? = null,
    val typeBean: TypeBean? = null,
)
