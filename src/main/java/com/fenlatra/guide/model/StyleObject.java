/*
 * Mutable bean for one style entry: a numeric id plus title, image, update and content text. The
 * full constructor and the setters store values as passed, so nulls and empty strings are kept.
 * With the no-arg constructor the id is 0 and the Strings are null.
 */
package com.fenlatra.guide.model;

public class StyleObject{
	
	private int styleId;
	private String styleTitle;
	private String styleImage;
	/**
	 * Free text; no format is enforced here.
	 */
	private String styleUpdated;
	private String styleContentText;
	
	public StyleObject(){
		
	}

	public StyleObject(int styleId, String styleTitle, String styleImage,
			String styleUpdated, String styleContentText) {
		super();
		this.styleId = styleId;
		this.styleTitle = styleTitle;
		this.styleImage = styleImage;
		this.styleUpdated = styleUpdated;
		this.styleContentText = styleContentText;
	}

	public int getStyleId() {
		return styleId;
	}

	public void setStyleId(int styleId) {
		this.styleId = styleId;
	}

	public String getStyleTitle() {
		return styleTitle;
	}

	public void setStyleTitle(String styleTitle) {
		this.styleTitle = styleTitle;
	}

	public String getStyleImage() {
		return styleImage;
	}

	public void setStyleImage(String styleImage) {
		this.styleImage = styleImage;
	}

	public String getStyleUpdated() {
		return styleUpdated;
	}

	public void setStyleUpdated(String styleUpdated) {
		this.styleUpdated = styleUpdated;
	}

	public String getStyleContentText() {
		return styleContentText;
	}

	public void setStyleContentText(String styleContentText) {
		this.styleContentText = styleContentText;
	}

	/**
	 * Includes the full content text, so the output can be long.
	 */
	@Override
	public String toString() {
		return "StyleObject [styleId=" + styleId + ", styleTitle="
				+ styleTitle + ", styleImage=" + styleImage + ", styleUpdated="
				+ styleUpdated + ", styleContentText=" + styleContentText + "]";
	}
		
	

}
