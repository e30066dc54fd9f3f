/*
 * Extends Bean directly, not DataBaseBean, and adds nothing to it.
 */
package com.velvito.android.bean;

public class DataBaseBeanExt extends Bean {
}
