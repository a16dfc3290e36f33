/*
 * Flat data holder for one match entry, with no logic of its own. Ids, names and times are
 * strings, counters and flags are int or boolean, score and logo data are List<String>, and
 * several members are loosely typed as Object or List<?>. Every accessor reads or writes exactly
 * one field directly. Nothing is initialised, so references start null, ints 0 and booleans false
 * until a setter or whatever builds the object fills them.
 */
package com.sd02.dobhallv.xj.pm.data;

import java.util.List;

/**
 * @description  热门比赛的对象
 */
public class SportHotMatchBean {

    /**
     * With getter isSelect and setter setSelect, JavaBeans introspection sees this as a property
     * named select, not isSelect.
     */
    private boolean isSelect;
    private String mcid;//运动id
    /**
     * Typed as Object, like mdsc, cmec, setDesc and mfo, so any value is accepted and callers must
     * check its runtime type before casting.
     */
    private Object mgif;
    private String tnjc;
    private String csna;//运动名称
    private String tid;//联赛ID
    /**
     * Kept as a string, as is mgt; any parsing into a time or ordering of matches by time is left
     * to the caller.
     */
    private String mst;//开赛时间
    private String srid;
    private int mcg;
    private Object mdsc;
    private int mc;
    /**
     * Left unset it stays false, which the note above reads as the entry having matches.
     */
    private boolean mf; //true 则行没比赛 false则有比赛
    private String mgt;//游戏时间
    private String maid;
    private int mct;//运动类型
    private int tlev;
    private String mhlut;
    private int mo;
    private int mp;
    private String csid;
    private int ms;
    private Object cmec;
    private int mle;
    private String lurl;
    private String mhn;
    private String cds;
    private int mhs;
    private String mlet;//一般为空
    private String mhid;
    /**
     * The class defines no equals or hashCode, so two instances with the same mid are still
     * distinct keys in sets and maps.
     */
    private String mid;//比赛id
    private int mess;
    private String mmp;
    private int mms;
    private String plnum;
    private String seid;
    /**
     * A field called setDesc yields accessors named getSetDesc and setSetDesc.
     */
    private Object setDesc;
    private String man;
    private String malut;
    private String mat;
    private int mng;
    private int mvs;//一般为1
    private boolean tf;//好像是联赛是否是热门的标识
    private int th;//联赛热度
    private Object mfo;
    private int mft;
    private String tn;//联赛名称
    /**
     * These four string lists get no empty default, so callers must handle null before iterating.
     */
    private List<String> frmhn;//主队比分
    private List<String> frman;//客队比分
    private List<String> mhlu;//主队logo照片
    private List<String> malu;//客队logo照片
    /**
     * Wildcard lists: elements can only be read back as Object, and through this type nothing but
     * null can be added.
     */
    private List<?> hps;
    private List<?> hpsAdd;
    private List<?> msc;


    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getMcid() {
        return mcid;
    }

    public void setMcid(String mcid) {
        this.mcid = mcid;
    }

    public Object getMgif() {
        return mgif;
    }

    /**
     * Stores whatever object is passed, null included, with no conversion.
     */
    public void setMgif(Object mgif) {
        this.mgif = mgif;
    }

    public String getTnjc() {
        return tnjc;
    }

    public void setTnjc(String tnjc) {
        this.tnjc = tnjc;
    }

    public String getCsna() {
        return csna;
    }

    public void setCsna(String csna) {
        this.csna = csna;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getMst() {
        return mst;
    }

    public void setMst(String mst) {
        this.mst = mst;
    }

    public String getSrid() {
        return srid;
    }

    public void setSrid(String srid) {
        this.srid = srid;
    }

    public int getMcg() {
        return mcg;
    }

    public void setMcg(int mcg) {
        this.mcg = mcg;
    }

    public Object getMdsc() {
        return mdsc;
    }

    public void setMdsc(Object mdsc) {
        this.mdsc = mdsc;
    }

    public int getMc() {
        return mc;
    }

    public void setMc(int mc) {
        this.mc = mc;
    }

    /**
     * Boolean accessors here use the is prefix, so the bean property names are mf and tf.
     */
    public boolean isMf() {
        return mf;
    }

    public void setMf(boolean mf) {
        this.mf = mf;
    }

    public String getMgt() {
        return mgt;
    }

    public void setMgt(String mgt) {
        this.mgt = mgt;
    }

    public String getMaid() {
        return maid;
    }

    public void setMaid(String maid) {
        this.maid = maid;
    }

    public int getMct() {
        return mct;
    }

    public void setMct(int mct) {
        this.mct = mct;
    }

    public int getTlev() {
        return tlev;
    }

    public void setTlev(int tlev) {
        this.tlev = tlev;
    }

    public String getMhlut() {
        return mhlut;
    }

    public void setMhlut(String mhlut) {
        this.mhlut = mhlut;
    }

    public int getMo() {
        return mo;
    }

    public void setMo(int mo) {
        this.mo = mo;
    }

    public int getMp() {
        return mp;
    }

    public void setMp(int mp) {
        this.mp = mp;
    }

    public String getCsid() {
        return csid;
    }

    public void setCsid(String csid) {
        this.csid = csid;
    }

    public int getMs() {
        return ms;
    }

    public void setMs(int ms) {
        this.ms = ms;
    }

    public Object getCmec() {
        return cmec;
    }

    public void setCmec(Object cmec) {
        this.cmec = cmec;
    }

    public int getMle() {
        return mle;
    }

    public void setMle(int mle) {
        this.mle = mle;
    }

    public String getLurl() {
        return lurl;
    }

    public void setLurl(String lurl) {
        this.lurl = lurl;
    }

    public String getMhn() {
        return mhn;
    }

    public void setMhn(String mhn) {
        this.mhn = mhn;
    }

    public String getCds() {
        return cds;
    }

    public void setCds(String cds) {
        this.cds = cds;
    }

    public int getMhs() {
        return mhs;
    }

    public void setMhs(int mhs) {
        this.mhs = mhs;
    }

    public String getMlet() {
        return mlet;
    }

    public void setMlet(String mlet) {
        this.mlet = mlet;
    }

    public String getMhid() {
        return mhid;
    }

    public void setMhid(String mhid) {
        this.mhid = mhid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public int getMess() {
        return mess;
    }

    public void setMess(int mess) {
        this.mess = mess;
    }

    public String getMmp() {
        return mmp;
    }

    public void setMmp(String mmp) {
        this.mmp = mmp;
    }

    public int getMms() {
        return mms;
    }

    public void setMms(int mms) {
        this.mms = mms;
    }

    public String getPlnum() {
        return plnum;
    }

    public void setPlnum(String plnum) {
        this.plnum = plnum;
    }

    public String getSeid() {
        return seid;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public Object getSetDesc() {
        return setDesc;
    }

    public void setSetDesc(Object setDesc) {
        this.setDesc = setDesc;
    }

    public String getMalut() {
        return malut;
    }

    public void setMalut(String malut) {
        this.malut = malut;
    }

    public String getMan() {
        return man;
    }

    public void setMan(String man) {
        this.man = man;
    }

    public String getMat() {
        return mat;
    }

    public void setMat(String mat) {
        this.mat = mat;
    }

    public int getMng() {
        return mng;
    }

    public void setMng(int mng) {
        this.mng = mng;
    }

    public int getMvs() {
        return mvs;
    }

    public void setMvs(int mvs) {
        this.mvs = mvs;
    }

    public boolean isTf() {
        return tf;
    }

    public void setTf(boolean tf) {
        this.tf = tf;
    }

    public int getTh() {
        return th;
    }

    public void setTh(int th) {
        this.th = th;
    }

    public Object getMfo() {
        return mfo;
    }

    public void setMfo(Object mfo) {
        this.mfo = mfo;
    }

    public int getMft() {
        return mft;
    }

    public void setMft(int mft) {
        this.mft = mft;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public List<String> getMalu() {
        return malu;
    }

    /**
     * Keeps the passed list by reference, so later changes the caller makes to that list show
     * through this bean.
     */
    public void setMalu(List<String> malu) {
        this.malu = malu;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this bean's data.
     */
    public List<String> getFrmhn() {
        return frmhn;
    }

    public void setFrmhn(List<String> frmhn) {
        this.frmhn = frmhn;
    }

    public List<String> getMhlu() {
        return mhlu;
    }

    public void setMhlu(List<String> mhlu) {
        this.mhlu = mhlu;
    }

    public List<String> getFrman() {
        return frman;
    }

    public void setFrman(List<String> frman) {
        this.frman = frman;
    }

    public List<?> getHpsAdd() {
        return hpsAdd;
    }

    /**
     * Accepts a list of any element type; that type is lost, so code reading it back must cast
     * each element.
     */
    public void setHpsAdd(List<?> hpsAdd) {
        this.hpsAdd = hpsAdd;
    }

    public List<?> getHps() {
        return hps;
    }

    public void setHps(List<?> hps) {
        this.hps = hps;
    }

    /**
     * Same wildcard rule as hps and hpsAdd: callers get Object and must cast.
     */
    public List<?> getMsc() {
        return msc;
    }

    public void setMsc(List<?> msc) {
        this.msc = msc;
    }
}
