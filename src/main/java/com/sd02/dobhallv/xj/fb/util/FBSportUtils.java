/*
 * Builds a static lookup from the integer code of each listed FBSport constant to the constant
 * itself, so an integer code can be mapped back to its FBSport value. The map is filled once, when
 * the class is first initialised, and this class changes it no further.
 */
package com.sd02.dobhallv.xj.fb.util;

import com.sd02.dobhallv.xj.fb.data.FBSport;

import java.util.HashMap;

public class FBSportUtils {
    /**
     * get returns null for a code with no entry, so lookups of unlisted codes need a null check.
     * The field is public and mutable, so any class can add or replace entries.
     */
    public static HashMap<Integer, FBSport> fbSportHashMap = new HashMap<>();
    static {
        fbSportHashMap.put(FBSport.SOCCER.getCode(),FBSport.SOCCER);
        fbSportHashMap.put(FBSport.ICEHOCKEY.getCode(),FBSport.ICEHOCKEY);
        fbSportHashMap.put(FBSport.BASKETBALL.getCode(),FBSport.BASKETBALL);
        fbSportHashMap.put(FBSport.RUGBY.getCode(),FBSport.RUGBY);
        fbSportHashMap.put(FBSport.TENNIS.getCode(),FBSport.TENNIS);
        fbSportHashMap.put(FBSport.AMERICAN_FOOTBALL.getCode(),FBSport.AMERICAN_FOOTBALL);
        fbSportHashMap.put(FBSport.BASEBALL.getCode(),FBSport.BASEBALL);
        fbSportHashMap.put(FBSport.HANDBALL.getCode(),FBSport.HANDBALL);
        fbSportHashMap.put(FBSport.FLOORBALL.getCode(),FBSport.FLOORBALL);
        fbSportHashMap.put(FBSport.GOLF.getCode(),FBSport.GOLF);
        fbSportHashMap.put(FBSport.VOLLEYBALL.getCode(),FBSport.VOLLEYBALL);
        fbSportHashMap.put(FBSport.CRICKET.getCode(),FBSport.CRICKET);
        fbSportHashMap.put(FBSport.TABLETENNIS.getCode(),FBSport.TABLETENNIS);
        fbSportHashMap.put(FBSport.SNOOKER.getCode(),FBSport.SNOOKER);
        fbSportHashMap.put(FBSport.FUTSAL.getCode(),FBSport.FUTSAL);
        fbSportHashMap.put(FBSport.MIXEDMARTIALARTS.getCode(),FBSport.MIXEDMARTIALARTS);
        fbSportHashMap.put(FBSport.BOXING.getCode(),FBSport.BOXING);
        fbSportHashMap.put(FBSport.DARTS.getCode(),FBSport.DARTS);
        fbSportHashMap.put(FBSport.BOWLS.getCode(),FBSport.BOWLS);
        fbSportHashMap.put(FBSport.WATERPOLO.getCode(),FBSport.WATERPOLO);
        fbSportHashMap.put(FBSport.CYCLING.getCode(),FBSport.CYCLING);
        fbSportHashMap.put(FBSport.BADMINTON.getCode(),FBSport.BADMINTON);
        fbSportHashMap.put(FBSport.BEACHVOLLEYBALL.getCode(),FBSport.BEACHVOLLEYBALL);
        fbSportHashMap.put(FBSport.FORMULA_1.getCode(),FBSport.FORMULA_1);
        fbSportHashMap.put(FBSport.SPECIALS.getCode(),FBSport.SPECIALS);
        fbSportHashMap.put(FBSport.STOCK_CAR_RACING.getCode(),FBSport.STOCK_CAR_RACING);
        fbSportHashMap.put(FBSport.OLYMPIC.getCode(),FBSport.OLYMPIC);
        fbSportHashMap.put(FBSport.DOTA2.getCode(),FBSport.DOTA2);
        fbSportHashMap.put(FBSport.LOL.getCode(),FBSport.LOL);
        fbSportHashMap.put(FBSport.E_FOOTBALL.getCode(),FBSport.E_FOOTBALL);
        fbSportHashMap.put(FBSport.E_BASKETBALL.getCode(),FBSport.E_BASKETBALL);
        fbSportHashMap.put(FBSport.KOG.getCode(),FBSport.KOG);
        fbSportHashMap.put(FBSport.CS_GO.getCode(),FBSport.CS_GO);
    }

    public static void addSport(){

    }
}
