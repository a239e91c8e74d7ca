/*
 * Holds the list of ScoreAccountsList entries returned by the multi-charge-point points call,
 * together with the inherited result code and message.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：应用积分多计费点接口返回结构体
 */
public class ScoreStateResp extends Result implements Serializable {
	
	/** 变量：serialVersionUID**/
	private static final long serialVersionUID = 1L;
	
	private ArrayList<ScoreAccountsList> scoreAccountsList;

	public ArrayList<ScoreAccountsList> getScoreAccountsList() {
		return scoreAccountsList;
	}

	public void setScoreAccountsList(ArrayList<ScoreAccountsList> scoreAccountsList) {
		this.scoreAccountsList = scoreAccountsList;
	}
	
	@Override
	public String toString() {
		// Reads the code and message through the inherited getters, so the printed text shows the
		// outcome next to the list.
		return "ScoreStateResp [scoreAccountsList=" + scoreAccountsList  +", getResCode()="+
				getResCode()+", getResMsg()="+getResMsg()+ "]";
	}
}
