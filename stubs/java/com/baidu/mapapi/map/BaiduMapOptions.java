package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map), whose renderer needs a device: map options, a type only.
 */
public class BaiduMapOptions {
}
