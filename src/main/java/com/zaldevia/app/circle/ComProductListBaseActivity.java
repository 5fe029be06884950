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
        // String.valueOf turns a missing "type" extra into the text "null", while "code" and
        // "title" pass through as given.
        initFragment(ComProductListFragment.newInstance(this.mContext, companyCode, new StringBuilder(String.valueOf(getIntent().getStringExtra("type"))).toString(), getIntent().getStringExtra("title")));
    }
}
