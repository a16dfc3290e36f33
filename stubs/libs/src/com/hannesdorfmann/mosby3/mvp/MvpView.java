/* Stand-in for Mosby3 MVP (com.hannesdorfmann.mosby3:mvp on androidx, not usable here): only the members this app calls. */
package com.hannesdorfmann.mosby3.mvp;

/** Marker interface for views driven by a presenter. */
public interface MvpView {
}
