/*
 * SAX handler that builds a VideoListResult from video-list XML. Text is gathered in one buffer,
 * and at each closing tag the trimmed text goes to the open author first, else to the open video,
 * else to the top-level total. getResult is complete only after parsing ends.
 */
package com.allavel.common.model;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析看吧视频列表 XML：
 * result/total, result/videos/video/{id, title, content, createtime, imageurl, referer,
 * authors/author/{name, avatar}}
 */
public class VideoListHandler extends DefaultHandler {

	private VideoListResult result;

	private VideoItem item;

	private UserInfo user;

	private StringBuilder text = new StringBuilder();

	public VideoListResult getResult() {
		return result;
	}

	@Override
	public void startDocument() {
		result = new VideoListResult();
		result.setItems(new ArrayList<VideoItem>());
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// With a namespace-aware parser localName holds the name; otherwise it may be empty, and
		// qName is used instead.
		String name = localName.length() > 0 ? localName : qName;
		text.setLength(0);
		if ("video".equals(name)) {
			item = new VideoItem();
			item.setUsers(new ArrayList<UserInfo>());
		} else if ("author".equals(name) && item != null) {
			user = new UserInfo();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = localName.length() > 0 ? localName : qName;
		String value = text.toString().trim();
		text.setLength(0);
		if ("video".equals(name)) {
			result.getItems().add(item);
			item = null;
		} else if ("author".equals(name)) {
			if (item != null && user != null) {
				item.getUsers().add(user);
			}
			user = null;
		} else if (user != null) {
			if ("name".equals(name)) {
				user.setName(value);
			} else if ("avatar".equals(name)) {
				user.setAvatarUrl(value);
			}
		} else if (item != null) {
			if ("id".equals(name)) {
				item.setId(value);
			} else if ("title".equals(name)) {
				item.setTitle(value);
			} else if ("content".equals(name)) {
				item.setContent(value);
			} else if ("createtime".equals(name)) {
				item.setCreateTime(value);
			} else if ("imageurl".equals(name)) {
				item.setImageUrl(value);
			} else if ("referer".equals(name)) {
				item.setReferer(value);
			}
		} else if ("total".equals(name)) {
			try {
				result.setTotal(Integer.parseInt(value));
			} catch (NumberFormatException e) {
				result.setTotal(0);
			}
		}
	}
}
