/* Stand-in for MagicIndicator's IPagerIndicator (not served by the registry here): what CommonNavigator drives. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/** A decoration drawn over a CommonNavigator's titles; implementations are Views. */
public interface IPagerIndicator {
    /** The title views, in order; their bounds are in the indicator's own coordinates. */
    void onTitleViewsProvided(List<View> titleViews);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
