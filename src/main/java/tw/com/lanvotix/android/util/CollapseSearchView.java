/*
 * Search view that closes itself: after a query is submitted, a suggestion is clicked, or focus is
 * lost, it drops focus so the suggestion list does not reopen. On focus loss it also collapses the
 * menu item given through setSearchMenuItem. It acts as its own query, suggestion and focus
 * listener.
 */
package tw.com.lanvotix.android.util;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import java.lang.reflect.Method;

public class CollapseSearchView extends SearchView implements
        SearchView.OnQueryTextListener,
        SearchView.OnSuggestionListener,
        View.OnFocusChangeListener {

    private MenuItem searchMenuItem;

    public CollapseSearchView(Context context) {
        super(context);
    }

    public CollapseSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapseSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Registered here, so this behaviour applies only to views inflated from layout; a later
        // external setOnQueryTextListener or setOnSuggestionListener call replaces this view as
        // listener.
        setOnQueryTextListener(this);
        setOnSuggestionListener(this);
        setOnQueryTextFocusChangeListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit後不要重新讓 list 顯示
        clearFocus();
        // Returning false lets SearchView go on with its default handling of the submit or
        // suggestion.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        // 選擇後不要重新讓 list 顯示
        clearFocus();
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 不要讓 SearchView 是開啟的狀態
        if (!hasFocus) {
            clearFocus();
            // 同步收起 menuItem 的 collapse
            if (searchMenuItem != null) {
                searchMenuItem.collapseActionView();
            }
        }
    }

    // 利用Java反射来实现的方法
    public void setAppData(Bundle appData) {
        try {
            // getMethod finds only public methods on the runtime class; any lookup or invocation
            // failure is printed and otherwise ignored.
            Method method = getClass().getMethod("setAppSearchData", Bundle.class);
            method.invoke(this, appData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSearchMenuItem(MenuItem searchMenuItem) {
        this.searchMenuItem = searchMenuItem;
    }
}
