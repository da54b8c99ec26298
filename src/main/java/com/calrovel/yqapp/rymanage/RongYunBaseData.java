/*
 * Declares a public class that has no fields or methods of its own.
 */
package com.calrovel.yqapp.rymanage;

public class RongYunBaseData {


}
