/*
 * Read-only task row with no boolean for completion; done-ness is found by testing whether
 * user_task_time is empty.
 */
package com.zenvitor.Dto_data;

import com.zenvitor.Dto.BaseSerializable;

/**
 * 我的任务中的一条；user_task_time 为空表示尚未完成。
 */
public class Data_MYtask extends BaseSerializable {
	private String task_id;
	private String task_name;
	private String task_category_id;
	/**
	 * Kept as the raw string from the reply, with no parsing in this class.
	 */
	private String task_date;
	private String user_task_time;

	public String getTask_id() {
		return task_id;
	}

	public String getTask_name() {
		return task_name;
	}

	public String getTask_category_id() {
		return task_category_id;
	}

	public String getTask_date() {
		return task_date;
	}

	public String getUser_task_time() {
		return user_task_time;
	}

}
