/*
 * A mutable holder with no behaviour: DragController makes a new one for each startDrag and
 * rewrites x and y on every hit-test, while the targets and the source read it and set its flags.
 */
package com.zenlanor.cma.clauncher;

/**
 * The state of one drag, handed to every DragTarget and to the DragSource. x and y are the touch
 * point relative to the target being called; xOffset and yOffset the touch point inside the drag
 * view.
 */
public class DragObject {
    public int x;
    public int y;
    public int xOffset;
    public int yOffset;
    /** The dragged item, a BaseItemInfo. */
    public Object dragInfo;
    /**
     * Always set by startDrag; cancelDrag and drop call it without a null check.
     */
    public DragSource dragSource;
    public DragRect dragView;
    /** The drag is over (dropped or cancelled). */
    public boolean dragComplete;
    /** The drop was already handled by a target on its own; the source has been told. */
    public boolean dropHandled;
    /**
     * Set only by cancelDrag, together with dragComplete, so a source can tell a cancel from a
     * refused drop.
     */
    public boolean cancelled;
    /** Set for the exit call that comes right before a drop, so a target keeps its state. */
    public boolean deferred;
    /** The drag came from neither the workspace nor a folder (the all-apps drawer). */
    public boolean isExternal;
    public boolean isFolderDrag;
    public boolean skipAnimation;
    public boolean animationDisabled;
    /** Run once an item dropped on a folder icon has flown into it. */
    public Runnable dropRunnable;
    /** Run by the DragController after the source was told the drop completed. */
    public Runnable finishAction;
}
