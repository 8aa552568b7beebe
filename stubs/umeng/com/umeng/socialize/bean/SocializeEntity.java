/*
 * Stand-in for Umeng's share SDK (a sharing service, not rebuilt): what a post reports back.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
