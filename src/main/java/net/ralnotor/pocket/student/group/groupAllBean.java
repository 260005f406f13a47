/*
 * Serializable holder for paging values: page numbers, page size, totals, item range and
 * next/previous flags. Each field is set on its own, and no setter derives or checks another, so
 * hasNext, nextPageNo and pages agree only if whoever fills the bean sets them together.
 */
package net.ralnotor.pocket.student.group;

import java.io.Serializable;

/**
 * 分页信息
 */
public class groupAllBean implements Serializable {

	/**
	 * page and pageNo are separate fields; the class does not link them.
	 */
	private int page;
	private int pageNo;
	private int pageSize;
	private int pages;
	private int count;
	private int startNo;
	private int endNo;
	private int actionType;
	/**
	 * The getters are named isHasNext and isHasPrevious, so by the JavaBeans convention the
	 * properties are hasNext and hasPrevious.
	 */
	private boolean hasNext;
	private boolean hasPrevious;
	private int nextPageNo;
	private int prePageNo;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getStartNo() {
		return startNo;
	}

	public void setStartNo(int startNo) {
		this.startNo = startNo;
	}

	public int getEndNo() {
		return endNo;
	}

	public void setEndNo(int endNo) {
		this.endNo = endNo;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public boolean isHasPrevious() {
		return hasPrevious;
	}

	public void setHasPrevious(boolean hasPrevious) {
		this.hasPrevious = hasPrevious;
	}

	public int getNextPageNo() {
		return nextPageNo;
	}

	public void setNextPageNo(int nextPageNo) {
		this.nextPageNo = nextPageNo;
	}

	public int getPrePageNo() {
		return prePageNo;
	}

	public void setPrePageNo(int prePageNo) {
		this.prePageNo = prePageNo;
	}
}
