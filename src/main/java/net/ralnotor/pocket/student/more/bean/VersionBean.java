/*
 * Serializable version record with version, description, releasetime and url strings.
 */
package net.ralnotor.pocket.student.more.bean;

import java.io.Serializable;

/**
 * 版本信息
 */
public class VersionBean implements Serializable {

	private String version;
	private String description;
	/**
	 * CheckVersionAcitivy fills version, description and url but never sets releasetime, so it
	 * stays null there.
	 */
	private String releasetime;
	private String url;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getReleasetime() {
		return releasetime;
	}

	public void setReleasetime(String releasetime) {
		this.releasetime = releasetime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
