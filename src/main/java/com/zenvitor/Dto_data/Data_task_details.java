/*
 * Read-only task entry; task_desc must be rendered as HTML rather than shown as plain text, and
 * all fields come only from parsing.
 */
package com.zenvitor.Dto_data;

import com.zenvitor.Dto.BaseSerializable;

/**
 * 分类下的一个任务；task_desc 为 HTML，user_task_time 为空字符串表示未完成。
 */
public class Data_task_details extends BaseSerializable {
	private String task_id;
	private String task_name;
	private String task_desc;
	private String user_task_time;

	public String getTask_id() {
		return task_id;
	}

	public String getTask_name() {
		return task_name;
	}

	public String getTask_desc() {
		return task_desc;
	}

	public String getUser_task_time() {
		return user_task_time;
	}

}
