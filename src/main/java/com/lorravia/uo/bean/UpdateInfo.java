package com.lorravia.uo.bean;

/**
 * Version information for the app update check. The settings screen keeps a field of this
 * type but reads nothing from it.
 */
public class UpdateInfo {
}
