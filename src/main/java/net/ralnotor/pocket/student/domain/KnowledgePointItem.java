/*
 * Serializable knowledge point with an id string and a name, set and read through plain accessors.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;

/**
 * 知识点
 */
public class KnowledgePointItem implements Serializable {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
