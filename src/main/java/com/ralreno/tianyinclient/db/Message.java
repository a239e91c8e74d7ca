/*
 * Plain row object for the message table, with public fields and no checks.
 */
package com.ralreno.tianyinclient.db;

/**
 * message entity
 *
 */

public class Message {
	/**
	 * Stays 0 for messages created in code; only DBManager.query fills it from the table, and
	 * inserts let SQLite assign it.
	 */
	public int _id;
	public String time;
	public int state;/***0为未读消息，1为已读消息*/
	public String content;

	public Message() {}
	
	public Message(String time, int state, String content) {
		this.time = time;
		this.state = state;
		this.content = content;
	}

}
