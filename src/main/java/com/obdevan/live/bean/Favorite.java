/*
 * Holds two indexes, both 0 until set, which is the same as pointing at the first group's first
 * channel.
 */
package com.obdevan.live.bean;

/**
 * 收藏频道的位置：分组序号与频道序号。
 */
public class Favorite {
	private int classIndex;
	private int programIndex;

	public int getClassIndex() {
		return classIndex;
	}

	public void setClassIndex(int classIndex) {
		this.classIndex = classIndex;
	}

	public int getProgramIndex() {
		return programIndex;
	}

	public void setProgramIndex(int programIndex) {
		this.programIndex = programIndex;
	}
}
