/*
 * Builds a SecurityTerminal from the five request values and returns its signed, encrypted array
 * string, with a fresh timestamp on each call.
 */
package com.ralreno.echn.operate;

import com.ralreno.echn.bean.SecurityTerminal;

public class TerminalHttpUrlPara {

	public static String getUrlParam(String simPhone, String password,
			String workno, String channel, String openFuncId) throws Exception {
		SecurityTerminal terminal = new SecurityTerminal(simPhone, 
				password,
				workno, 
				channel, 
				openFuncId);
		return terminal.bulidMsg4JSonByte();
	}

}
