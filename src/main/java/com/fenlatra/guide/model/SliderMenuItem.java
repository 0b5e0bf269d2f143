/*
 * Mutable bean for one slider menu entry: a title and an image string, set by the constructor or
 * the setters.
 */
package com.fenlatra.guide.model;

public class SliderMenuItem {

	/**
	 * Package-private, so classes in this package can read or write it directly and bypass the
	 * setters.
	 */
	String menuItemTitle;
	String menuItemImage;

	public SliderMenuItem() {

	}

	public SliderMenuItem(String menuItemTitle, String menuItemImage) {
		super();
		this.menuItemTitle = menuItemTitle;
		this.menuItemImage = menuItemImage;
	}

	public String getMenuItemTitle() {
		return menuItemTitle;
	}

	public void setMenuItemTitle(String menuItemTitle) {
		this.menuItemTitle = menuItemTitle;
	}

	public String getMenuItemImage() {
		return menuItemImage;
	}

	public void setMenuItemImage(String menuItemImage) {
		this.menuItemImage = menuItemImage;
	}

}
