/*
 * Watches the feedback input and shows in lengthText how many of 249 characters remain.
 */
package com.rennenex.ngjspp.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 反馈内容输入框文本变化监听器
 * 更新剩余字符数量
 */
class FeedBackTextWatcher implements TextWatcher {

    final FeedBackActivity activity;

    FeedBackTextWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The count is 249 minus contextEdit's current length; for example, 200 characters gives
        // 49. It is computed in beforeTextChanged, and the other two callbacks are empty.
        activity.lengthText.setText(String.valueOf(249 - activity.contextEdit.length()));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
