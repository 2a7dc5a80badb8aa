/*
 * A serializable pair of printed text and its page count. pages reads 0 until setPages is called.
 */
package net.ixralia.core.api.print;

import java.io.Serializable;

/**
 * Printed output as text, with its number of pages.
 */
public class PrintData implements Serializable {

	private static final long serialVersionUID = 1156211197526668305L;

	private int pages;
	private String data;

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
