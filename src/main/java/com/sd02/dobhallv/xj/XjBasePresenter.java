/*
 * Declares an empty concrete presenter class with no members.
 */
package com.sd02.dobhallv.xj;

public class XjBasePresenter{

}
