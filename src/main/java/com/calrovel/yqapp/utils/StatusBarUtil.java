/*
 * Declares an empty public class with no fields or methods.
 */
package com.calrovel.yqapp.utils;

public class StatusBarUtil {}
