package com.sd02.dobhallv.xj;

/**
 * Answer of menuTournamentList, which no screen shows; its fields are not read.
 */
public class SportMatchNameBean {
}
