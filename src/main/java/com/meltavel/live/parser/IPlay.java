/*
 * Contract for the play plug-in: returnIP, plus returnPlayUrl, which turns a given url into
 * another url string.
 */
package com.meltavel.live.parser;

/**
 * 播放插件（play.jar）实现的接口。
 */
public interface IPlay {
	void returnIP();

	String returnPlayUrl(String url);
}
