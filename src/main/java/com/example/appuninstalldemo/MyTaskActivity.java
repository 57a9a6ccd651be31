/*
 * Shows the current child's tasks split into two lists, finished and still open. Getdata signs a
 * request with the child id, sends it to "user/task" and parses the reply into Request_Mytask. It
 * then sorts each task by whether its completion time is filled in. Each list gets its own adapter
 * and click listener, and both open TaskDetailActivity with the tapped task's ids.
 */
package com.example.appuninstalldemo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_Mytask;
import com.zenvitor.Dto_data.Data_MYtask;
import com.zenvitor.adapter.MyTask_ListAdapter;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MyTaskActivity extends BaseActivity
{
    ListView mytask_finish,mytask_finish_not;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytask);
        init();
        Getdata();
    }

    private void init()
    {
        setMenuText(true, "我的任务",false,null);
        mytask_finish = (ListView) findViewById(R.id.mytask_finish);
        mytask_finish_not = (ListView) findViewById(R.id.mytask_finish_not);
    }

    private void Getdata()
    {
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        String time_cur = BaseToll.MilliTime_Ten();
        nvps.add(new BasicNameValuePair("timestamp", time_cur));
        // Unlike the collection and order requests, this one is keyed and signed by the child id
        // from the login data, not by the uid.
        nvps.add(new BasicNameValuePair("child_id", Public.login_dto.getData().getChild().getChild_id()));
        nvps.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur + Public.login_dto.getData().getChild().getChild_id())));
        // HttpUtil.postresult returns the list that is actually sent, so the result must be
        // assigned back to nvps.
        nvps = HttpUtil.postresult(nvps);
        LoadDialog dialog = new LoadDialog(this, true, "user/task");
        dialog.execute(new LoadDialog.CallBack()
        {

            @Override
            public void getResult(String result)
            {
                if (null != result)
                {
                    try
                    {
                        JSONObject json = new JSONObject(result);
                        Request_Mytask dto = GetGson().fromJson(json.toString(), Request_Mytask.class);
                        if (BaseToll.CheckJson(dto.getErrcode()))
                        {
                            List<Data_MYtask> task_finish = new ArrayList<Data_MYtask>();
                            List<Data_MYtask> task_notfinish = new ArrayList<Data_MYtask>();
                            for (int i = 0; i < dto.getData().size(); i++)
                            {
                                // "".equals is null-safe, so the order of the two tests does not
                                // matter. A time of null or "" marks the task open, and any other
                                // string, for example "2", marks it finished.
                                if(!"".equals(dto.getData().get(i).getUser_task_time()) && dto.getData().get(i).getUser_task_time()!=null)
                                {
                                    task_finish.add(dto.getData().get(i));              //已完成的
                                }
                                else{
                                    task_notfinish.add(dto.getData().get(i));           //等待完成的
                                }
                            }
                            // The adapters are final locals so the click listeners below can
                            // capture them and look up the tapped task with getMyData(position).
                            final MyTask_ListAdapter adapter_finish = new MyTask_ListAdapter(GetContext(), task_finish);
                            mytask_finish.setAdapter(adapter_finish);
                            // The listeners are attached only after a successful load. Before
                            // that, neither list has rows to tap.
                            mytask_finish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Bundle bo = new Bundle();
                                    bo.putString("key", adapter_finish.getMyData(position).getTask_category_id());
                                    // The task id travels under the key "orderIndex" and the
                                    // category id under "key". TaskDetailActivity must read these
                                    // exact names.
                                    bo.putString("orderIndex", adapter_finish.getMyData(position).getTask_id());
                                    ToIntent(TaskDetailActivity.class, bo, false);
                                }
                            });
                            final MyTask_ListAdapter adapter_not = new MyTask_ListAdapter(GetContext(), task_notfinish);
                            mytask_finish_not.setAdapter(adapter_not);
                            mytask_finish_not.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Bundle bo = new Bundle();
                                    bo.putString("key", adapter_not.getMyData(position).getTask_category_id());
                                    bo.putString("orderIndex",adapter_not.getMyData(position).getTask_id() );
                                    // Only open tasks also pass their task date as "taskDate".
                                    bo.putString("taskDate",adapter_not.getMyData(position).getTask_date());
                                    ToIntent(TaskDetailActivity.class, bo, false);
                                }
                            });

                        }
                        else
                        {
                            // The error code itself is shown, not a message text.
                            ShowToast(dto.getErrcode());
                        }
                    }
                    catch (Exception e)
                    {
                        // Any parse error, including a missing data list, ends here and leaves
                        // both lists empty.
                        ShowToast("数据异常");
                    }
                }
                else
                {
                    ShowToast("请检查网络 ");
                }

            }
        }, nvps, null, null);
    }
}
