/*
 * Queues popup groups and draws them one at a time. A caller opens a group with beginGroup and
 * fills it with the add methods, which push entries onto a stack through each node's parent link.
 * commitGroup reverses that stack into insertion order and appends the group to the activeList
 * queue. Each frame, update takes the queue head as currentGroup, lays it out and draws it. onTap
 * or closeGroup starts a 200 ms close, after which finishGroup runs the chosen button and clears
 * currentGroup so the next group can show; pendingList, shared by all add calls, must first be set
 * by beginGroup.
 */
package com.renririo.tripeaks.solitaire;

public final class PopupManager {
    public SearchNode lastEntry;
    /**
     * Queue of committed groups waiting to be shown, linked through next; update removes from its
     * head and commitGroup appends at its tail.
     */
    public BannerLayout activeList;
    /**
     * Group being built between beginGroup and commitGroup; its child list is a stack, newest
     * entry first, until commitGroup reverses it.
     */
    public BannerLayout pendingList;
    /**
     * Group now on screen, taken off activeList by update; null while none is shown.
     */
    public BannerLayout currentGroup;
    public BannerLayout previousGroup;
    public LabeledImageElement currentAction;
    /**
     * Value handed to each timed event; it advances by one per addTimedEvent and cycles from -9999
     * to -9002.
     */
    public int sequence = -9999;
    /**
     * True from the moment update shows a group until finishGroup runs with an empty queue.
     */
    public boolean busy;
    /**
     * Id given to the next group by beginGroup and then incremented, so the first group gets id 1.
     */
    public int nextId;
    /**
     * Popup images loaded on first request, indexed as in getPopupImage: 0 frame, 1 and 2 buttons,
     * 3 and 4 dividers, 5 allow.
     */
    public final ImageAsset[] popupImages = new ImageAsset[6];
    /**
     * Set for an index each time getPopupImage is asked for it.
     */
    public final boolean[] imageLoaded = new boolean[6];
    public PopupManager() {
        activeList = null;
        pendingList = null;
        currentGroup = null;
        previousGroup = null;
        currentAction = null;
        busy = false;
        nextId = 1;
    }

    public final void addTimedEvent(int linkBase, String str, Graphics font,
            int align, int xPos, int arg0) {
        // Consecutive timed events share one container: a new FlowContainer is pushed only when
        // the newest entry is not one (visits 4 marks a container, as in commitGroup and onTap).
        SearchNode lastAppended = pendingList.child;
        if (lastAppended == null || lastAppended.visits != 4) {
            SearchNode animSeq = new FlowContainer(0);
            animSeq.parent = lastAppended;
            ((BannerLayout) pendingList).child = animSeq;
            lastAppended = animSeq;
            animSeq = null;
        }

        SearchNode gen = new LabeledImageElement(linkBase, str, font, sequence, align, xPos, arg0);
        lastEntry = gen;
        // Advance by one with wrap: -9999 gives (1 % 998) - 9999 = -9998, and -9002 gives (998 %
        // 998) - 9999 = -9999, so 998 values repeat.
        sequence = (sequence + 9999 + 1) % 998 - 9999;
        FlowContainer seq = (FlowContainer) lastAppended;
        // The label is pushed onto the container's own child stack, which commitGroup reverses as
        // well.
        gen.parent = seq.children;
        seq.children = gen;
        gen = null;
    }

    public final void addMarker(int size) {
        FlowContainer ag = new FlowContainer(size);
        lastEntry = ag;
        // Pushed like every entry; the group must have been opened by beginGroup, because
        // commitGroup leaves pendingList null.
        ag.parent = ((BannerLayout)pendingList).child;
        ((BannerLayout)pendingList).child = ag;
        ag = null;
    }

    public final void addCounterEvent(int linkEnd, int zTop) {
        ScaledImageElement a3 = new ScaledImageElement(linkEnd, zTop);
        lastEntry = a3;
        a3.parent = ((BannerLayout)pendingList).child;
        ((BannerLayout)pendingList).child = a3;
        a3 = null;
    }

    public final void addNotify(int spriteId, int val) {
        ScaledTimer s2 = new ScaledTimer(spriteId, val);
        lastEntry = s2;
        s2.parent = ((BannerLayout)pendingList).child;
        ((BannerLayout)pendingList).child = s2;
        s2 = null;
    }

    public final void addTextEvent(String VALUE, Graphics font, int x, int y, int linkBase) {
        SpriteAnimation sa = new SpriteAnimation(VALUE, font, x, y, linkBase);
        lastEntry = sa;
        sa.parent = ((BannerLayout)pendingList).child;
        ((BannerLayout)pendingList).child = sa;
        sa = null;
    }

    public final void setItemBounds(int entryId, int arrowX, int arrowY, int linkTo,
                                    int linkBase) {
        BannerLayout target = null;

        // Looks for the group by id in the shown group first, then along the queue; the group
        // still in pendingList is not searched, so an id from beginGroup only matches after
        // commitGroup, and unknown ids are ignored.
        if (currentGroup != null && entryId == ((BannerLayout)currentGroup).id)
            target = currentGroup;
        else {
            BannerLayout linkAfter = activeList;
            for (; linkAfter != null;) {
                if (((BannerLayout)linkAfter).id == entryId) {
                    target = linkAfter;
                    break;
                }
                linkAfter = ((BannerLayout)linkAfter).next;
            }
        }

        // The layout is recomputed at once, so a group already on screen uses the new bounds on
        // its next frame.
        if (target != null) {
            ((BannerLayout)target).hasOffset = true;
            ((BannerLayout)target).offsetX = arrowX;
            ((BannerLayout)target).offsetY = arrowY;
            ((BannerLayout)target).altLimit = linkTo;
            ((BannerLayout)target).heightLimit = linkBase;
            ((BannerLayout)target).computeLayout();
            target = null;
        }

    }

    public final int beginGroup(int groupType) {
        int resourceId = nextId;
        nextId += 1;
        // Replaces any group still pending without committing it.
        pendingList = new BannerLayout(resourceId, groupType);
        return resourceId;
    }

    public final void commitGroup() {
        BannerLayout group = pendingList;
        SearchNode node = group.child;
        group.child = null;
        SearchNode nextNode;
        // entries were pushed in reverse; restore insertion order, also inside containers
        for (; node != null; node = nextNode) {
            // Each node is taken off the old stack before its parent link is rewritten to the
            // rebuilt list: entries added as A, B, C sit as C, B, A and come out as A, B, C.
            nextNode = node.parent;
            BannerLayout pending = pendingList;
            node.parent = pending.child;
            pending.child = node;
            if (node.visits == 4) {
                FlowContainer container = (FlowContainer) node;
                SearchNode child = container.children;
                container.children = null;
                SearchNode nextChild;
                for (; child != null; child = nextChild) {
                    nextChild = child.parent;
                    child.parent = container.children;
                    container.children = child;
                }
            }
        }

        // Walk to the tail so groups show in commit order; with an empty queue the group becomes
        // its head.
        BannerLayout last = activeList;
        if (last != null) {
            while (true) {
                BannerLayout following = last.next;
                if (following == null) {
                    last.next = pendingList;
                    break;
                }
                last = following;
            }
        }
        else {
            activeList = pendingList;
        }
        // Clearing pendingList means further add calls need a new beginGroup.
        pendingList = null;
    }

    public final void closeGroup(int groupId, int flags) {
        BannerLayout current = currentGroup;
        // Only the shown group closes with a countdown; bit 0x10 in flags skips the 200 ms wait
        // and finishes at once.
        if (current != null && groupId == current.id) {
            if ((flags & 0x10) != 0) {
                finishGroup();
            }
            else {
                GameApplet applet = GS60_Android_Main.applet;
                // While closing, the applet's frame delay is held at 16 or less, here and again
                // each frame in update.
                if (16 < applet.frameDelay) {
                    applet.frameDelay = 16;
                }
                current.closeTimer = 200;
                current.closing = true;
                current.interactive = false;
            }
        }
        else {
            // A queued group is unlinked without being shown or running any action; an id matching
            // no queued group does nothing.
            BannerLayout entry = activeList;
            if (entry != null) {
                if (groupId != entry.id) {
                    while (true) {
                        BannerLayout following = entry.next;
                        if (following == null) {
                            return;
                        }
                        if (following.id == groupId) {
                            entry.next = following.next;
                            return;
                        }
                        entry = following;
                    }
                }
                // The head matched, so the queue now starts at its successor.
                activeList = entry.next;
            }
        }
    }

    /**
     * The chosen button runs as a native alert button does (GS60_Android_Main's onClick): its
     * menu command, then its action; 0 means none. busy is cleared only when no group is queued.
     */
    public final void finishGroup() {
        LabeledImageElement action = currentAction;
        if (action != null) {
            int menuCommand = action.offsetX;
            if (menuCommand != 0) {
                GS60_Android_Main.applet.boardLayout.handleMenuCommand(menuCommand);
            }
            int menuAction = currentAction.offsetY;
            if (menuAction != 0) {
                GS60_Android_Main.applet.boardLayout.handleAction(menuAction);
            }
        }
        if (activeList == null) {
            busy = false;
        }
        // The finished group is kept in previousGroup; clearing currentGroup lets the next update
        // take the following queue head.
        previousGroup = currentGroup;
        currentGroup = null;
        currentAction = null;
    }

    /**
     * Called by the applet once a frame after the screen drew. The head of the queue becomes the
     * current group, laid out when it is shown; the group's frame (popup image 0) and its entries
     * are drawn under the group's mode, button entries registering their hit areas; a closing
     * group counts its 200 ms down and then finishes.
     */
    public final void update(int frameDelta) {
        GameApplet applet = GS60_Android_Main.applet;
        if (currentGroup == null) {
            BannerLayout head = activeList;
            if (head == null) {
                return;
            }
            // Detach the head so its next link no longer reaches into the queue while it is shown.
            activeList = head.next;
            head.next = null;
            head.interactive = true;
            currentGroup = head;
            busy = true;
            head.computeLayout();
        }
        BannerLayout group = currentGroup;
        if (group.closing) {
            // frameDelta is counted against the 200 set by closeGroup; the group finishes on the
            // frame that brings the timer to 0 or below, without drawing on that frame.
            group.closeTimer -= frameDelta;
            if (group.closeTimer <= 0) {
                finishGroup();
                return;
            }
            if (16 < applet.frameDelay) {
                applet.frameDelay = 16;
            }
        }
        int previousMode = applet.setDrawMode(group.interval, false);
        ImageAsset frame = getPopupImage(0);
        // The frame image is cut into three rows: a frame 90 tall gives a slice height of 30, and
        // 30 / 3 = 10 for the later argument.
        int sliceHeight = frame.height / 3;
        applet.drawNinePatch(frame, group.x, group.y, group.width, group.height, frame.width, sliceHeight,
                frame.width / 3, sliceHeight / 3, 0, 1, 0xFFFFFF, group.zoom);
        // scale is fixed point with 16384 as 1.0; shift binds looser than +, so the centre passed
        // is (x + width / 2) << 14 in that same format, and the matrix is popped after the
        // entries.
        boolean scaled = group.scale != 16384;
        if (scaled) {
            applet.renderer.transformAround(group.scale, group.scale, group.x + group.width / 2 << 14,
                    group.y + group.height / 2 << 14, 0);
        }
        // Each entry returns the height it used, so entries stack downward: with top 20 and
        // entries taking 30 and 40, they draw at 20 and 50.
        int y = group.top;
        for (SearchNode node = group.child; node != null; node = node.parent) {
            y += node.score(group, true, group.left, y, group.size, group.pad);
        }
        if (scaled) {
            applet.renderer.popMatrix();
        }
        // Restore the draw mode that the first setDrawMode call returned.
        applet.setDrawMode(previousMode, true);
    }

    /**
     * A tap with a hit id: when it is a button of the current group (the id is the button's
     * mode), that button is chosen and the group closes, running the button in finishGroup.
     * Returns whether the tap was taken.
     */
    public final boolean onTap(int id) {
        BannerLayout group = currentGroup;
        if (group == null || !group.interactive) {
            return false;
        }
        for (SearchNode node = group.child; node != null; node = node.parent) {
            // A container is searched through its children; any other node is tested alone,
            // because the loop step sets entry to null after one pass.
            SearchNode entry = node.visits == 4 ? ((FlowContainer) node).children : node;
            for (; entry != null; entry = node.visits == 4 ? entry.parent : null) {
                // Only entries with visits 3 are treated as buttons.
                if (entry.visits == 3 && ((LabeledImageElement) entry).mode == id) {
                    currentAction = (LabeledImageElement) entry;
                    group.interactive = false;
                    closeGroup(group.id, 0);
                    return true;
                }
            }
        }
        return false;
    }

    public final ImageAsset getPopupImage(int index) {
        ImageAsset[] images = popupImages;
        ImageAsset image = images[index];
        // An image is created once and reloaded whenever its loaded flag is false; an index with
        // no case leaves its slot as it was.
        if (image == null || !image.loaded) {
            switch (index) {
                case 0:
                    if (images[0] == null) {
                        images[0] = new ImageAsset();
                    }
                    images[0].loadImage("/gen_popup__frame.png");
                    break;
                case 1:
                    if (images[1] == null) {
                        images[1] = new ImageAsset();
                    }
                    images[1].loadImage("/gen_popup__button_1.png");
                    break;
                case 2:
                    if (images[2] == null) {
                        images[2] = new ImageAsset();
                    }
                    images[2].loadImage("/gen_popup__button_2.png");
                    break;
                case 3:
                    if (images[3] == null) {
                        images[3] = new ImageAsset();
                    }
                    images[3].loadImage("/gen_popup__divider.png");
                    break;
                case 4:
                    if (images[4] == null) {
                        images[4] = new ImageAsset();
                    }
                    images[4].loadImage("/gen_popup__divider_2.png");
                    break;
                case 5:
                    if (images[5] == null) {
                        images[5] = new ImageAsset();
                    }
                    images[5].loadImage("/gen_popup__allow.png");
                    break;
                default:
                    break;
            }
        }
        // The flag is set even when the image was already loaded.
        imageLoaded[index] = true;
        return images[index];
    }
}
