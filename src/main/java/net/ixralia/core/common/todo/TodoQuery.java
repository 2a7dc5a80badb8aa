package net.ixralia.core.common.todo;

import java.io.Serializable;

/**
 * Criteria of a to-do search. Each field is boxed and stays null until set; a set id makes the
 * search by id alone.
 */
public class TodoQuery implements Serializable {

	private static final long serialVersionUID = 7275304178221891200L;

	private Integer id;
	private String title;
	private Integer percent;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getPercent() {
		return percent;
	}

	public void setPercent(Integer percent) {
		this.percent = percent;
	}

}
