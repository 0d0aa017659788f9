package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.Animator2;
import com.zenlanor.cma.AnimatorListenerAdapter2;

/**
 * Keeps folderIcon.animatingDrop true only between animation start and end.
 */
final class FolderAnimListener extends AnimatorListenerAdapter2 {
    final FolderIcon folderIcon;

	FolderAnimListener(FolderIcon folderIcon) {
		this.folderIcon = folderIcon;
	}

	@Override
	public final void onAnimationStart() {
		folderIcon.animatingDrop = true;
	}

	@Override
	public final void onAnimationEnd(Animator2 animation) {
		folderIcon.animatingDrop = false;
	}
}
