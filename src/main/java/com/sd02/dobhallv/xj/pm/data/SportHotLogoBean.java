/*
 * Serializable class with no fields or methods of its own.
 */
package com.sd02.dobhallv.xj.pm.data;

import java.io.Serializable;

public class SportHotLogoBean implements Serializable {
}
