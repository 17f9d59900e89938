/*
 * A SearchView that listens to its own query, suggestion and focus events. It clears focus on
 * submit or on a suggestion click, and collapses its menu item when focus leaves.
 */
package tw.com.lanvotix.android.animad.util;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import java.lang.reflect.Method;

//可收合 SearchView
public class CollapseSearchView
		extends SearchView
		implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener, View.OnFocusChangeListener
{
	private MenuItem searchMenuItem;

	public CollapseSearchView(Context context)
	{
		super(context);
	}

	public CollapseSearchView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CollapseSearchView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The listeners are attached here, so only a view inflated from XML gets this behaviour; a
	 * view built in code keeps plain SearchView handling.
	 */
	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();

		setOnQueryTextListener(this);
		setOnSuggestionListener(this);
		setOnQueryTextFocusChangeListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// Without setSearchMenuItem, losing focus only clears focus and leaves the action view
		// expanded.
		if (!hasFocus)
		{
			clearFocus();

			if (this.searchMenuItem != null)
			{
				this.searchMenuItem.collapseActionView();
			}
		}
	}

	@Override
	public boolean onQueryTextChange(String newText)
	{
		return false;
	}

	/**
	 * Returning false lets SearchView carry out its own submit handling after focus is cleared.
	 */
	@Override
	public boolean onQueryTextSubmit(String query)
	{
		clearFocus();
		return false;
	}

	@Override
	public boolean onSuggestionClick(int position)
	{
		clearFocus();
		return false;
	}

	@Override
	public boolean onSuggestionSelect(int position)
	{
		return false;
	}

	/**
	 * Looks up a public setAppSearchData(Bundle) on the runtime class by reflection. If none is
	 * found or the call throws, the stack trace is printed and nothing else happens.
	 */
	public void setAppData(Bundle bundle)
	{
		try
		{
			Method method = this.getClass().getMethod("setAppSearchData", Bundle.class);
			method.invoke(this, bundle);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setSearchMenuItem(MenuItem searchMenuItem)
	{
		this.searchMenuItem = searchMenuItem;
	}
}
