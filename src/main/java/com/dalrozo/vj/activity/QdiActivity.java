/*
 * Holds only a mutable static reward unit string shared by every reader.
 */
package com.dalrozo.vj.activity;

/**
 * 任务列表（本检出中没有此界面）；任务详情只用到其中的奖励单位
 */
public class QdiActivity {

	public static String cpaUnit = "元";
}
