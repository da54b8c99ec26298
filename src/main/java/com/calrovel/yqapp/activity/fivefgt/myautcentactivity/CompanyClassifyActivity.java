/*
 * Shows a two-pane industry category picker and hands the chosen subcategory back to the screen
 * that opened it. onCreate binds the views, then initData asks CompanyClassifyRePter for the
 * category tree using the stored token. The presenter answers through getClassifyData on success
 * or getBaseImpl on error. The left list holds the top-level categories, and tapping one swaps the
 * right-hand three-column grid to that category's menu items. Tapping a grid item ends the
 * activity with result code 12 and the item's name and id as extras.
 */
package com.calrovel.yqapp.activity.fivefgt.myautcentactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.adapter.ClassifyAdapter;
import com.calrovel.yqapp.adapter.ClassifyTitleAdapter;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.ClassifyBean;
import com.calrovel.yqapp.bean.ClassifyMenuBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.ClassifyImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.presenter.requestpresenters.CompanyClassifyRePter;

import java.util.List;

public class CompanyClassifyActivity
        extends BaseActivityManager
        implements BaseActivityImpl, ClassifyImpl {
    private static final String TAG="ClassifyActivity";
    private ClassifyTitleAdapter mTitleAdapter;
    /**
     * Replaced by a new ClassifyAdapter on every initConData call, so it always belongs to the
     * category currently shown on the right.
     */
    private ClassifyAdapter mAdapter;
    //标题左边
    private RecyclerView recyclerViewTitle;
    //右边
    private RecyclerView recyclerViewCon;
    //右边标题
    private TextView classifyConTitle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_classify_activity);
        initView();
        initData();
    }

    @Override
    public void initView() {
        //标题
        initActionBarView("行业分类");
        //右边
        recyclerViewCon = (RecyclerView)findViewById(R.id.company_classify_right_recycle);
        //左边
        recyclerViewTitle = (RecyclerView) findViewById(R.id.company_classify_left_recycle);
        //右边标题
        classifyConTitle = (TextView) findViewById(R.id.company_classify_con_title);
    }

    @Override
    public void initData() {
      // The presenter gets this activity as its callback target, so the data arrives later through
      // getClassifyData or getBaseImpl rather than as a return value.
      CompanyClassifyRePter companyClassifyRePter = new CompanyClassifyRePter(this);
      companyClassifyRePter.companyClassifyData(UserProfile.token);
    }

    /**
     * Requires a non-empty list, because the first category is shown on the right through get(0)
     * before any tap. The click listener captures the same final list, so a position from the
     * title adapter indexes straight into it; for example, tapping row 2 shows the name and menu
     * of classifyBeanList.get(2).
     */
    public void mClassifyAdapter(final List<ClassifyBean> classifyBeanList){
        classifyConTitle.setText(classifyBeanList.get(0).getName());
        initConData(classifyBeanList.get(0).getClassifyMenuBeanList());
        mTitleAdapter = new ClassifyTitleAdapter(CompanyClassifyActivity.this, classifyBeanList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewTitle.setLayoutManager(layoutManager);
        mTitleAdapter.SetOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                classifyConTitle.setText(classifyBeanList.get(position).getName());
                initConData(classifyBeanList.get(position).getClassifyMenuBeanList());
            }
        });
        recyclerViewTitle.setAdapter(mTitleAdapter);

    }

    /**
     * Builds a fresh adapter and a new 3-column GridLayoutManager on each call, dropping the
     * previous grid's state. The listener captures classifyMenuBeans, so a tapped position always
     * maps into the list that is currently shown.
     */
    public void initConData(final List<ClassifyMenuBean> classifyMenuBeans){
        mAdapter = new ClassifyAdapter(CompanyClassifyActivity.this,classifyMenuBeans);
        recyclerViewCon.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent();
                intent.putExtra("cName",classifyMenuBeans.get(position).getName());
                // The id is turned into a String by concatenation, so the caller reads both cName
                // and cID as strings.
                intent.putExtra("cID","" + classifyMenuBeans.get(position).getId());
                // The caller sees resultCode 12 in its onActivityResult, and finish() right after
                // returns this intent at once.
                CompanyClassifyActivity.this.setResult(12,intent);
                CompanyClassifyActivity.this.finish();

            }
        });
        recyclerViewCon.setAdapter(mAdapter);
    }

    @Override
    public void getClassifyData(List<ClassifyBean> classifyBeanList) {
        // A null list leaves both panes empty and shows no message.
        if(classifyBeanList!=null){
            mClassifyAdapter(classifyBeanList);
        }

    }

    @Override
    public void getBaseImpl(int code, String msg) {
        // Only code 1102 is handled: the message is shown and login is started with request code
        // 98, which onActivityResult checks. Any other code is ignored.
        if(code==1102){
            Toast.makeText(CompanyClassifyActivity.this, msg, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(CompanyClassifyActivity.this, LoginActivity.class);
            startActivityForResult(intent, 98);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 98://刷新token
                // After a login that returns 100, user data is reloaded but the category request
                // is not sent again, so the user is asked to retry.
                if(resultCode==100){
                    UserMsgData.getUserMsg(this);
                    Toast.makeText(CompanyClassifyActivity.this, "请重新操作", Toast.LENGTH_SHORT).show();
                }
                break;

        }

    }




}
