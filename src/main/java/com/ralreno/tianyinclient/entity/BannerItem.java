/*
 * Two public fields with no accessors; both stay null until assigned.
 */
package com.ralreno.tianyinclient.entity;

/**
 * 广告栏实体类
 * <p>
 * 记录每一个轮播图的url和title
 */
public class BannerItem {
    public String imgUrl;
    public String title;
}
