/*
 * Animator listener that brackets a FolderIcon animation with its animatingDrop flag;
 * IconReflectionLayout skips building a reflection for a folder icon while that flag is set.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Keeps folderIcon.animatingDrop true only between animation start and end.
 */
final class FolderAnimListener extends AnimatorListenerAdapter {
    final FolderIcon folderIcon;

	FolderAnimListener(FolderIcon folderIcon) {
		this.folderIcon = folderIcon;
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		folderIcon.animatingDrop = true;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		folderIcon.animatingDrop = false;
	}
}
