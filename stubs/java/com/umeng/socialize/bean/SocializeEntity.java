package com.umeng.socialize.bean;

/**
 * Stand-in for the UMeng social share SDK (com.umeng.socialize), a share service: the shared item a share reports, a type only.
 */
public class SocializeEntity {
}
