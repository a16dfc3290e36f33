/*
 * Integer list-type constants used by SportServiceImpl to pick request shapes; the FB_ set repeats
 * TODAY, MORNING and BOWLING but gives CHAMPION 7 and KUSHIKATSU 2.
 */
package com.sd02.dobhallv.xj.pm.data;

public class SportTypeBean {

    public static final int TODAY = 3;
    public static final int CHAMPION = 100;

    public static final int MORNING = 4;
    public static final int BOWLING = 1;
    public static final int KUSHIKATSU = 11;

    public static final int FB_TODAY = 3;
    public static final int FB_CHAMPION = 7;

    public static final int FB_MORNING = 4;
    public static final int FB_BOWLING = 1;
    public static final int FB_KUSHIKATSU = 2;


}
