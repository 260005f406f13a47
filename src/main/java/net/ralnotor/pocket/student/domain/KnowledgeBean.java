/*
 * Serializable knowledge point for the wrong-answer notebook, made of a knowledge id and a name,
 * with plain accessors.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;

/**
 * 错题知识点
 */
public class KnowledgeBean implements Serializable {

	private String knowledgeId;
	private String name;

	public String getKnowledgeId() {
		return knowledgeId;
	}

	public void setKnowledgeId(String knowledgeId) {
		this.knowledgeId = knowledgeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
