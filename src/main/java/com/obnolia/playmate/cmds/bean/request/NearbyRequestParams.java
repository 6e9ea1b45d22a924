/*
 * Parameters for the nearby-list request. The constructor stamps command 8410 into the inherited
 * field, and the setters fill filter, sort and paging values. The class exposes no getters for
 * these fields.
 */
package com.obnolia.playmate.cmds.bean.request;

/**
 * 周边列表的请求对象
 */
public class NearbyRequestParams extends RequestParams {

	/**
	 * A final instance field, not static; each new object copies it into command in its
	 * constructor.
	 */
	private final String COMMAND = "8410";
	private String sortType;// 排序方式
	private int sortValue;// 排序值
	private String smallType;// 二级过滤条件
	private String bigType;// 餐饮:1 购物:2 娱乐:3 住宿:4 景点:5
	private String latlng;// 经纬度
	/**
	 * pageId, distance, countPerPage and sortValue default to 0 when their setters are not called.
	 */
	private int pageId;// 页码
	private int distance;// 查询距离
	private int countPerPage;// 每页数量

	public NearbyRequestParams() {
		this.command = COMMAND;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public void setSortValue(int sortValue) {
		this.sortValue = sortValue;
	}

	public void setSmallType(String smallType) {
		this.smallType = smallType;
	}

	public void setBigType(String bigType) {
		this.bigType = bigType;
	}

	public void setLatlng(String latlng) {
		this.latlng = latlng;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setCountPerPage(int countPerPage) {
		this.countPerPage = countPerPage;
	}
}
