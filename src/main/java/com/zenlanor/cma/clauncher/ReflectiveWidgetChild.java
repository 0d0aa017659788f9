package com.zenlanor.cma.clauncher;

import android.widget.TextView;

import com.zenlanor.cma.theme.ThemeListener;

/**
 * A widget child view that may get a reflection drawn below it.
 */
public interface ReflectiveWidgetChild extends ThemeListener {

    void initView();

    void refreshState();

    void resetState();

    void notifyCellLayout();
    
    /**
     * IconReflectionLayout checks this before caching a widget's reflection.
     */
    boolean isReflectable();
    
    boolean isPressable();
    
    TextView getLabelView();

}
