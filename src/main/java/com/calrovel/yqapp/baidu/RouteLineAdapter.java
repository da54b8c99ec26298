/*
 * Declares an empty class with no fields or methods.
 */
package com.calrovel.yqapp.baidu;

public class RouteLineAdapter {
}
