/*
 * Serializable class with no fields or methods, so an instance carries no data at all.
 */
package com.sd02.dobhallv.xj.fb.data;

import java.io.Serializable;

public class EmptyRequest implements Serializable {
}
