/*
 * Carries the cell view that the grid adapter stores as a recycled view's tag.
 */
package com.zenlanor.elegant;

import com.zenlanor.elegant.ui.ThemeItemView;

 final class ThemeViewHolder {
    ThemeItemView itemView;
}
