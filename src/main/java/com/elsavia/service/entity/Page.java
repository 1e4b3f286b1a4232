/*
 * Generic page of results holding the current page index, page size, total page and item counts,
 * and the rows of that page. EvaluationListCallback reads the index and the total page count to
 * choose between replacing and appending rows and to know whether more pages remain.
 */
package com.elsavia.service.entity;

import java.io.Serializable;
import java.util.List;

public class Page<T> implements Serializable {
	private static final long serialVersionUID = 471514934737028047L;

	/**
	 * 当前页索引
	 */
	private int CurrentPageIndex;

	/**
	 * 每页数据行数
	 */
	private int PageSize;

	/**
	 * 总页数
	 */
	private int TotalPageCount;

	/**
	 * 总行数
	 */
	private int TotalItemCount;

	/**
	 * 当前页数据
	 */
	private List<T> data;

	public int getCurrentPageIndex() {
		return CurrentPageIndex;
	}

	/**
	 * EvaluationListCallback checks this for emptiness before adding rows.
	 */
	public List<T> getData() {
		return data;
	}

	public int getPageSize() {
		return PageSize;
	}

	public int getTotalItemCount() {
		return TotalItemCount;
	}

	public int getTotalPageCount() {
		return TotalPageCount;
	}

	public void setCurrentPageIndex(int currentPageIndex) {
		CurrentPageIndex = currentPageIndex;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public void setTotalItemCount(int totalItemCount) {
		TotalItemCount = totalItemCount;
	}

	public void setTotalPageCount(int totalPageCount) {
		TotalPageCount = totalPageCount;
	}
}
