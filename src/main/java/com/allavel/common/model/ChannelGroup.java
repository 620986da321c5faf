/*
 * Serializable bean for one live channel: an id, a display name, an order number that doubles as
 * the channel number, and the list of programs that belong to the channel.
 */
package com.allavel.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播频道
 */
public class ChannelGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private int channelId;
	private String channelName;
	private long programId;
	private int orderId;
	/**
	 * Starts as an empty list and has no setter, so callers fill it through getPrograms and never
	 * get null back.
	 */
	private List<ChannelProgram> programs = new ArrayList<ChannelProgram>();

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setProgramId(long programId) {
		this.programId = programId;
	}

	public int getOrderId() {
		return orderId;
	}

	/**
	 * 频道号，即排序号 orderId（从 1 起）
	 */
	public int getNumber() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public List<ChannelProgram> getPrograms() {
		return programs;
	}
}
