package com.sd02.dobhallv.xj.pm.data;

/**
 * Answer of an endpoint that no screen shows; its fields are not read.
 */
public class SportBetSlipBean {
}
