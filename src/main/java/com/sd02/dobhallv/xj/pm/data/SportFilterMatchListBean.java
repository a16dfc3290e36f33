package com.sd02.dobhallv.xj.pm.data;

import java.io.Serializable;

/**
 * @description  传递进去的数据实体
 */
public class SportFilterMatchListBean implements Serializable {
}
