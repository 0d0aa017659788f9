package com.zenlanor.cma.clauncher;

import android.animation.ValueAnimator;

final class FolderIconAnimUpdate implements ValueAnimator.AnimatorUpdateListener {
    final FolderIcon folderIcon;
	private final float startX;
	private final FolderIconTransform endState;
	private final float startY;

	FolderIconAnimUpdate(FolderIcon folderIcon, float pStartX, FolderIconTransform pEndState, float pStartY) {
		this.folderIcon = folderIcon;
		this.startX = pStartX;
		this.endState = pEndState;
		this.startY = pStartY;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator pAnimator) {
		float progress = (Float) pAnimator.getAnimatedValue();
		folderIcon.previewTransform.x = this.startX + progress * (this.endState.x - this.startX);
		folderIcon.previewTransform.y = this.startY + progress * (this.endState.y - this.startY);
		// Scale always starts at 1.0 regardless of the current value.
		folderIcon.previewTransform.scale = 1.0f + progress * (this.endState.scale - 1.0f);
		folderIcon.invalidate();
	}
}
