/*
 * Plain mutable holder for one blog entry: fields start empty, are filled one at a time through
 * the setters and read back through the getters, and nothing here checks or converts a value.
 */
package com.fenlatra.guide.model;

/**
 * One blog entry. blogNumber is the Blog_Item id that lookups match on. The no-arg constructor
 * leaves it at 0 and the strings null.
 */
public class BlogObject {

	private int blogNumber;
	private String blogTitle;
	private String blogShortDescription;
	private String blogAuthor;
	/**
	 * Dates are kept as display text, such as "6 May 2024", and are never parsed into a date type.
	 */
	private String blogDate;
	private String blogUpdatedDate;
	/**
	 * The post's full body, as opposed to blogShortDescription, the short summary that a blog list
	 * row shows.
	 */
	private String blogContent;

	public BlogObject() {

	}

	public int getBlogNumber() {
		return blogNumber;
	}

	public void setBlogNumber(int blogNumber) {
		this.blogNumber = blogNumber;
	}

	public String getBlogTitle() {
		return blogTitle;
	}

	public void setBlogTitle(String blogTitle) {
		this.blogTitle = blogTitle;
	}

	public String getBlogShortDescription() {
		return blogShortDescription;
	}

	public void setBlogShortDescription(String blogShortDescription) {
		this.blogShortDescription = blogShortDescription;
	}

	public String getBlogAuthor() {
		return blogAuthor;
	}

	public void setBlogAuthor(String blogAuthor) {
		this.blogAuthor = blogAuthor;
	}

	public String getBlogDate() {
		return blogDate;
	}

	public void setBlogDate(String blogDate) {
		this.blogDate = blogDate;
	}

	public void setBlogUpdatedDate(String blogUpdatedDate) {
		this.blogUpdatedDate = blogUpdatedDate;
	}

	public String getBlogContent() {
		return blogContent;
	}

	public void setBlogContent(String blogContent) {
		this.blogContent = blogContent;
	}

}
