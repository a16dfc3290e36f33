/*
 * Holds one match row's data, copies a chosen subset of it through an Android Parcel, and runs a
 * per-instance one-second clock over the string field mst. startTime creates a java.util.Timer
 * that runs a TimerTask every second. The task picks a minute limit from csid and mle, adds one to
 * mst under the bean's monitor while mst is below that limit, formats mstStr and posts it to
 * mHandler as Message.obj. cancelTime stops the Timer and clears both timer and task, which is
 * what lets a later startTime build fresh ones. writeToParcel and the Parcel constructor must list
 * fields in the same order. The nested TypeBean, HpsBean and HlBean are plain Serializable
 * holders.
 */
package com.sd02.dobhallv.xj.pm.data;

import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import com.sd02.dobhallv.xj.StringUtils;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Only the fields named in writeToParcel travel through a Parcel; the clock, handler, listener and
 * the HpsBean and TypeBean references stay behind in the original instance.
 */
public class SportMatchListBean implements Parcelable {

    private String mcid;
    private String tnjc;
    private String csna;
    private String tid;
    /**
     * Count of seconds kept as a string; the tick adds one per second. It is volatile because
     * getMst reads it without the lock while the Timer thread and setMst write it.
     */
    private volatile String mst;
    /**
     * Last string built by the tick. For csid "1" it is the formatted elapsed count; for csid "2"
     * it is the formatted time left until the limit, so it can differ from mst.
     */
    private String mstStr;
    private long msgInt;
    private String srid;
    private int mcg;
    private boolean cosCorner;
    private boolean cosPunish;
    private Object mdsc;
    private int mc;
    private int manualWeight;
    private boolean mf;
    private String mgt;
    private String maid;
    private int mct;
    private int tlev;
    private String mhlut;
    private int mo;
    private int mp;
    private String csid;
    private int ms;
    private String cmec;
    private int mle;
    private String lurl;
    private boolean cosOvertime;
    private Object mfo;
    private int mft;
    private String mhn;
    private String betAmount;
    private String cds;
    private int highLight;
    private int operationTournamentSort;
    private int mhs;
    private String mlet;
    private boolean cosPenalty;
    private String tn;
    private String mhid;
    private String mid;
    private int mess;
    private String mmp;
    private int operationHotSortTop;
    private int mms;
    private int operationNotopSort;
    private String seid;
    private String malut;
    private String seoy;
    private String man;
    private int operationSort;
    private String mat;
    private int mng;
    private int mvs;
    private int operationHotSort;
    private boolean tf;
    private int th;
    private boolean cosPromotion;
    private List<?> hpsOvertime;
    private List<String> malu;
    private List<String> frmhn;
    private List<?> hpsCorner;
    private List<?> hpsPunish;
    private List<String> mhlu;
    private List<String> frman;
    private List<HpsBean> hps;
    private List<?> hpsPenalty;
    private List<String> msc;
    private List<?> hpsPromotion;
    private List<HpsBean> hpsAdd;
    private List<String> hpsStrs;
    private Disposable disposable;
    //时间计时器
    private transient Timer timer;
    /**
     * Built with every instance, so the first startTime schedules this task. Its body matches the
     * task rebuilt inside startTime after a cancel, so a change to the limits or messages must be
     * made in both places.
     */
    private transient TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // With no csid the tick returns at once, but the Timer keeps firing every second until
            // cancelTime.
            if (getCsid() == null) {
                return;
            }
            if (getCsid().equals("1")) {
                // The limit is in minutes and mle overrides the default; for example, mle 10 gives
                // 60, so the clock stops at 60 * 60 = 3600 seconds. Any mle not listed keeps 90,
                // which is 5400 seconds.
                int halfTime = 90;//全场的时间
                if (getMle() == 1) {
                    halfTime = 80;
                } else if (getMle() == 9) {
                    halfTime = 70;
                } else if (getMle() == 10) {
                    halfTime = 60;
                } else if (getMle() == 11) {
                    halfTime = 50;
                } else if (getMle() == 46) {
                    halfTime = 95;
                }

                // Same monitor as the synchronized setMst, so a value pushed in from outside
                // cannot land between reading mst and writing mst + 1 and then be overwritten.
                synchronized (SportMatchListBean.this) {
                    // Once mst reaches the limit it stays there. With a limit of 3600, "3599"
                    // becomes "3600" and the next tick leaves "3600" unchanged, yet a message with
                    // the same text is still posted every second.
                    if (halfTime * 60 > StringUtils.formatStringToInt(mst)) {
                        //没到结束时间，才继续正计时
                        mst = "" + (StringUtils.formatStringToInt(mst) + 1);
                    }
                }
                // Built outside the lock from a fresh read of mst, so a setMst that lands just
                // before this line is what gets shown.
                mstStr = StringUtils.getMatchTime(mst);
                if (mHandler != null) {
                    // obtainMessage takes a pooled Message already aimed at this handler, so the
                    // string reaches the UI on the handler's own thread rather than the Timer
                    // thread; what stays at its default 0.
                    Message m = mHandler.obtainMessage();
                    m.obj = mstStr;
                    mHandler.sendMessage(m);
                }
            } else if (getCsid().equals("2")) {
                // Limit in minutes for csid "2": 10 by default, 12 for mle 7 and 20 for mle 17.
                // Any other csid leaves the tick doing nothing.
                int halfTime = 10;
                if (getMle() == 7) {
                    halfTime = 12;
                } else if (getMle() == 17) {
                    halfTime = 20;
                }

                // The displayed value is the time left, limit * 60 - mst. With mle 7 the limit is
                // 720 seconds, so mst "700" becomes "701" and "19" is formatted. When mst reaches
                // 720 the display stays at "0".
                synchronized (SportMatchListBean.this) {
                    if (halfTime * 60 > StringUtils.formatStringToInt(mst)) {
                        //没到结束时间，才让倒计时继续
                        mst = "" + (StringUtils.formatStringToInt(mst) + 1);
                    }
                }

                //显示剩余时间
                mstStr = StringUtils.getMatchTime((halfTime * 60 - StringUtils.formatStringToInt(mst)) + "");

                if (mHandler != null) {
                    Message m = mHandler.obtainMessage();
                    m.obj = mstStr;
                    mHandler.sendMessage(m);
                }
            }
        }
    };
    /**
     * Read from the Timer thread on each tick without a lock; when it is null, mst and mstStr
     * still advance but nothing is posted.
     */
    public transient Handler mHandler;
    /**
     * Stored by setOnTimeChangeListener; the timer ticks report through mHandler, not through this
     * field.
     */
    public OnTimeChangeListener mListener;
    /**
     * Carried through the Parcel, unlike the clock state around it.
     */
    private boolean isHalf = false;
    private String onTn;
    private int menuType;

    //记录item当前position
    private int position;

    /**
     * Not written to the Parcel, so a copy rebuilt from one has a null typeBean.
     */
    private TypeBean typeBean;

    /**
     * Not written to the Parcel either; it stays with the original instance only.
     */
    private HpsBean currHpsBean;


    /**
     * Reads fields in exactly the order writeToParcel writes them; one read out of place shifts
     * every later value. Field initializers still run here, so timerTask is a fresh task and the
     * handler, hps lists and typeBean start null.
     */
    protected SportMatchListBean(Parcel in) {
        mcid = in.readString();
        tnjc = in.readString();
        csna = in.readString();
        tid = in.readString();
        mst = in.readString();
        mstStr = in.readString();
        msgInt = in.readLong();
        srid = in.readString();
        mcg = in.readInt();
        // Booleans travel as one byte each, and any non-zero byte reads back as true.
        cosCorner = in.readByte() != 0;
        cosPunish = in.readByte() != 0;
        mc = in.readInt();
        manualWeight = in.readInt();
        mf = in.readByte() != 0;
        mgt = in.readString();
        maid = in.readString();
        mct = in.readInt();
        tlev = in.readInt();
        mhlut = in.readString();
        mo = in.readInt();
        mp = in.readInt();
        csid = in.readString();
        ms = in.readInt();
        cmec = in.readString();
        mle = in.readInt();
        lurl = in.readString();
        cosOvertime = in.readByte() != 0;
        mhn = in.readString();
        betAmount = in.readString();
        cds = in.readString();
        highLight = in.readInt();
        operationTournamentSort = in.readInt();
        mhs = in.readInt();
        mlet = in.readString();
        cosPenalty = in.readByte() != 0;
        mhid = in.readString();
        mid = in.readString();
        mess = in.readInt();
        mmp = in.readString();
        operationHotSortTop = in.readInt();
        mms = in.readInt();
        operationNotopSort = in.readInt();
        seid = in.readString();
        malut = in.readString();
        man = in.readString();
        operationSort = in.readInt();
        mat = in.readString();
        mng = in.readInt();
        mvs = in.readInt();
        operationHotSort = in.readInt();
        tf = in.readByte() != 0;
        th = in.readInt();
        cosPromotion = in.readByte() != 0;
        mft = in.readInt();
        tn = in.readString();
        // A list written as null comes back null from createStringArrayList, so callers must still
        // check these lists for null.
        malu = in.createStringArrayList();
        frmhn = in.createStringArrayList();
        mhlu = in.createStringArrayList();
        frman = in.createStringArrayList();
        msc = in.createStringArrayList();
        hpsStrs = in.createStringArrayList();
        // isHalf comes after the six string lists because that is where writeToParcel puts it.
        isHalf = in.readByte() != 0;
        seoy = in.readString();
        onTn = in.readString();
        menuType = in.readInt();
        position = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel,
     * so it must keep that name and stay public.
     */
    public static final Creator<SportMatchListBean> CREATOR = new Creator<SportMatchListBean>() {
        @Override
        public SportMatchListBean createFromParcel(Parcel in) {
            return new SportMatchListBean(in);
        }

        @Override
        public SportMatchListBean[] newArray(int size) {
            // Returns an array of nulls that the Parcel code then fills one entry at a time.
            return new SportMatchListBean[size];
        }
    };

    public String getMstStr() {
        return mstStr;
    }

    public void setMstStr(String mstStr) {
        this.mstStr = mstStr;
    }

    public List<HpsBean> getHpsAdd() {
        return hpsAdd;
    }

    public void setHpsAdd(List<HpsBean> hpsAdd) {
        this.hpsAdd = hpsAdd;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public String getOnTn() {
        return onTn;
    }

    public void setOnTn(String onTn) {
        this.onTn = onTn;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public TypeBean getTypeBean() {
        return typeBean;
    }

    public void setTypeBean(TypeBean typeBean) {
        this.typeBean = typeBean;
    }

    public String getSeoy() {
        return seoy;
    }

    public void setSeoy(String seoy) {
        this.seoy = seoy;
    }

    /**
     * Must mirror the Parcel constructor step for step. A new field has to be added at the same
     * position in both methods, with matching write and read calls such as writeLong with
     * readLong.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mcid);
        dest.writeString(tnjc);
        dest.writeString(csna);
        dest.writeString(tid);
        dest.writeString(mst);
        dest.writeString(mstStr);
        // A long takes eight bytes; pairing it with readInt would misread every field after it.
        dest.writeLong(msgInt);
        dest.writeString(srid);
        dest.writeInt(mcg);
        dest.writeByte((byte) (cosCorner ? 1 : 0));
        dest.writeByte((byte) (cosPunish ? 1 : 0));
        dest.writeInt(mc);
        dest.writeInt(manualWeight);
        dest.writeByte((byte) (mf ? 1 : 0));
        dest.writeString(mgt);
        dest.writeString(maid);
        dest.writeInt(mct);
        dest.writeInt(tlev);
        dest.writeString(mhlut);
        dest.writeInt(mo);
        dest.writeInt(mp);
        dest.writeString(csid);
        dest.writeInt(ms);
        dest.writeString(cmec);
        dest.writeInt(mle);
        dest.writeString(lurl);
        dest.writeByte((byte) (cosOvertime ? 1 : 0));
        dest.writeString(mhn);
        dest.writeString(betAmount);
        dest.writeString(cds);
        dest.writeInt(highLight);
        dest.writeInt(operationTournamentSort);
        dest.writeInt(mhs);
        dest.writeString(mlet);
        dest.writeByte((byte) (cosPenalty ? 1 : 0));
        dest.writeString(mhid);
        dest.writeString(mid);
        dest.writeInt(mess);
        dest.writeString(mmp);
        dest.writeInt(operationHotSortTop);
        dest.writeInt(mms);
        dest.writeInt(operationNotopSort);
        dest.writeString(seid);
        dest.writeString(malut);
        dest.writeString(man);
        dest.writeInt(operationSort);
        dest.writeString(mat);
        dest.writeInt(mng);
        dest.writeInt(mvs);
        dest.writeInt(operationHotSort);
        dest.writeByte((byte) (tf ? 1 : 0));
        dest.writeInt(th);
        dest.writeByte((byte) (cosPromotion ? 1 : 0));
        dest.writeInt(mft);
        dest.writeString(tn);
        // The lists go last, just before isHalf, seoy, onTn, menuType and position; the
        // constructor reads them in this same order.
        dest.writeStringList(malu);
        dest.writeStringList(frmhn);
        dest.writeStringList(mhlu);
        dest.writeStringList(frman);
        dest.writeStringList(msc);
        dest.writeStringList(hpsStrs);
        dest.writeByte((byte) (isHalf ? 1 : 0));
        dest.writeString(seoy);
        dest.writeString(onTn);
        dest.writeInt(menuType);
        dest.writeInt(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isHalf() {
        return isHalf;
    }

    public void setHalf(boolean half) {
        isHalf = half;
    }

    public List<String> getHpsStrs() {
        return hpsStrs;
    }

    public void setHpsStrs(List<String> hpsStrs) {
        this.hpsStrs = hpsStrs;
    }

    public HpsBean getCurrHpsBean() {
        return currHpsBean;
    }

    public void setCurrHpsBean(HpsBean currHpsBean) {
        this.currHpsBean = currHpsBean;
    }

    public String getMcid() {
        return mcid;
    }

    public void setMcid(String mcid) {
        this.mcid = mcid;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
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

    /**
     * Not synchronized; the volatile modifier on mst is what makes the Timer thread's latest count
     * visible here.
     */
    public String getMst() {
        return mst;
    }

    public long getMsgInt() {
        return msgInt;
    }

    public void setMsgInt(long msgInt) {
        this.msgInt = msgInt;
    }

    /**
     * Takes the same lock as the tick's increment. A new value becomes the base for the next tick:
     * "120" leads to "121" one second later, unless 120 is already at or past the limit.
     */
    public synchronized void setMst(String mst) {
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

    public boolean isCosCorner() {
        return cosCorner;
    }

    public void setCosCorner(boolean cosCorner) {
        this.cosCorner = cosCorner;
    }

    public boolean isCosPunish() {
        return cosPunish;
    }

    public void setCosPunish(boolean cosPunish) {
        this.cosPunish = cosPunish;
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

    public int getManualWeight() {
        return manualWeight;
    }

    public void setManualWeight(int manualWeight) {
        this.manualWeight = manualWeight;
    }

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

    /**
     * Read twice on every tick to choose between the two limit tables, so changing csid while the
     * clock runs switches the rule from the next tick on.
     */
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

    public String getCmec() {
        return cmec;
    }

    public void setCmec(String cmec) {
        this.cmec = cmec;
    }

    /**
     * Each tick reads this to choose the minute limit, so a change takes effect within one second.
     */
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

    public boolean isCosOvertime() {
        return cosOvertime;
    }

    public void setCosOvertime(boolean cosOvertime) {
        this.cosOvertime = cosOvertime;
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

    public String getMhn() {
        return mhn;
    }

    public void setMhn(String mhn) {
        this.mhn = mhn;
    }

    public String getBetAmount() {
        return betAmount;
    }

    public void setBetAmount(String betAmount) {
        this.betAmount = betAmount;
    }

    public String getCds() {
        return cds;
    }

    public void setCds(String cds) {
        this.cds = cds;
    }

    public int getHighLight() {
        return highLight;
    }

    public void setHighLight(int highLight) {
        this.highLight = highLight;
    }

    public int getOperationTournamentSort() {
        return operationTournamentSort;
    }

    public void setOperationTournamentSort(int operationTournamentSort) {
        this.operationTournamentSort = operationTournamentSort;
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

    public boolean isCosPenalty() {
        return cosPenalty;
    }

    public void setCosPenalty(boolean cosPenalty) {
        this.cosPenalty = cosPenalty;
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

    public int getOperationHotSortTop() {
        return operationHotSortTop;
    }

    public void setOperationHotSortTop(int operationHotSortTop) {
        this.operationHotSortTop = operationHotSortTop;
    }

    public int getMms() {
        return mms;
    }

    public void setMms(int mms) {
        this.mms = mms;
    }

    public int getOperationNotopSort() {
        return operationNotopSort;
    }

    public void setOperationNotopSort(int operationNotopSort) {
        this.operationNotopSort = operationNotopSort;
    }

    public String getSeid() {
        return seid;
    }

    public void setSeid(String seid) {
        this.seid = seid;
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

    public int getOperationSort() {
        return operationSort;
    }

    public void setOperationSort(int operationSort) {
        this.operationSort = operationSort;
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

    public int getOperationHotSort() {
        return operationHotSort;
    }

    public void setOperationHotSort(int operationHotSort) {
        this.operationHotSort = operationHotSort;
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

    public boolean isCosPromotion() {
        return cosPromotion;
    }

    public void setCosPromotion(boolean cosPromotion) {
        this.cosPromotion = cosPromotion;
    }

    public List<?> getHpsOvertime() {
        return hpsOvertime;
    }

    public void setHpsOvertime(List<?> hpsOvertime) {
        this.hpsOvertime = hpsOvertime;
    }

    public List<?> getHpsCorner() {
        return hpsCorner;
    }

    public void setHpsCorner(List<?> hpsCorner) {
        this.hpsCorner = hpsCorner;
    }

    public List<?> getHpsPunish() {
        return hpsPunish;
    }

    public void setHpsPunish(List<?> hpsPunish) {
        this.hpsPunish = hpsPunish;
    }

    public List<HpsBean> getHps() {
        return hps;
    }

    public void setHps(List<HpsBean> hps) {
        this.hps = hps;
    }

    public List<?> getHpsPenalty() {
        return hpsPenalty;
    }

    public void setHpsPenalty(List<?> hpsPenalty) {
        this.hpsPenalty = hpsPenalty;
    }

    public List<?> getHpsPromotion() {
        return hpsPromotion;
    }

    public void setHpsPromotion(List<?> hpsPromotion) {
        this.hpsPromotion = hpsPromotion;
    }

    public List<String> getMalu() {
        return malu;
    }

    public void setMalu(List<String> malu) {
        this.malu = malu;
    }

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

    public List<String> getMsc() {
        return msc;
    }

    public void setMsc(List<String> msc) {
        this.msc = msc;
    }

    //开始计时
    public void startTime() {
        // Does nothing while a Timer exists, so repeated calls never schedule a second task or
        // double the speed.
        if (timer == null) {
            timer = new Timer();
            // After cancelTime the task is null and must be rebuilt, because a TimerTask that has
            // been scheduled cannot be scheduled again; Timer.schedule would throw
            // IllegalStateException.
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Same steps as the field's task: skip when csid is null, pick the limit,
                        // add one under the lock, format and post.
                        if (getCsid() != null) {
                            if (getCsid().equals("1")) {
                                int halfTime = 90;//全场的时间
                                if (getMle() == 1) {
                                    halfTime = 80;
                                } else if (getMle() == 9) {
                                    halfTime = 70;
                                } else if (getMle() == 10) {
                                    halfTime = 60;
                                } else if (getMle() == 11) {
                                    halfTime = 50;
                                } else if (getMle() == 46) {
                                    halfTime = 95;
                                }


                                synchronized (SportMatchListBean.this) {
                                    if (halfTime * 60 > StringUtils.formatStringToInt(mst)) {
                                        //没到结束时间，才继续正计时
                                        mst = "" + (StringUtils.formatStringToInt(mst) + 1);
                                    }
                                }
                                mstStr = StringUtils.getMatchTime(mst);
                                if (mHandler != null) {
                                    Message m = mHandler.obtainMessage();
                                    m.obj = mstStr;
                                    mHandler.sendMessage(m);
                                }
                            } else if (getCsid().equals("2")) {
                                int halfTime = 10;
                                if (getMle() == 7) {
                                    halfTime = 12;
                                } else if (getMle() == 17) {
                                    halfTime = 20;
                                }

                                synchronized (SportMatchListBean.this) {
                                    if (halfTime * 60 > StringUtils.formatStringToInt(mst)) {
                                        //没到结束时间，才让倒计时继续
                                        mst = "" + (StringUtils.formatStringToInt(mst) + 1);
                                    }
                                }

                                //显示剩余时间
                                mstStr = StringUtils.getMatchTime((halfTime * 60 - StringUtils.formatStringToInt(mst)) + "");

                                if (mHandler != null) {
                                    Message m = mHandler.obtainMessage();
                                    m.obj = mstStr;
                                    mHandler.sendMessage(m);
                                }
                            }
                        }
                    }
                };
                // Delay 0 runs the first tick at once; later ticks follow at a fixed 1000 ms
                // delay, so a slow tick pushes back the ones after it.
                timer.schedule(timerTask, 0, 1000);
            } else {
                // First-start path: the task built with the instance has never been scheduled, so
                // it can be used directly.
                timer.schedule(timerTask, 0, 1000);
            }
        }
    }

    //取消计时
    public void cancelTime() {
        if (timer != null) {
            // Discards the scheduled task and lets the Timer thread end; a tick already running
            // may finish, and messages already posted are still delivered.
            timer.cancel();
        }
        // Clearing both is what allows startTime to run again. Leaving the old task would make the
        // next schedule call throw, and leaving timer set would make startTime do nothing.
        timerTask = null;
        timer = null;
    }

    /**
     * Can be called before or after startTime; ticks check the field each time, so the new handler
     * gets the next message.
     */
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }


    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Only stores the listener; nothing in the tick calls it.
     */
    public void setOnTimeChangeListener(OnTimeChangeListener listener) {
        this.mListener = listener;
    }

    //计时回调
    public interface OnTimeChangeListener {
        /**
         * Single callback that receives a string.
         */
        void timeChange(String maxId);
    }

    /**
     * Title and number pair. As a Serializable holder it is not carried in the outer bean's
     * Parcel.
     */
    public static class TypeBean implements Serializable {
        private String title;
        private int type;

        /**
         * Leaves title null and type 0 until the setters run.
         */
        public TypeBean() {

        }

        public TypeBean(String title, int type) {
            this.title = title;
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Plain Serializable holder. Java serialization of it succeeds only if the objects inside ol
     * and hl are Serializable too; HlBean is, and so must be the list element types.
     */
    public static class HpsBean implements Serializable {

        private String hmt;
        private String hn;
        private String hpnb;
        private int hpt;
        private String hsw;
        private int hmm;
        private String hid;
        private String hps;
        private String hmgt;
        private String hmed;
        /**
         * Elements are SportOlBean; a null list is stored as given.
         */
        private List<SportOlBean> ol;
        private String sportId;
        private String mid;

        private String hpid;
        private int hpon;
        private String hshow;
        private String hpn;
        private String hpono;
        /**
         * Nested entries of type HlBean, each with its own ol list.
         */
        private List<HlBean> hl;

        public String getHid() {
            return hid;
        }

        public void setHid(String hid) {
            this.hid = hid;
        }

        public String getHps() {
            return hps;
        }

        public void setHps(String hps) {
            this.hps = hps;
        }

        public String getHpono() {
            return hpono;
        }

        public void setHpono(String hpono) {
            this.hpono = hpono;
        }

        public String getHmt() {
            return hmt;
        }

        public void setHmt(String hmt) {
            this.hmt = hmt;
        }

        public String getHn() {
            return hn;
        }

        public void setHn(String hn) {
            this.hn = hn;
        }

        public String getHmed() {
            return hmed;
        }

        public void setHmed(String hmed) {
            this.hmed = hmed;
        }

        public String getHmgt() {
            return hmgt;
        }

        public void setHmgt(String hmgt) {
            this.hmgt = hmgt;
        }

        public List<SportOlBean> getOl() {
            return ol;
        }

        public void setOl(List<SportOlBean> ol) {
            this.ol = ol;
        }

        public String getSportId() {
            return sportId;
        }

        public void setSportId(String sportId) {
            this.sportId = sportId;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getHpid() {
            return hpid;
        }

        public void setHpid(String hpid) {
            this.hpid = hpid;
        }

        public int getHpon() {
            return hpon;
        }

        public void setHpon(int hpon) {
            this.hpon = hpon;
        }

        public String getHshow() {
            return hshow;
        }

        public void setHshow(String hshow) {
            this.hshow = hshow;
        }

        public String getHpn() {
            return hpn;
        }

        public void setHpn(String hpn) {
            this.hpn = hpn;
        }

        public String getHpnb() {
            return hpnb;
        }

        public void setHpnb(String hpnb) {
            this.hpnb = hpnb;
        }

        public int getHpt() {
            return hpt;
        }

        public void setHpt(int hpt) {
            this.hpt = hpt;
        }

        public String getHsw() {
            return hsw;
        }

        public void setHsw(String hsw) {
            this.hsw = hsw;
        }

        public int getHmm() {
            return hmm;
        }

        public void setHmm(int hmm) {
            this.hmm = hmm;
        }

        public List<HlBean> getHl() {
            return hl;
        }

        public void setHl(List<HlBean> hl) {
            this.hl = hl;
        }

        /**
         * Serializable holder nested in HpsBean. Its hmt and hn are int here, while HpsBean's
         * fields of the same names are String.
         */
        public static class HlBean implements Serializable {
            private String hid;
            private int hmt;
            private int hn;
            private List<SportOlBean> ol;
            /**
             * Declared as Object, so serializing an HlBean succeeds only if the value actually
             * stored here is Serializable.
             */
            private Object hv;
            private int hs;
            private String hpid;

            public String getHpid() {
                return hpid;
            }

            public void setHpid(String hpid) {
                this.hpid = hpid;
            }

            public String getHid() {
                return hid;
            }

            public void setHid(String hid) {
                this.hid = hid;
            }

            public int getHs() {
                return hs;
            }

            public void setHs(int hs) {
                this.hs = hs;
            }

            public Object getHv() {
                return hv;
            }

            public void setHv(Object hv) {
                this.hv = hv;
            }

            public int getHmt() {
                return hmt;
            }

            public void setHmt(int hmt) {
                this.hmt = hmt;
            }

            public int getHn() {
                return hn;
            }

            public void setHn(int hn) {
                this.hn = hn;
            }

            public List<SportOlBean> getOl() {
                return ol;
            }

            public void setOl(List<SportOlBean> ol) {
                this.ol = ol;
            }
        }
    }

}
