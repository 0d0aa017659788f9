/*
 * An abstract TextView that is its own click listener and its own label view; subclasses supply
 * onClick. The CmaLayer and ReflectiveWidgetChild callbacks are empty here, so a subclass
 * overrides only what it needs. It reports itself as reflectable and not pressable.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.theme.Observable;
import com.zenlanor.cma.theme.ThemeResolver;

/**
 * The outermost view of a built-in widget (the root of its layout): one text, which is also its
 * label, usually under an icon. A tap runs onClick. A "<br>" in the text from the layout breaks
 * the line, as in the shortcut menu's titles.
 */
public abstract class WidgetLayer extends TextView implements CmaLayer, ReflectiveWidgetChild,
		View.OnClickListener {

	public WidgetLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The text from the layout is parsed as HTML once, in the constructor; later setText calls
		// are not parsed.
		setText(Html.fromHtml(getText().toString()));
		// The view registers itself, so the subclass's onClick runs on every tap.
		setOnClickListener(this);
	}

	@Override
	public void onAttached() {
	}

	@Override
	public void onThemeChanged(Observable observable, ThemeResolver resolver) {
	}

	@Override
	public void initView() {
	}

	@Override
	public void refreshState() {
	}

	@Override
	public void resetState() {
	}

	@Override
	public void notifyCellLayout() {
	}

	@Override
	public boolean isReflectable() {
		return true;
	}

	@Override
	public boolean isPressable() {
		return false;
	}

	@Override
	public TextView getLabelView() {
		return this;
	}
}
