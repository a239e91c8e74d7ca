/*
 * Serializable holder for what arrives directly in a push message: a title, a badge and a sound
 * string, and the STInfo object that carries the push details.
 */
package cn.garveza.library.module.http.bean.pushinfo;

import java.io.Serializable;

/** 
 * 直接放在推送中的信息
 */
public class OnlineInfo implements Serializable{

	private String alert;//信息标题
	private String badge;
	private STInfo ST;//信息内容

	public String getAlert() {
		return alert;
	}

	public String getBadge() {
		return badge;
	}

	public STInfo getST() {
		return ST;
	}

	public String getSound() {
		return sound;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public void setBadge(String badge) {
		this.badge = badge;
	}

	public void setST(STInfo ST) {
		this.ST = ST;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	/**
	 * Declared last but an ordinary field like the others, read and written by getSound and
	 * setSound.
	 */
	private String sound;

}
