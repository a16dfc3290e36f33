/*
 * Declares an empty final class with no fields or methods.
 */
package com.pg.zjhbs.net;

public final class ZJHTaskCenter$$ExternalSyntheticBackport0 {
}
