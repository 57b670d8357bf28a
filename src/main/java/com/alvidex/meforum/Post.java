/*
 * Holds one news post as plain strings, each with its own getter and setter and no checks or
 * defaults, so every field reads null until set.
 */
package com.alvidex.meforum;

/**
 * A news post as NewsDAO stores it in the news table and ActivityNews lists it.
 */
public class Post {

	/**
	 * NewsDAO keeps one post per id: NewsDAOTest inserts an id a second time and still reads back
	 * the first copy's title.
	 */
	private String id;
	/**
	 * Type names the list a post belongs to, such as "video" or "forum-news"; NewsDAO.readAll and
	 * isTableEmpty select posts by it.
	 */
	private String type;
	private String title;
	private String date;
	private String author;
	/**
	 * Thumb holds the image URL for the list row; NewsTest expects a default URL when a fetched
	 * post has no usable image of its own.
	 */
	private String thumb;
	private String content;
	private String links;
	private String descs;
	/**
	 * Cat holds category names joined by a comma and a space, so a post in two categories reads as
	 * "A, B".
	 */
	private String cat;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLinks() {
		return links;
	}

	public void setLinks(String links) {
		this.links = links;
	}

	public String getDescs() {
		return descs;
	}

	public void setDescs(String descs) {
		this.descs = descs;
	}

	public String getCat() {
		return cat;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}
}
