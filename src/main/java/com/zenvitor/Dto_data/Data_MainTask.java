/*
 * Read-only category summary; because the counts are strings, progress needs parsing, so "3"
 * finished of "5" total gives 60 percent.
 */
package com.zenvitor.Dto_data;

import com.zenvitor.Dto.BaseSerializable;

/**
 * 首页的一个任务分类：total 和 finished 为数字字符串。
 */
public class Data_MainTask extends BaseSerializable {
	private String task_category_id;
	private String cate_name;
	private String total;
	private String finished;

	public String getTask_category_id() {
		return task_category_id;
	}

	public String getCate_name() {
		return cate_name;
	}

	public String getTotal() {
		return total;
	}

	public String getFinished() {
		return finished;
	}

}
