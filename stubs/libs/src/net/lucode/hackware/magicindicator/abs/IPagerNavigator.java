/* Stand-in for MagicIndicator's IPagerNavigator (not served by the registry here): what MagicIndicator drives. */
package net.lucode.hackware.magicindicator.abs;

/** The view a MagicIndicator shows; it follows the pager's scroll and selection. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Rebuilds the navigator's content from its adapter. */
    void notifyDataSetChanged();
}
