/*
 * Shows a two-pane category picker: a vertical list of top-level categories on the left and a
 * three-column grid of their subcategories on the right. initData asks ClassifyMenuRePter for the
 * menu. The result comes back through getClassifyData, which builds the left list and fills the
 * right grid from the first category. Tapping a left entry refills the grid. Tapping a grid item
 * either hands the choice back to the caller or opens ClassifySelectActivity, depending on the
 * "tofrom" extra read in initData.
 */
package com.calrovel.yqapp.activity.onefgt;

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
import com.calrovel.yqapp.bean.ClassifyBean;
import com.calrovel.yqapp.bean.ClassifyMenuBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.ClassifyImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.presenter.requestpresenters.ClassifyMenuRePter;

import java.util.List;

/**
 *商品分类
 */
public class ClassifyActivity extends BaseActivityManager implements BaseActivityImpl,ClassifyImpl {
    private static final String TAG = "ClassifyActivity";
    private RecyclerView recyclerViewTitle;
    //右侧 recyclerView
    private RecyclerView recyclerViewCon;
    //标题适配器
    private ClassifyTitleAdapter mTitleAdapter;
    //右侧适配器
    private ClassifyAdapter mAdapter;
    //标题
    private TextView classifyConTitle;
    //跳转来源
    private String tofrom;
    /**
     * initView runs before initData so the view fields exist before the request whose callback
     * writes to them is started.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classify_activity);
        initView();
        initData();
    }


    @Override
    public void initView() {
        initActionBarView("分类");
        recyclerViewCon=(RecyclerView) findViewById(R.id.classify_right_recycle);
        recyclerViewTitle=(RecyclerView) findViewById(R.id.classify_left_recycle);
        classifyConTitle=(TextView) findViewById(R.id.classify_con_title);
    }

    /**
     * tofrom is kept in a field because the grid click handler reads it later; the value "R"
     * selects return-to-caller mode.
     */
    @Override
    public void initData() {
        //获取数据
        tofrom=getIntent().getStringExtra("tofrom");
        ClassifyMenuRePter classifyMenuRePter=new ClassifyMenuRePter(ClassifyActivity.this);
        classifyMenuRePter.getClassifyMenuList();

    }
    //适配
    public void mClassifyAdapter(final List<ClassifyBean> classifyBeanList){
        classifyConTitle.setText(classifyBeanList.get(0).getName());
        initConData(classifyBeanList.get(0).getClassifyMenuBeanList());
        mTitleAdapter=new ClassifyTitleAdapter(ClassifyActivity.this,classifyBeanList);
        LinearLayoutManager layoutManager=new LinearLayoutManager(ClassifyActivity.this);
        recyclerViewTitle.setLayoutManager(layoutManager);
        mTitleAdapter.SetOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                classifyConTitle.setText(classifyBeanList.get(position).getName());
                initConData(classifyBeanList.get(position).getClassifyMenuBeanList());
            }
        });
        recyclerViewTitle.setAdapter(mTitleAdapter);
    }
    //更新右侧数据
    public void initConData(final List<ClassifyMenuBean> classifyMenuBeans){
        mAdapter=new ClassifyAdapter(ClassifyActivity.this,classifyMenuBeans);
        recyclerViewCon.setLayoutManager(new GridLayoutManager(ClassifyActivity.this,3));
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // In "R" mode the ids are sent as strings, the activity sets result code 11 and
                // then closes. Otherwise cID is put as whatever getId returns, and
                // ClassifySelectActivity reads it with getIntExtra, defaulting to 0.
                if("R".equals(tofrom)){
                    Intent intent=new Intent();
                    intent.putExtra("cName",classifyMenuBeans.get(position).getName());
                    intent.putExtra("cID",""+classifyMenuBeans.get(position).getId());
                    intent.putExtra("pID",""+classifyMenuBeans.get(position).getPid());
                    ClassifyActivity.this.setResult(11,intent);
                    ClassifyActivity.this.finish();
                }else{
                    Intent intent=new Intent(ClassifyActivity.this,ClassifySelectActivity.class);
                    intent.putExtra("cID",classifyMenuBeans.get(position).getId());
                    intent.putExtra("cName",classifyMenuBeans.get(position).getName());
                    startActivity(intent);
                }
            }
        });
        recyclerViewCon.setAdapter(mAdapter);
    }


    /**
     * A null or empty list is ignored, so nothing is drawn and neither pane is filled.
     */
    @Override
    public void getClassifyData(final List<ClassifyBean> classifyBeanList) {
        if(classifyBeanList!=null&&!classifyBeanList.isEmpty()){
        mClassifyAdapter(classifyBeanList);
        }
    }

    /**
     * Only code 1102 reacts: it shows the message and opens login with request code 98. Other
     * codes are dropped silently.
     */
    @Override
    public void getBaseImpl(int code, String msg) {
        if(code==1102){
            Toast.makeText(ClassifyActivity.this,msg,Toast.LENGTH_SHORT).show();
            Intent intent=new Intent(ClassifyActivity.this,LoginActivity.class);
            startActivityForResult(intent,98);
        }
    }

    /**
     * Only a login return with result code 100 reloads user info through UserMsgData. The user is
     * asked to repeat the action, because nothing is retried automatically.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==98&&resultCode==100){
            UserMsgData.getUserMsg(ClassifyActivity.this);
            Toast.makeText(ClassifyActivity.this,"请重新操作",Toast.LENGTH_SHORT).show();
        }
    }
}
