/*
 * Immutable holder for one layout's JSON text, set once in the constructor.
 */
package com.obvanex.appcloud.core.appui.beans;

/**
 * 一个布局的JSON文本
 */
public final class LayoutBean {

	private final String	json;

	public LayoutBean( String json ) {
		this.json = json;
	}

	public final String getJson() {
		return json;
	}
}
