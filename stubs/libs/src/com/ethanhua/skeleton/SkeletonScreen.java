/* Stand-in for Skeleton's SkeletonScreen (not served by the registry here): only the members this app calls. */
package com.ethanhua.skeleton;

/** A placeholder shown over real content until hide(). */
public interface SkeletonScreen {
    void show();

    void hide();
}
