package com.zenvitor.Dto_data;

import com.zenvitor.Dto.BaseSerializable;

/**
 * Request_task_article 的 data；没有调用方读取其中的字段。
 */
public class Data_task_article extends BaseSerializable {

}
