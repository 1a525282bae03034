/*
 * Passes each refresh UI callback on to any number of RefreshUIHandler instances, kept in a singly
 * linked list in the order they were added. A chain starts as one empty node from create().
 * addHandler fills that node first and then appends new nodes, skipping any handler already
 * present by identity. removeHandler can drop the head, so callers must keep the node it returns.
 * Each callback walks from the node it is called on to the tail.
 */
package com.lorravia.uo.view;

class HandlerChain implements RefreshUIHandler {

    /**
     * null marks the tail.
     */
    private HandlerChain next;
    /**
     * Only a head node can be empty, because every appended node is created with a handler.
     */
    private RefreshUIHandler handler;

    private HandlerChain() {
        this.handler = null;
    }

    private boolean containsHandler(RefreshUIHandler handler) {
        // Compares by reference, so an equal but distinct handler object counts as a different
        // one.
        return null != this.handler && this.handler == handler;
    }

    private RefreshUIHandler getHandler() {
        return handler;
    }

    public boolean hasHandler() {
        return null != handler;
    }

    /**
     * The only way to build a chain from outside; it holds no handler until addHandler runs.
     */
    public static HandlerChain create() {
        return new HandlerChain();
    }

    /**
     * 添加一个处理流程Handler
     *
     * @param chainHandler
     * @param handler
     */
    public static void addHandler(HandlerChain chainHandler, RefreshUIHandler handler) {

        // Null handlers and null chains are ignored silently.
        if (null == handler) {
            return;
        }

        if (null == chainHandler) {
            return;
        }

        if (null == chainHandler.handler) {
            chainHandler.handler = handler;
        }
        else {
            // Every existing node is checked on the way to the tail, so a handler already in the
            // chain is not added twice; e.g. adding B to A→B stops at the second node.
            if (chainHandler.containsHandler(handler)) {
                return;
            }

            HandlerChain nextHandler = chainHandler.next;
            if (null == nextHandler) {
                nextHandler = new HandlerChain();
                nextHandler.handler = handler;
                chainHandler.next = nextHandler;
            }
            else {
                // Recursion adds one stack frame per existing node.
                addHandler(nextHandler, handler);
            }
        }
    }

    /**
     * 移除自定义处理handler
     *
     * @param chainHandler
     * @param handler
     * @return
     */
    public static HandlerChain removeHandler(HandlerChain chainHandler, RefreshUIHandler handler) {

        if (null == chainHandler) {
            return null;
        }

        if (null == handler) {
            return chainHandler;
        }

        if (null == chainHandler.handler) {
            return chainHandler;
        }

        // Example: removing A from A→B→C makes the B node the new head and detaches the A node.
        HandlerChain head = chainHandler;
        HandlerChain prev = null;

        HandlerChain cur = chainHandler;

        do {

            // A match is unlinked and cur moves to its successor while prev stays put, so
            // back-to-back matches are each removed.
            if (cur.containsHandler(handler)) {
                if (null == prev) {
                    head = cur.next;
                    cur.next = null;
                    cur = head;
                }
                else {
                    prev.next = cur.next;
                    cur.next = null;
                    cur = prev.next;
                }
            }
            else {
                prev = cur;
                cur = cur.next;
            }
        } while (null != cur);

        if (null == head) {
            // Removing the last handler yields a fresh empty node instead of null, so callers
            // always get a usable chain.
            head = new HandlerChain();
        }

        return head;
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                   PullDefaults.PullIndicator ptrUIHandlerHolder) {
        // Starting from the head, this reaches each handler in the order it was added; empty nodes
        // are skipped.
        HandlerChain cur = this;
        do {
            RefreshUIHandler handler = cur.getHandler();
            if (null != handler) {
                handler.onUIPositionChange(frame, isUnderTouch, status, ptrUIHandlerHolder);
            }
            cur = cur.next;
        } while (null != cur);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        HandlerChain cur = this;
        do {
            RefreshUIHandler handler = cur.getHandler();
            if (null != handler) {
                handler.onUIRefreshBegin(frame);
            }
            cur = cur.next;
        } while (null != cur);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        HandlerChain cur = this;
        do {
            RefreshUIHandler handler = cur.getHandler();
            if (null != handler) {
                handler.onUIRefreshComplete(frame);
            }
            cur = cur.next;
        } while (null != cur);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // Unlike the other callbacks, this one returns at once when this node holds no handler.
        if (!hasHandler()) {
            return;
        }

        HandlerChain cur = this;
        do {
            RefreshUIHandler handler = cur.getHandler();
            if (null != handler) {
                handler.onUIRefreshPrepare(frame);
            }
            cur = cur.next;
        } while (null != cur);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        HandlerChain cur = this;
        do {
            RefreshUIHandler handler = cur.getHandler();
            if (null != handler) {
                handler.onUIReset(frame);
            }
            cur = cur.next;
        } while (null != cur);
    }
}
