/*
 * Holds one calendar entry as plain strings: an id, a title, a date and twelve numbered slots,
 * each read and written through its own getter and setter with no checks or conversion.
 * CalendarTest stores entries through NewsDAO.insert and expects ActivityCalendar to show the
 * slots on a pager page, where a slot never set shows as blank text.
 */
package com.alvidex.meforum;

/**
 * A calendar entry with twelve slots. The slots start empty, since an entry may lack some codes.
 */
public class Calendar {

	/**
	 * Id, title and date have no initial value, so they read null until set; only the twelve slots
	 * below start as empty strings.
	 */
	private String id;
	private String title;
	private String date;
	/**
	 * Starting each slot as an empty string lets an entry that lacks a code show a blank slot
	 * rather than null; the setters don't check, so setting null would still store null.
	 */
	private String one = "";
	private String two = "";
	private String three = "";
	private String four = "";
	private String five = "";
	private String six = "";
	private String seven = "";
	private String eight = "";
	private String nine = "";
	private String ten = "";
	private String eleven = "";
	private String twelve = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getOne() {
		return one;
	}

	public void setOne(String one) {
		this.one = one;
	}

	public String getTwo() {
		return two;
	}

	public void setTwo(String two) {
		this.two = two;
	}

	public String getThree() {
		return three;
	}

	public void setThree(String three) {
		this.three = three;
	}

	public String getFour() {
		return four;
	}

	public void setFour(String four) {
		this.four = four;
	}

	public String getFive() {
		return five;
	}

	public void setFive(String five) {
		this.five = five;
	}

	public String getSix() {
		return six;
	}

	public void setSix(String six) {
		this.six = six;
	}

	public String getSeven() {
		return seven;
	}

	public void setSeven(String seven) {
		this.seven = seven;
	}

	public String getEight() {
		return eight;
	}

	public void setEight(String eight) {
		this.eight = eight;
	}

	public String getNine() {
		return nine;
	}

	public void setNine(String nine) {
		this.nine = nine;
	}

	public String getTen() {
		return ten;
	}

	public void setTen(String ten) {
		this.ten = ten;
	}

	public String getEleven() {
		return eleven;
	}

	public void setEleven(String eleven) {
		this.eleven = eleven;
	}

	public String getTwelve() {
		return twelve;
	}

	public void setTwelve(String twelve) {
		this.twelve = twelve;
	}
}
