/*
 * Lists the user's saved reports of the kind named by apiKey and lets a long press delete one.
 * initData asks UserApiImpl for the list and turns each report into a map holding its id and name.
 * It then shows that list with a SimpleAdapter that displays only the name. A long press opens a
 * confirm dialog. Confirming sends a delete for that row's id, and the row is removed from
 * reportItems after the server responds. The nested listener classes reach the activity's fields
 * through the chain of references passed to them.
 */
package com.jaldaria.android.faceai.me.ui.activity;

import app.api.callback.ValueCallback;
import app.api.service.UserApiImpl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.base.BaseToolbarFragmentActivity;
import com.jaldaria.android.faceai.common.mapping.CommonResult;
import com.jaldaria.android.faceai.me.mapping.ReportData;
import com.jaldaria.android.faceai.me.mapping.ReportListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 面相信息
 */
public class UserFaceInfoListViewActivity extends BaseToolbarFragmentActivity {

    /**
     * Created in initView. Both the list fetch in initData and the delete flow call through it.
     */
    public UserApiImpl reportRepository;

    public ListView faceListView;

    public String apiKey;

    public SimpleAdapter reportAdapter;
    /**
     * Stays null until the list response arrives. The adapter wraps this same list, so removing an
     * entry here changes what is shown.
     */
    public ArrayList<Map<String, Object>> reportItems;

    public static void actionStart(Context context, String apiKey) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UserFaceInfoListViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("apiKey", apiKey);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_face_info_list_view;
    }

    @Override
    public void initView() {
        setToolBarTitle(getResources().getString(R.string.report));
        Intent intent = getIntent();
        if (intent != null) {
            apiKey = intent.getStringExtra("apiKey");
        }
        reportRepository = new UserApiImpl();
        faceListView = findViewById(R.id.faceListView);
        // The listener keeps a reference to this activity so it can reach reportItems,
        // reportRepository and apiKey when a row is pressed.
        faceListView.setOnItemLongClickListener(new ItemLongClickListener(this));
    }

    static class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
        final UserFaceInfoListViewActivity activity;

        ItemLongClickListener(UserFaceInfoListViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("确定删除?");
            builder.setTitle("提示");
            // The pressed position is captured here and used both to find the row's id and later
            // to remove that row.
            builder.setPositiveButton("确定", new DeleteConfirmListener(this, position));
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
            builder.create().show();
            // Returns false, so the long press is reported as not consumed.
            return false;
        }

        static class DeleteConfirmListener implements DialogInterface.OnClickListener {
            final ItemLongClickListener longClickListener;
            final int position;

            DeleteConfirmListener(ItemLongClickListener longClickListener, int position) {
                this.longClickListener = longClickListener;
                this.position = position;
            }

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // 删除动作
                Map<String, Object> item = longClickListener.activity.reportItems.get(position);
                // This is the id stored for the row when the list was built. It goes to the server
                // together with the activity's apiKey.
                int id = (Integer) item.get("id");
                longClickListener.activity.reportRepository.deleteReport(
                        new DeleteResponseCallback(this)
                        , longClickListener.activity.apiKey
                        , id);
            }

            static class DeleteResponseCallback implements ValueCallback<CommonResult> {
                final DeleteConfirmListener confirmListener;

                DeleteResponseCallback(DeleteConfirmListener confirmListener) {
                    this.confirmListener = confirmListener;
                }

                @Override
                public void onResult(CommonResult wrapper) {
                    // 更新ListView的显示
                    confirmListener.longClickListener.activity.reportItems.remove(confirmListener.position);
                    // 提醒Adapter数据更新
                    confirmListener.longClickListener.activity.reportAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String message) {

                }
            }
        }
    }

    @Override
    public void initData() {
        // apiKey is passed as the last argument, so the server returns only reports of that kind.
        reportRepository.getReportList(new ValueCallback<ReportListData>() {
            @Override
            public void onResult(ReportListData wrapper) {
                List<ReportData> hislist = wrapper.data;
                // Each response replaces reportItems and builds a new adapter, so any earlier list
                // is dropped.
                reportItems = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < hislist.size(); i++) {
                    ReportData his = hislist.get(i);
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", his.id);
                    map.put("name", his.name);
                    reportItems.add(map);
                }
                //生成适配器的Item和动态数组对应的元素
                reportAdapter = new SimpleAdapter(UserFaceInfoListViewActivity.this,reportItems,//数据源
                        android.R.layout.simple_list_item_1,//ListItem的XML实现
                        new String[] {"name"},
                        new int[] {android.R.id.text1});
                //添加并且显示
                faceListView.setAdapter(reportAdapter);
            }

            @Override
            public void onError(String errorMessage) {

            }
        }, apiKey);
    }
}
