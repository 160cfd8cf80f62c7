/*
 * Holds the data-binding property ids; _all is the only one, and DataBinderMapper resolves id 0 to
 * "_all".
 */
package com.velbelor.cesar.easytimelapse;

public class BR {
  public static final int _all = 0;
}
