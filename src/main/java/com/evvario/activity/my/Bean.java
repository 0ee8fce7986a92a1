/*
 * One message: title and content, both strings.
 */
package com.evvario.activity.my;

/**
 * 一条消息（user/my_msg）
 */
public class Bean {
	private String msg_title;
	private String msg_content;

	public String getMsg_title() {
		return msg_title;
	}

	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}

	public String getMsg_content() {
		return msg_content;
	}

	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}

}
