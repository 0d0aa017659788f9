/*
 * Per-frame update that moves a folder icon's previewTransform in a straight line from (startX,
 * startY) at scale 1 to endState's x, y and scale, then redraws the icon.
 */
package com.zenlanor.cma.clauncher;

import android.animation.ValueAnimator;

final class FolderIconAnimUpdate implements ValueAnimator.AnimatorUpdateListener {
    final FolderIcon folderIcon;
	private final float startX;
	private final FolderIconTransform endState;
	private final float startY;

	FolderIconAnimUpdate(FolderIcon folderIcon, float startX, FolderIconTransform endState, float startY) {
		this.folderIcon = folderIcon;
		this.startX = startX;
		this.endState = endState;
		this.startY = startY;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animator) {
		float progress = (Float) animator.getAnimatedValue();
		// Example: startX 10, endState.x 30 and progress 0.25 give 10 + 0.25 × 20 = 15.
		folderIcon.previewTransform.x = this.startX + progress * (this.endState.x - this.startX);
		folderIcon.previewTransform.y = this.startY + progress * (this.endState.y - this.startY);
		folderIcon.previewTransform.scale = 1.0f + progress * (this.endState.scale - 1.0f);
		folderIcon.invalidate();
	}
}
