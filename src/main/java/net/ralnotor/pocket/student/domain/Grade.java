/*
 * Serializable grade entry made of a config id and a config name, both strings with plain
 * accessors.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;

/**
 * 年级
 */
public class Grade implements Serializable {

	private String configId;
	private String configName;

	public String getConfigId() {
		return configId;
	}

	public void setConfigId(String configId) {
		this.configId = configId;
	}

	public String getConfigName() {
		return configName;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}
}
