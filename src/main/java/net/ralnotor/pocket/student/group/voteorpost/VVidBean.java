/*
 * Serializable wrapper around one list of VVoptionImagesBean items; the getter returns the stored
 * list itself.
 */
package net.ralnotor.pocket.student.group.voteorpost;

import java.io.Serializable;
import java.util.List;

/**
 * 选项的图片
 */
public class VVidBean implements Serializable {

	private List<VVoptionImagesBean> optionImages;

	public List<VVoptionImagesBean> getOptionImages() {
		return optionImages;
	}

	public void setOptionImages(List<VVoptionImagesBean> optionImages) {
		this.optionImages = optionImages;
	}
}
