package com.ralreno.tianyinclient.activity;

/**
 * 事件返回监听类
 */
public interface FragmentOnBackPressedListener {

}
