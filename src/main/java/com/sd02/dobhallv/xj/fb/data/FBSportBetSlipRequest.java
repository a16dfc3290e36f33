/*
 * Builds the parameters for a paged bet-slip query. The constructor turns a page number, a page
 * size, a date-range choice and a settled or unsettled choice into startTime and endTime in epoch
 * milliseconds and an isSettled flag. It also fixes languageType, timeType and currencyId to
 * defaults. The setters can override any field afterwards.
 */
package com.sd02.dobhallv.xj.fb.data;

import com.xuexiang.xutil.data.DateUtils;

import java.util.Date;

public class FBSportBetSlipRequest {


    private boolean isSettled;

    /**
     * Filled from Date.getTime, so this is milliseconds since the epoch; the 0 set in the
     * constructor is always replaced by one of the date branches.
     */
    private long startTime ;

    private long endTime;

    private String languageType ;

    private Integer current ;

    private Integer size;

    private Integer timeType;

    private Integer currencyId;

    public FBSportBetSlipRequest(int currentPage, int pageSize, int pageType, int itemType) {
        startTime = 0;
        endTime = 0;
        // The defaults for current and size are overwritten by the arguments a few lines below;
        // only languageType, timeType and currencyId keep their fixed values.
        current = 1;
        languageType = "CMN";
        size = 20;
        isSettled = true;
        timeType = 1;
        currencyId = 1;
        current = currentPage;
        size = pageSize;
        // Any pageType other than 1, 2 or 3, including 0 or a negative value, falls through to the
        // 30-day range.
        if(pageType ==1 ){
            //当天
            Date date = DateUtils.getNowDate();
            Date start = DateUtils.getStartOfDay(date);
            startTime = start.getTime();
            // For today the range ends at the moment of the call rather than at the end of the
            // day, so it grows with the call time.
            endTime = date.getTime();
        }else if(pageType ==2){
            //昨天
            Date date = DateUtils.getNowDate();
            Date start = DateUtils.getStartOfDay(date,-1);
            // Yesterday is the only range that ends at a day boundary instead of now.
            Date end = DateUtils.getEndOfDay(date,-1);
            startTime =  start.getTime();
            endTime = end.getTime();
        }else if(pageType ==3){
            // 最近7天
            Date date = DateUtils.getNowDate();
            // An offset of -6 plus today gives seven calendar days; called on the 10th, the range
            // starts at the start of the 4th and ends now.
            Date start = DateUtils.getStartOfDay(date,-6);
            startTime = start.getTime();
            endTime = date.getTime();

        }else {
            //最近30天
            Date date = DateUtils.getNowDate();
            // An offset of -29 plus today gives thirty calendar days; called on the 30th, the
            // range starts at the start of the 1st.
            Date start = DateUtils.getStartOfDay(date,-29);
            startTime = start.getTime();
            endTime = date.getTime();

        }
        // Only itemType 1 requests settled slips; every other value, including 0, requests
        // unsettled ones.
        if(itemType ==1){
            isSettled =true;
        }else {
            isSettled =false;
        }
    }

    public boolean isSettled() {
        return isSettled;
    }

    public void setSettled(boolean settled) {
        isSettled = settled;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getLanguageType() {
        return languageType;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public Integer getCurrent() {
        return current;
    }

    public void setCurrent(Integer current) {
        this.current = current;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getTimeType() {
        return timeType;
    }

    public void setTimeType(Integer timeType) {
        this.timeType = timeType;
    }

    public Integer getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(Integer currencyId) {
        this.currencyId = currencyId;
    }
}
