package com.zaldevia.app.circle;

import android.os.Bundle;

import com.my.base.BaseFragmentActivity;

public class ComProductListBaseActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        String companyCode = getIntent().getStringExtra("code");
        // A missing "type" extra becomes the text "null", while "code" and "title" pass through
        // as given.
        initFragment(ComProductListFragment.newInstance(mContext, companyCode, getIntent().getStringExtra("type") + "", getIntent().getStringExtra("title")));
    }
}
